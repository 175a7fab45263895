package com.cisco.connect.express;

import android.view.View;

final class NewAppClickListener implements View.OnClickListener
{
	private NewAppViewController controller;
	
	NewAppClickListener(NewAppViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View v)
	{
		// Any view using this listener triggers the same download action.
		controller.openDownloadLink();
	}
}
