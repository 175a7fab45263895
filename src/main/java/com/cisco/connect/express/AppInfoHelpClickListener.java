/*
 * Click handler that keeps one AppInfoMenuViewController and calls that class's static showHelp
 * with it when its view is clicked.
 */
package com.cisco.connect.express;

import android.view.View;

final class AppInfoHelpClickListener
implements View.OnClickListener
{
   private AppInfoMenuViewController controller;

   AppInfoHelpClickListener(AppInfoMenuViewController controller)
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
