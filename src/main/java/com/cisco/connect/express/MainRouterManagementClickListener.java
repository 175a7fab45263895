/*
 * Click handler for the main screen's router-management row. It reads routerManagementLayout
 * straight from the controller, disables it, then calls showRouterManagementMenu on that same
 * controller.
 */
package com.cisco.connect.express;

import android.view.View;

final class MainRouterManagementClickListener
implements View.OnClickListener
{
   private MainViewController controller;

   MainRouterManagementClickListener(MainViewController controller)
   {
      this.controller = controller;
   }

   public final void onClick(View v)
   {
      // Disabled before showRouterManagementMenu runs; nothing in this listener enables it again.
      controller.routerManagementLayout.setEnabled(false);

      controller.showRouterManagementMenu();
   }
}
