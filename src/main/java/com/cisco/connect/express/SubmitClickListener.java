package com.cisco.connect.express;

import android.view.View;

final class SubmitClickListener
implements View.OnClickListener
{
   private NameNewDeviceDialog controller;

   SubmitClickListener(NameNewDeviceDialog controller)
   {
      this.controller = controller;
   }

   /**
    * Shares submit with SubmitKeyListener, so a click and Enter submit the same way.
    */
   public final void onClick(View v)
   {
      NameNewDeviceDialog.submit(controller);
   }
}
