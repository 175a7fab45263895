/*
 * Click handler that keeps one RouterManagementViewController and passes it to the static
 * confirmReboot, so a click asks for confirmation rather than acting itself.
 */
package com.cisco.connect.express;

import android.view.View;

final class RebootClickListener
implements View.OnClickListener
{
   private RouterManagementViewController controller;

   RebootClickListener(RouterManagementViewController controller)
   {
      this.controller = controller;
   }

   /**
    * Forwards the click to confirmReboot on the controller; the view is ignored.
    */
   public final void onClick(View v)
   {
      RouterManagementViewController.confirmReboot(controller);
   }
}
