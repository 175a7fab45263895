package com.cisco.connect.express;

import android.view.View;

final class GuestAccessMenuSecondClickListener implements View.OnClickListener
{
	private GuestAccessMenuViewController controller;
	
	GuestAccessMenuSecondClickListener(GuestAccessMenuViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View v)
	{
		// Opens guest codes no matter which view was clicked.
		controller.sendGuestPassword();	
	}
}
