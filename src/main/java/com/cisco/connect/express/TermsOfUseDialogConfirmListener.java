package com.cisco.connect.express;

import android.content.DialogInterface;

final class TermsOfUseDialogConfirmListener
implements DialogInterface.OnClickListener
{
   private TermsOfUseActivity activity;

   TermsOfUseDialogConfirmListener(TermsOfUseActivity activity)
   {
      this.activity = activity;
   }

   /**
    * Confirming closes the dialog and finishes the activity; nothing else happens.
    */
   public final void onClick(DialogInterface dialog, int which)
   {
      dialog.dismiss();

      activity.finish();
   }
}
