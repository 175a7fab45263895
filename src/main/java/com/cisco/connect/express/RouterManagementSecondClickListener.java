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
    * Forwards to access$000; listener names do not follow the accessor numbers.
    */
   public final void onClick(View v)
   {
      RouterManagementViewController.access$000(controller);
   }
}
