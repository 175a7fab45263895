package com.cisco.connect.express;

import android.view.View;

final class RouterSettingsClickListener
implements View.OnClickListener
{
   private RouterSettingsViewController controller;

   RouterSettingsClickListener(RouterSettingsViewController controller)
   {
      this.controller = controller;
   }

   /**
    * Forwards the click to applySettings; which view was clicked is not used.
    */
   public final void onClick(View v)
   {
      RouterSettingsViewController.applySettings(controller);
   }
}
