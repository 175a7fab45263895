/*
 * On a dialog button press, dismisses the dialog and opens the system WiFi network picker as a new
 * task, clearing any activities above it if it is already running.
 */
package com.cisco.connect.express;

import android.content.DialogInterface;
import android.content.Intent;

final class TermsOfUseWifiPickerListener
implements DialogInterface.OnClickListener
{
   private TermsOfUseActivity activity;

   TermsOfUseWifiPickerListener(TermsOfUseActivity activity)
   {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which)
   {
      dialog.dismiss();

      activity.startActivity(
         new Intent("android.net.wifi.PICK_WIFI_NETWORK")
         .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
   }
}
