/*
 * Controller whose overridden callbacks are all empty: CCManager replies, HNAP replies and dialog
 * dismissals are ignored.
 */
package com.cisco.connect.express;

import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.HnapMessage;

public class ParentalControlsViewController extends ConnectAbstractViewController
{
    protected void ccManagerReceiveHnapResponse(String nameSpace, String methodName, HnapMessage response, int errorCode) {
    }

    protected void alertDialogWasDismissed(boolean confirmed) {
    }

    protected void ccManagerReceiveResponse(CCManagerMessage command,
	    HnapMessage response, int errorCode)
    {
    }
}
