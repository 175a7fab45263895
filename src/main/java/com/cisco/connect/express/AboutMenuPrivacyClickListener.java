/*
 * Click handler that keeps one AboutMenuViewController and, on any click, passes it to that
 * class's static openPrivacyPolicy. It holds no other state.
 */
package com.cisco.connect.express;

import android.view.View;

final class AboutMenuPrivacyClickListener implements View.OnClickListener
{
	private AboutMenuViewController controller;
	
	AboutMenuPrivacyClickListener(AboutMenuViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View v)
	{
		// Opens the privacy policy no matter which view was clicked.
		AboutMenuViewController.openPrivacyPolicy(controller);
	}
}
