/*
 * Click handler for the manual-setup row of the add-device screen. It switches off the
 * controller's manualLayout field directly, then hands the controller to the static
 * showManualSetup.
 */
package com.cisco.connect.express;

import android.view.View;

/**
 * Disabling the row before calling the controller makes repeat taps do nothing; this listener
 * never re-enables it.
 */
final class AddDeviceManualClickListener implements View.OnClickListener
{
	private AddDeviceViewController controller;
	
	AddDeviceManualClickListener(AddDeviceViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View v)
	{
		controller.manualLayout.setEnabled(false);
		AddDeviceViewController.showManualSetup(controller);
	}
}
