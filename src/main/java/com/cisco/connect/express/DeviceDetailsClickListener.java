/*
 * Handles a click by asking the controller to save the friendly name, and stops and finishes the
 * screen only when that save returns true.
 */
package com.cisco.connect.express;

import android.view.View;

final class DeviceDetailsClickListener implements View.OnClickListener {

	private DeviceDetailsViewController controller;

	DeviceDetailsClickListener(DeviceDetailsViewController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		if (controller.saveFriendlyName()) {
			controller.stopAndFinish();
		}

	}
}
