/*
 * Dialog button listener that calls stopWps on the given WPS view controller, whatever button or
 * which value fired it.
 */
package com.cisco.connect.express;

import android.content.DialogInterface;

final class AddDeviceWPSCancelListener implements DialogInterface.OnClickListener
{
	private AddDeviceWPSViewController controller;
	
	AddDeviceWPSCancelListener(AddDeviceWPSViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		controller.stopWps();
	}
}
