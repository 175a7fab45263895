/*
 * Click handler that keeps one RouterManagementViewController and passes it to the static
 * showFirmwareUpgrade whenever its view is clicked.
 */
package com.cisco.connect.express;

import android.view.View;

final class UpgradeClickListener
implements View.OnClickListener
{
   private RouterManagementViewController controller;

   UpgradeClickListener(RouterManagementViewController controller)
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
