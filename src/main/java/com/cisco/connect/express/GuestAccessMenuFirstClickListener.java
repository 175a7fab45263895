package com.cisco.connect.express;

import android.view.View;

final class GuestAccessMenuFirstClickListener implements View.OnClickListener
{
	private GuestAccessMenuViewController controller;
	
	GuestAccessMenuFirstClickListener(GuestAccessMenuViewController controller)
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
