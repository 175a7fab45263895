package com.cisco.connect.express;

import android.view.View;

final class AppInfoClickListener
implements View.OnClickListener
{
   private AppInfoMenuViewController controller;

   AppInfoClickListener(AppInfoMenuViewController controller)
   {
      this.controller = controller;
   }

   /**
    * Forwards the click to showHelp; the clicked view is not used.
    */
   public final void onClick(View v)
   {
      AppInfoMenuViewController.showHelp(controller);
   }
}
