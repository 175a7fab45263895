/*
 * View click listener that starts WPS by passing its controller to the static startWps; the
 * clicked view itself is ignored.
 */
package com.cisco.connect.express;

import android.view.View;

final class AddDeviceWPSRetryListener implements View.OnClickListener
{
	private AddDeviceWPSViewController controller;
	
	AddDeviceWPSRetryListener(AddDeviceWPSViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View v)
	{
		AddDeviceWPSViewController.startWps(controller);
	}
}
