/*
 * Any click on the attached view finishes the terms of use activity without calling acceptTerms.
 */
package com.cisco.connect.express;

import android.view.View;

final class TermsOfUseCloseListener
implements View.OnClickListener
{
   private TermsOfUseActivity activity;

   TermsOfUseCloseListener(TermsOfUseActivity activity)
   {
      this.activity = activity;
   }

   public final void onClick(View v)
   {
      activity.finish();
   }
}
