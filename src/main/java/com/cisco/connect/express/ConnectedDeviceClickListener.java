/*
 * Click listener for device views that reads the MAC ID stored as the clicked view's tag and asks
 * the controller to show that device's details.
 */
package com.cisco.connect.express;

import android.view.View;

final class ConnectedDeviceClickListener implements View.OnClickListener
{
	private ConnectedDevicesViewController controller;
	
	ConnectedDeviceClickListener(ConnectedDevicesViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View v)
	{
		// The cast throws ClassCastException if a tag other than a String was set; a null tag
		// passes through as null.
		String macID = (String)v.getTag();
		ConnectedDevicesViewController.showDeviceDetails(controller, macID);
	}
}
