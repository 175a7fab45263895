package com.cisco.connect.express;

import android.content.DialogInterface;

final class TermsOfUseCancelListener
implements DialogInterface.OnCancelListener
{
   private TermsOfUseActivity activity;

   TermsOfUseCancelListener(TermsOfUseActivity activity)
   {
      this.activity = activity;
   }

   /**
    * A cancelled dialog ends the activity just as Exit does.
    */
   public final void onCancel(DialogInterface dialog)
   {
      dialog.dismiss();

      activity.finish();
   }
}
