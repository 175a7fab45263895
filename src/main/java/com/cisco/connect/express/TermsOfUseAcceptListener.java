package com.cisco.connect.express;

import android.view.View;

final class TermsOfUseAcceptListener
implements View.OnClickListener
{
   private TermsOfUseActivity activity;

   TermsOfUseAcceptListener(TermsOfUseActivity activity)
   {
      this.activity = activity;
   }

   /**
    * Acceptance is handled entirely by access$000 on the activity.
    */
   public final void onClick(View v)
   {
      TermsOfUseActivity.access$000(activity);
   }
}
