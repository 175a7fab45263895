/*
 * Key listener that submits the password when Enter is pressed down on the view it is attached to.
 */
package com.cisco.connect.express;

import android.view.KeyEvent;
import android.view.View;

final class PasswordInputKeyListener implements View.OnKeyListener
{
	private PasswordInputViewController controller;
	
	PasswordInputKeyListener(PasswordInputViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// If the event is a key-down event for the "enter" key, submit.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
        {
            controller.submitPassword();
            // Returning true consumes the Enter press; other keys and Enter key-up return false,
            // so normal handling goes on.
            return true;
        }
        return false;
	}
}
