/*
 * Click handler that keeps one GuestAccessMenuViewController and calls its instance method
 * showGuestAccessSettings on every click.
 */
package com.cisco.connect.express;

import android.view.View;

final class GuestAccessMenuSettingsClickListener implements View.OnClickListener
{
	private GuestAccessMenuViewController controller;
	
	GuestAccessMenuSettingsClickListener(GuestAccessMenuViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View v)
	{
		// Opens guest network settings no matter which view was clicked.
		controller.showGuestAccessSettings();		
	}
}
