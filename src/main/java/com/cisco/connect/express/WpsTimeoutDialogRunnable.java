package com.cisco.connect.express;

import android.app.AlertDialog;

/**
 * Runs on the UI thread when the WPS wait times out: stops event listening, hides the spinner,
 * shows a notice.
 */
final class WpsTimeoutDialogRunnable
implements Runnable
{
   private WpsTimeoutTask task;

   WpsTimeoutDialogRunnable(WpsTimeoutTask task)
   {
      this.task = task;
   }

   public final void run()
   {
      task.wpsController.getCCManagerInstance().stopListeningForEvents(task.wpsController);
      task.viewController.hideSpinner();

      // Kept on the controller; setCancelable(false) means only the OK button closes it.
      task.wpsController.wpsDialog =
         new AlertDialog.Builder(task.viewController)
         .setTitle(R.string.wps_timeout_title)
         .setMessage(R.string.wps_timeout_text)
         .setCancelable(false)
         .setNeutralButton(R.string.ok, null)
         .show();
   }
}
