/*
 * Shows a confirm or cancel alert warning about disconnecting, and routes the chosen answer back
 * to the given view controller through two button listeners.
 */
package com.cisco.connect.express;

import android.app.AlertDialog;

public final class DisconnectWarningDialog
{
   ConnectAbstractViewController viewController;

   public final void showDisconnectDialog(
         ConnectAbstractViewController theViewController)
   {
      // This is stored before the listeners are built because both listeners read viewController
      // when a button is pressed.
      viewController = theViewController;
      AlertDialog.Builder b = new AlertDialog.Builder(viewController);

      // The message reads as the warning text, a space, the app name and a period.
      StringBuilder buf = new StringBuilder();
      buf.append(viewController.getString(R.string.disconnect_warning));
      buf.append(" ");
      buf.append(viewController.getString(R.string.app_name));
      buf.append(".");

      b.setMessage(buf.toString())
       .setPositiveButton(R.string.confirm, new DisconnectConfirmListener(this))
       .setNegativeButton(R.string.cancel, new DisconnectCancelListener(this));
      b.show();
   }
}
