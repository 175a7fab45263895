package com.cisco.connect.express;

import android.view.View;

final class MainViewClickListener
implements View.OnClickListener
{
   private MainViewController controller;

   MainViewClickListener(MainViewController controller)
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
