/*
 * On an Enter key-down in the device details screen, hides the soft keyboard, saves the friendly
 * name and, only if saving succeeds, stops and finishes the controller.
 */
package com.cisco.connect.express;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class DeviceDetailsKeyListener
implements View.OnKeyListener
{
   private DeviceDetailsViewController controller;

   DeviceDetailsKeyListener(DeviceDetailsViewController controller)
   {
      this.controller = controller;
   }

   public final boolean onKey(View v, int keyCode, KeyEvent event)
   {
      boolean consumed = false;

      if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
      {
         InputMethodManager inputMgr =
            (InputMethodManager) controller.getSystemService(
            ConnectAbstractViewController.INPUT_METHOD_SERVICE);
         inputMgr.hideSoftInputFromWindow(
            controller.deviceNameEdit.getApplicationWindowToken(), 0);

         // The boolean from saveFriendlyName decides whether to leave: on false the screen stays
         // open, but the Enter is still consumed.
         if (controller.saveFriendlyName())
         {
            controller.stopAndFinish();
         }

         consumed = true;
      }

      // Returning false for any other key lets the view's default key handling run.
      return consumed;
   }
}
