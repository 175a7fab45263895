/*
 * On every broadcast it receives, runs the shared app foreground check on the main view controller
 * with the flag set to true; the intent's contents are not read.
 */
package com.cisco.connect.express;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenratra.connect.shared.ForegroundActivity;

final class ForegroundCheckReceiver
extends BroadcastReceiver
{
   private MainViewController controller;

   ForegroundCheckReceiver(MainViewController controller)
   {
      this.controller = controller;
   }

   public final void onReceive(Context context, Intent intent)
   {
      ForegroundActivity.runAppForegroundCheck(controller, true);
   }
}
