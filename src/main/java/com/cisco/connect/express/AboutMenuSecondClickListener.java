package com.cisco.connect.express;

import android.view.View;

final class AboutMenuSecondClickListener implements View.OnClickListener
{
	private AboutMenuViewController controller;
	
	AboutMenuSecondClickListener(AboutMenuViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View v)
	{
		// Shows the app version no matter which view was clicked.
		AboutMenuViewController.openPrivacyPolicy(controller);
	}
}
