/*
 * Click handler for the main screen's guest-access row. It reads guestAccessLayout straight from
 * the controller, disables it, then calls showGuestAccessMenu on that controller.
 */
package com.cisco.connect.express;

import android.view.View;

final class MainGuestAccessClickListener
implements View.OnClickListener
{
   private MainViewController controller;

   MainGuestAccessClickListener(MainViewController controller)
   {
      this.controller = controller;
   }

   public final void onClick(View v)
   {
      // Disabled before showGuestAccessMenu runs; this listener never re-enables it.
      controller.guestAccessLayout.setEnabled(false);
      controller.showGuestAccessMenu();
   }
}
