/*
 * Click handler that keeps one AppInfoMenuViewController and calls that class's static showAbout
 * with it when its view is clicked.
 */
package com.cisco.connect.express;

import android.view.View;

final class AppInfoAboutClickListener
implements View.OnClickListener
{
   private AppInfoMenuViewController controller;

   AppInfoAboutClickListener(AppInfoMenuViewController controller)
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
