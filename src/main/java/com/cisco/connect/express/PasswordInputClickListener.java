/*
 * Click listener that submits the password through its controller whenever the view it is attached
 * to is clicked.
 */
package com.cisco.connect.express;

import android.view.View;

final class PasswordInputClickListener implements View.OnClickListener
{
	private PasswordInputViewController controller;
	
	PasswordInputClickListener(PasswordInputViewController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View v)
	{
		controller.submitPassword();
	}
}
