/*
 * Click handler that keeps one RouterManagementViewController and passes it to the static
 * showRouterDetails whenever its view is clicked.
 */
package com.cisco.connect.express;

import android.view.View;

final class RouterDetailsClickListener
implements View.OnClickListener
{
   private RouterManagementViewController controller;

   RouterDetailsClickListener(RouterManagementViewController controller)
   {
      this.controller = controller;
   }

   /**
    * Forwards to showRouterDetails; the clicked view is not passed on.
    */
   public final void onClick(View v)
   {
      RouterManagementViewController.showRouterDetails(controller);
   }
}
