/*
 * On the negative button, cancels the dialog and then tells the owning dialog's view controller
 * that the disconnect was declined by passing false.
 */
package com.cisco.connect.express;

import android.content.DialogInterface;

final class DisconnectCancelListener
implements DialogInterface.OnClickListener
{
   private DisconnectWarningDialog dialog;

   DisconnectCancelListener(DisconnectWarningDialog dialog)
   {
      this.dialog = dialog;
   }

   public final void onClick(DialogInterface dialog, int which)
   {
      dialog.cancel();

      this.dialog.viewController.onAlertDialogDismiss(false);
   }
}
