/*
 * Handles the retry click on the router-not-found screen by calling showLoading on its controller;
 * the clicked view is ignored.
 */
package com.cisco.connect.express;

import android.view.View;

final class RouterNotFoundRetryListener
implements View.OnClickListener
{
   private RouterNotFoundViewController controller;

   RouterNotFoundRetryListener(RouterNotFoundViewController controller)
   {
      this.controller = controller;
   }

   public final void onClick(View v)
   {
      controller.showLoading();
   }
}
