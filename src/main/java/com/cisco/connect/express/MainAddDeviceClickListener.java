/*
 * Click handler for the main screen's add-device row. It reads addDeviceLayout straight from the
 * controller, disables it, then calls showAddDeviceMenu on that controller.
 */
package com.cisco.connect.express;

import android.view.View;

final class MainAddDeviceClickListener
implements View.OnClickListener
{
   private MainViewController controller;

   MainAddDeviceClickListener(MainViewController controller)
   {
      this.controller = controller;
   }

   public final void onClick(View v)
   {
      // Disabled before showAddDeviceMenu runs; this listener never re-enables it.
      controller.addDeviceLayout.setEnabled(false);
      controller.showAddDeviceMenu();
   }
}
