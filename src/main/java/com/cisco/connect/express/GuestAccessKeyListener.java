package com.cisco.connect.express;

import android.view.KeyEvent;
import android.view.View;

final class GuestAccessKeyListener
implements View.OnKeyListener
{
   private GuestAccessViewController controller;

   GuestAccessKeyListener(GuestAccessViewController controller)
   {
      this.controller = controller;
   }

   public final boolean onKey(View v, int keyCode, KeyEvent event)
   {
      boolean consumed = false;

      // Enter key-down runs hideKeyboard, the same call the checkbox listener makes; other keys are
      // left unconsumed.
      if (event.getAction() == KeyEvent.ACTION_DOWN &&
          keyCode == KeyEvent.KEYCODE_ENTER)
      {
         controller.hideKeyboard();

         consumed = true;
      }

      return consumed;
   }
}
