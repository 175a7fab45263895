/*
 * On the positive button, passes true to the view controller's onAlertDialogDismiss; unlike the
 * cancel path, it does not call cancel on the dialog.
 */
package com.cisco.connect.express;

import android.content.DialogInterface;

final class DisconnectConfirmListener
implements DialogInterface.OnClickListener
{
   private DisconnectWarningDialog dialog;

   DisconnectConfirmListener(DisconnectWarningDialog dialog)
   {
      this.dialog = dialog;
   }

   public final void onClick(DialogInterface dialog, int which)
   {
      this.dialog.viewController.onAlertDialogDismiss(true);
   }
}
