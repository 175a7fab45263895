/*
 * Click handler that keeps one RouterManagementViewController and passes it to the static
 * showRenewIpDialog, which opens the step before any renewal.
 */
package com.cisco.connect.express;

import android.view.View;

final class RenewIpClickListener
implements View.OnClickListener
{
   private RouterManagementViewController controller;

   RenewIpClickListener(RouterManagementViewController controller)
   {
      this.controller = controller;
   }

   /**
    * Forwards to showRenewIpDialog; the clicked view is not passed on.
    */
   public final void onClick(View v)
   {
      RouterManagementViewController.showRenewIpDialog(controller);
   }
}
