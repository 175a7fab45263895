/*
 * Click handler for the WPS row of the add-device screen. It switches off the controller's
 * wpsLayout field directly, then hands the controller to the static showWpsSetup.
 */
package com.cisco.connect.express;

import android.view.View;

/**
 * Disabling the row before calling the controller makes repeat taps do nothing; this listener
 * never re-enables it.
 */
final class AddDeviceWPSClickListener implements View.OnClickListener
{
	private AddDeviceViewController controller;
	
	AddDeviceWPSClickListener(AddDeviceViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View v)
	{
		controller.wpsLayout.setEnabled(false);
		AddDeviceViewController.showWpsSetup(controller);
	}
}
