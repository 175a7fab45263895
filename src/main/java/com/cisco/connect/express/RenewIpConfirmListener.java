/*
 * Dialog button handler that, whatever button index arrives, calls the static
 * RouterManagementViewController.renewIp with the controller it was built with. It neither
 * dismisses nor cancels the dialog itself.
 */
package com.cisco.connect.express;

import android.content.DialogInterface;

final class RenewIpConfirmListener
implements DialogInterface.OnClickListener
{
   private RouterManagementViewController controller;

   RenewIpConfirmListener(RouterManagementViewController controller)
   {
      this.controller = controller;
   }

   /**
    * renewIp receives only the controller; the button pressed and the dialog are not passed on.
    */
   public final void onClick(DialogInterface dialog, int which)
   {
      RouterManagementViewController.renewIp(controller);
   }
}
