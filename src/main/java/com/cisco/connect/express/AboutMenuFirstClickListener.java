package com.cisco.connect.express;

import android.view.View;

final class AboutMenuFirstClickListener implements View.OnClickListener
{
	private AboutMenuViewController controller;
	
	AboutMenuFirstClickListener(AboutMenuViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View v)
	{
		// Shows the license text no matter which view was clicked.
		AboutMenuViewController.openTermsOfUse(controller);
	}
}
