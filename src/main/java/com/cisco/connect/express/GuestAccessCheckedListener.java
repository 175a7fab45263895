/*
 * When the guest access checkbox toggles, relabels it On or Off, hides the keyboard, shows the
 * gray overlay only while the box is off, and enables the form only while it is on.
 */
package com.cisco.connect.express;

import android.view.View;
import android.widget.CompoundButton;

final class GuestAccessCheckedListener
implements CompoundButton.OnCheckedChangeListener
{
   private GuestAccessViewController controller;

   GuestAccessCheckedListener(GuestAccessViewController controller)
   {
      this.controller = controller;
   }

   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
   {
      controller.enabledCheckBox.setText(
         isChecked ? R.string.on : R.string.off);

      controller.hideKeyboard();

      controller.grayedOverlayLayout.setVisibility(
            isChecked ? View.GONE : View.VISIBLE);

      controller.setFormEnabled(isChecked);
   }
}
