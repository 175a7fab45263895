package com.cisco.connect.express;

import android.view.View;

final class RouterManagementThirdClickListener
implements View.OnClickListener
{
   private RouterManagementViewController controller;

   RouterManagementThirdClickListener(RouterManagementViewController controller)
   {
      this.controller = controller;
   }

   /**
    * Forwards to access$300; the clicked view is not passed on.
    */
   public final void onClick(View v)
   {
      RouterManagementViewController.access$300(controller);
   }
}
