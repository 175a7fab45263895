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
    * Acceptance is handled entirely by acceptTerms on the activity.
    */
   public final void onClick(View v)
   {
      TermsOfUseActivity.acceptTerms(activity);
   }
}
