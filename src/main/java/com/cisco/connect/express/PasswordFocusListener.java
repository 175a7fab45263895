package com.cisco.connect.express;

import android.view.View;
import android.view.WindowManager;

/**
 * Sets the soft keyboard mode when the password field gains focus; it does nothing when focus is
 * lost.
 */
final class PasswordFocusListener
implements View.OnFocusChangeListener
{
   private PasswordInputViewController controller;

   PasswordFocusListener(PasswordInputViewController controller)
   {
      this.controller = controller;
   }

   public final void onFocusChange(View v, boolean hasFocus)
   {
      // Losing focus changes nothing, so the mode set here stays on the window after focus moves
      // away.
      if (hasFocus)
      {
          //keep the on screen keyboard visible while the password field has focus
         controller.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
      }
   }
}
