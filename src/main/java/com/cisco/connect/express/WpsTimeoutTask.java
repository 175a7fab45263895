/*
 * TimerTask that, when its timer fires, posts a WpsTimeoutDialogRunnable built from itself to the
 * view controller's UI thread. The runnable can reach both the WPS controller and the view
 * controller through the task's fields.
 */
package com.cisco.connect.express;

import java.util.TimerTask;

final class WpsTimeoutTask
extends TimerTask
{
   final AddDeviceWPSViewController wpsController;
   ConnectAbstractViewController viewController;

   public WpsTimeoutTask(
         AddDeviceWPSViewController controller,
         ConnectAbstractViewController viewController)
   {
      wpsController = controller;
      this.viewController = viewController;
   }

   /**
    * Timer threads must not touch views, so the timeout work is posted to the UI thread.
    */
   public final void run()
   {
      viewController.runOnUiThread(
         new WpsTimeoutDialogRunnable(this));
   }
}
