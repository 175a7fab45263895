/*
 * Dialog button handler built with a RouterManagementViewController. When pressed, whatever the
 * button index, it only cancels the dialog it belongs to.
 */
package com.cisco.connect.express;

import android.content.DialogInterface;

final class RenewIpCancelListener
implements DialogInterface.OnClickListener
{
   private RouterManagementViewController controller;

   RenewIpCancelListener(RouterManagementViewController controller)
   {
      this.controller = controller;
   }

   public final void onClick(DialogInterface dialog, int which)
   {
      // cancel() runs any cancel listener on the dialog; the controller is not called.
      dialog.cancel();
   }
}
