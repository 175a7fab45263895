package com.cisco.connect.express;

import android.view.View;

final class RouterManagementSecondClickListener
implements View.OnClickListener
{
   private RouterManagementViewController controller;

   RouterManagementSecondClickListener(RouterManagementViewController controller)
   {
      this.controller = controller;
   }

   /**
    * Forwards to showRenewIpDialog; the clicked view is not passed on.
    */
   public final void onClick(View v)
   {
      RouterManagementViewController.showRenewIpDialog(controller);
   }
}
