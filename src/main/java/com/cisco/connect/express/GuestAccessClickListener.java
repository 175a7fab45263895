package com.cisco.connect.express;

import android.view.View;

final class GuestAccessClickListener
implements View.OnClickListener
{
   private GuestAccessViewController controller;

   GuestAccessClickListener(GuestAccessViewController controller)
   {
      this.controller = controller;
   }

   /**
    * Forwards the click to saveChanges; the clicked view is not used.
    */
   public final void onClick(View v)
   {
      controller.saveChanges();
   }
}
