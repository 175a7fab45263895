/*
 * Works like the terms of use picker listener but is held by ConnectActivity: it dismisses the
 * dialog, then starts the PICK_WIFI_NETWORK intent with the new-task and clear-top flags.
 */
package com.cisco.connect.express;

import android.content.DialogInterface;
import android.content.Intent;

final class WifiPickerDialogListener
implements DialogInterface.OnClickListener
{
   private ConnectActivity activity;

   WifiPickerDialogListener(ConnectActivity activity)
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
