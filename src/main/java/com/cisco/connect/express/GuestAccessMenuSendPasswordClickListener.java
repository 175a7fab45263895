/*
 * Click handler that keeps one GuestAccessMenuViewController and calls its instance method
 * sendGuestPassword on every click.
 */
package com.cisco.connect.express;

import android.view.View;

final class GuestAccessMenuSendPasswordClickListener implements View.OnClickListener
{
	private GuestAccessMenuViewController controller;
	
	GuestAccessMenuSendPasswordClickListener(GuestAccessMenuViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View v)
	{
		// Shares the guest network password no matter which view was clicked.
		controller.sendGuestPassword();	
	}
}
