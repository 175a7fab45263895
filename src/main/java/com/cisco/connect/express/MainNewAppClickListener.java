/*
 * Click handler that keeps one MainViewController and calls its showNewApp on every click, with
 * the clicked view left unused.
 */
package com.cisco.connect.express;

import android.view.View;

final class MainNewAppClickListener
implements View.OnClickListener
{
   private MainViewController controller;

   MainNewAppClickListener(MainViewController controller)
   {
      this.controller = controller;
   }

   /**
    * Unlike the other main listeners, no layout is disabled before this call.
    */
   public final void onClick(View v)
   {
      controller.showNewApp();
   }
}
