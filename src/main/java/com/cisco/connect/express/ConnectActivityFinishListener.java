/*
 * On any button press, dismisses the dialog and then finishes the held ConnectActivity; which
 * button was pressed is ignored.
 */
package com.cisco.connect.express;

import android.content.DialogInterface;

final class ConnectActivityFinishListener
implements DialogInterface.OnClickListener
{
   private ConnectActivity activity;

   ConnectActivityFinishListener(ConnectActivity activity)
   {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which)
   {
      dialog.dismiss();

      activity.finish();
   }
}
