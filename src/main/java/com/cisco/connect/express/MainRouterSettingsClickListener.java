/*
 * Click handler for the main screen's router-settings row. It reads routerSettingsLayout straight
 * from the controller, disables it, then calls showRouterSettingsMenu on that controller.
 */
package com.cisco.connect.express;

import android.view.View;

final class MainRouterSettingsClickListener
implements View.OnClickListener
{
   private MainViewController controller;

   MainRouterSettingsClickListener(MainViewController controller)
   {
      this.controller = controller;
   }

   public final void onClick(View v)
   {
      // Disabled before showRouterSettingsMenu runs; this listener never re-enables it.
      controller.routerSettingsLayout.setEnabled(false);
      controller.showRouterSettingsMenu();
   }
}
