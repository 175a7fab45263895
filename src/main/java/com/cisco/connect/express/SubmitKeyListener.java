/*
 * Submits the name-new-device dialog on an Enter key-down through the same static submit call as
 * SubmitClickListener, then consumes the key; any other key passes through.
 */
package com.cisco.connect.express;

import android.view.KeyEvent;
import android.view.View;

final class SubmitKeyListener
implements View.OnKeyListener
{
   private NameNewDeviceDialog controller;

   SubmitKeyListener(NameNewDeviceDialog controller)
   {
      this.controller = controller;
   }

   public final boolean onKey(View v, int keyCode, KeyEvent event)
   {
      boolean consumed = false;

      if (event.getAction() == KeyEvent.ACTION_DOWN &&
          keyCode == KeyEvent.KEYCODE_ENTER)
      {
         NameNewDeviceDialog.submit(controller);
         consumed = true;
      }

      return consumed;
   }
}
