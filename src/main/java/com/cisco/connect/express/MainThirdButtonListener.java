package com.cisco.connect.express;

import android.view.View;

final class MainThirdButtonListener
implements View.OnClickListener
{
   private MainViewController controller;

   MainThirdButtonListener(MainViewController controller)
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
