/*
 * Password prompt opened when the router rejects authorization. onCreate reads badPasswordMode
 * from the extras to choose between a warning and a plain prompt. submitPassword checks the typed
 * text and passes it to LoadingViewController.startWithPassword, which stores it and repeats the
 * router lookup. The key, focus and login-button listeners are each built with this controller.
 */
package com.cisco.connect.express;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.HnapMessage;
import com.zenratra.connect.shared.TextValidation;

public class PasswordInputViewController extends ConnectAbstractViewController
{
	private TextView loginMessageText;
	TextView passwordEdit;
	private View.OnFocusChangeListener focusListener = new PasswordFocusListener(this);
	private View.OnClickListener loginClickListener = new PasswordInputClickListener(this);
	private View.OnKeyListener keyListener = new PasswordInputKeyListener(this);
	
	/**
	 * Kept so onPause can dismiss an open validation dialog.
	 */
	AlertDialog errorDialog = null;
	
	@Override
	protected boolean reload()
	{
		boolean handled = true;
		
		// When the base reload did not handle it, the soft keyboard is forced open for
		// passwordEdit and false is returned.
		if (!super.reload())
		{
			// Show the keyboard
			((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.passwordEdit, InputMethodManager.SHOW_FORCED);
			handled = false;
		}
		
		return handled;
	}

	@Override
	protected void ccManagerReceiveResponse(CCManagerMessage whatRequest, HnapMessage response, int errorCode)
	{
	}

	@Override
	protected void ccManagerReceiveHnapResponse(String nameSpace, String methodName, HnapMessage response, int errorCode)
	{
	}

	public void onCreate(Bundle savedInstanceState)
	{
		mResumesDLM = false;  // This view does not resume the DLM
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passwordinput);
		
		Bundle extras = getIntent().getExtras();
		
		// A missing key counts as false. LoadingViewController sets it true only when a non-empty
		// password was already rejected.
		boolean badPasswordMode = extras.containsKey("badPasswordMode") && extras.getBoolean("badPasswordMode");
		
		passwordEdit = (TextView)findViewById(R.id.passwordEdit);
		passwordEdit.setOnKeyListener(this.keyListener);
		passwordEdit.setOnFocusChangeListener(this.focusListener);
		
		loginMessageText = (TextView)findViewById(R.id.loginMessageTextView);
		
		if (badPasswordMode)
		{
			loginMessageText.setText(R.string.login_bad_password);
		}
		else
		{
			findViewById(R.id.warningImageView).setVisibility(View.GONE);
		}
		
		Button loginButton = (Button)findViewById(R.id.loginButton);
		loginButton.setOnClickListener(this.loginClickListener);
	}

	void submitPassword()
	{
		((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.passwordEdit.getApplicationWindowToken(), 0);
		
		String password = this.passwordEdit.getText().toString();
		
		boolean valid;
		// The password must be 1 to 63 characters that pass validateASCII: "" fails the minimum
		// and 64 characters fail the maximum. A failure shows a dialog and stays on this screen.
		if (!TextValidation.validateASCII(password, 1, 63))
		{
			this.errorDialog = new AlertDialog.Builder(this).setTitle(R.string.invalid_router_password)
					.setMessage(getString(R.string.passwords_must_be_between) + " 1-63 "
					+ getString(R.string.letters_numbers_spaces_or_common_symbols_they_can_t_begin_or_end_with_a_space))
					.setNeutralButton(R.string.ok, null).show();
			valid = false;
		}
		else
		{
			valid = true;
		}
		
		if (valid)
		{
			new LoadingViewController().startWithPassword(password, this);
			// Finishing keeps Back from returning to this prompt after the retry.
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back sends the whole task to the background instead of going to an earlier screen.
		this.moveTaskToBack(true);
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();

		if (this.errorDialog != null)
		{
			this.errorDialog.dismiss();
		}
	}

	@Override
	protected void alertDialogWasDismissed(boolean confirmed)
	{
	}
}
