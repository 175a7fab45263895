package com.cisco.connect.express;

import android.view.View;

final class RouterManagementFourthClickListener
implements View.OnClickListener
{
   private RouterManagementViewController controller;

   RouterManagementFourthClickListener(RouterManagementViewController controller)
   {
      this.controller = controller;
   }

   /**
    * Forwards to showFirmwareUpgrade; the clicked view is not passed on.
    */
   public final void onClick(View v)
   {
      RouterManagementViewController.showFirmwareUpgrade(controller);
   }
}
