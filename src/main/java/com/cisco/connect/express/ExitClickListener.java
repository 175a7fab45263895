/*
 * Dialog button handler built with a TermsOfUseActivity. Whichever button it is attached to,
 * pressing it closes the dialog first and then ends that activity.
 */
package com.cisco.connect.express;

import android.content.DialogInterface;

final class ExitClickListener
implements DialogInterface.OnClickListener
{
   private TermsOfUseActivity activity;

   ExitClickListener(TermsOfUseActivity activity)
   {
      this.activity = activity;
   }

   /**
    * Exit closes the dialog and finishes the activity; nothing else happens.
    */
   public final void onClick(DialogInterface dialog, int which)
   {
      dialog.dismiss();

      activity.finish();
   }
}
