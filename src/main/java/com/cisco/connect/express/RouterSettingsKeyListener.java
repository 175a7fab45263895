/*
 * On an Enter key-down in router settings, hides the soft keyboard and consumes the key; any other
 * key returns false and passes through.
 */
package com.cisco.connect.express;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class RouterSettingsKeyListener
implements View.OnKeyListener
{
   private RouterSettingsViewController controller;

   RouterSettingsKeyListener(RouterSettingsViewController controller)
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
         // Takes the window token from whichever view currently has focus; HIDE_NOT_ALWAYS leaves
         // the keyboard up if the user opened it explicitly. Unlike the device details listener,
         // nothing is saved here.
         inputMgr.hideSoftInputFromWindow(
            controller.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

         consumed = true;
      }

      return consumed;
   }
}
