/*
 * Sends taps from the four help-menu layouts to the matching help screen, and passes each screen
 * its localized title string.
 */
package com.cisco.connect.express;

import android.view.View;

final class HelpMenuClickListener implements View.OnClickListener
{
	private HelpMenuViewController controller;
	
	HelpMenuClickListener(HelpMenuViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View v)
	{
		// Views are matched by identity against the controller's layout fields; a view that
		// matches none of them does nothing.
		if (v == controller.addDeviceHelpLayout)
		{
			controller.showAddDeviceHelp(controller.getString(R.string.add_device));
		}
		else if (v == controller.guestAccessHelpLayout)
		{
			controller.showGuestAccessHelp(controller.getString(R.string.guest_access));
		}
		else if (v == controller.wifiHelpLayout)
		{
			controller.showWifiHelp(controller.getString(R.string.wi_fi_settings));
		}
		else if (v == controller.routerManagementHelpLayout)
		{
			controller.showRouterManagementHelp(controller.getString(R.string.router_management));
		}
	}
}
