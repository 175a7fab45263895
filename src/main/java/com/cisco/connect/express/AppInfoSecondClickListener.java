package com.cisco.connect.express;

import android.view.View;

final class AppInfoSecondClickListener
implements View.OnClickListener
{
   private AppInfoMenuViewController controller;

   AppInfoSecondClickListener(AppInfoMenuViewController controller)
   {
      this.controller = controller;
   }

   /**
    * Forwards the click to showAbout; the clicked view is not used.
    */
   public final void onClick(View v)
   {
      AppInfoMenuViewController.showAbout(controller);
   }
}
