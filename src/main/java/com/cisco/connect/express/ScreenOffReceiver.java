/*
 * BroadcastReceiver bound to one MainViewController at construction. Each broadcast it receives
 * makes it call pauseDownloads on that controller. Which broadcasts reach it depends only on how
 * it is registered.
 */
package com.cisco.connect.express;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenOffReceiver
extends BroadcastReceiver
{
   private MainViewController controller;

   ScreenOffReceiver(MainViewController controller)
   {
      this.controller = controller;
   }

   /**
    * Every broadcast pauses downloads; the intent is not inspected, so the registered filter alone
    * decides when.
    */
   public final void onReceive(Context context, Intent intent)
   {
      controller.pauseDownloads();
   }
}
