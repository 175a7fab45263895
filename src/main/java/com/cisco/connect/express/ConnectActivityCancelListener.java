/*
 * When the dialog is cancelled, dismisses it and then finishes the held ConnectActivity, so
 * cancelling also closes that screen.
 */
package com.cisco.connect.express;

import android.content.DialogInterface;

final class ConnectActivityCancelListener
implements DialogInterface.OnCancelListener
{
   private ConnectActivity activity;

   ConnectActivityCancelListener(ConnectActivity activity)
   {
      this.activity = activity;
   }

   public final void onCancel(DialogInterface dialog)
   {
      dialog.dismiss();

      activity.finish();
   }
}
