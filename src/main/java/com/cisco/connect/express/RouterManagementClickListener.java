package com.cisco.connect.express;

import android.view.View;

final class RouterManagementClickListener
implements View.OnClickListener
{
   private RouterManagementViewController controller;

   RouterManagementClickListener(RouterManagementViewController controller)
   {
      this.controller = controller;
   }

   /**
    * Forwards the click to confirmReboot on the controller; the view is ignored.
    */
   public final void onClick(View v)
   {
      RouterManagementViewController.confirmReboot(controller);
   }
}
