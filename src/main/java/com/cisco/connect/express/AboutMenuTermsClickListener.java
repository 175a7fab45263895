/*
 * Click handler that keeps one AboutMenuViewController and, on any click, passes it to that
 * class's static openTermsOfUse. It holds no other state.
 */
package com.cisco.connect.express;

import android.view.View;

final class AboutMenuTermsClickListener implements View.OnClickListener
{
	private AboutMenuViewController controller;
	
	AboutMenuTermsClickListener(AboutMenuViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View v)
	{
		// Opens the terms of use no matter which view was clicked.
		AboutMenuViewController.openTermsOfUse(controller);
	}
}
