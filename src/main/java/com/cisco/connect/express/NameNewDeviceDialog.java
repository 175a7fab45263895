/*
 * Shows a dialog that asks for a name for a newly found device and checks the name before
 * accepting it. show builds the dialog, fills the name field and attaches the OK button and key
 * listeners, which are built around this instance. submit runs validate and, only on success,
 * stores the text in name, tells the controller to continue and dismisses the dialog. The limits
 * depend on the router: 1 to 256 characters for a JNAP router, otherwise
 * TextValidation.validateASCII with bounds 1 and 32.
 */
package com.cisco.connect.express;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenratra.connect.shared.CCManager;
import com.zenratra.connect.shared.ErrorAlert;
import com.zenratra.connect.shared.TextValidation;

/**
 * 
 * For naming new discovered devices
 *
 */

public final class NameNewDeviceDialog
{
	ConnectAbstractViewController controller;
	
	/**
	 * Holds the last accepted text; if set before show, it pre-fills and selects the field.
	 */
	public String name = null;
	
	EditText nameField;
	
	private View.OnClickListener okListener = new SubmitClickListener(this);
	private View.OnKeyListener keyListener = new SubmitKeyListener(this);
	
	Dialog dialog = null;
	
	// accepts the entered name if it is valid and closes the dialog
	static void submit(NameNewDeviceDialog dialog)
	{
		if (dialog.validate())
		{
			dialog.name = dialog.nameField.getText().toString();
			// The controller is told to continue before the dialog is dismissed.
			dialog.controller.onAlertDialogDismiss(true);
			dialog.dialog.dismiss();
		}
	}
	
	final boolean validate()
	{
		String name = nameField.getText().toString();
		try
		{
			if (CCManager.getInstance().connectedToJNAPRouter())
			{
				// For example, an empty name fails because 1 > 0, 256 characters pass and 257
				// fail.
				if (1 > name.length() || 256 < name.length())
				{
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(controller);
					alertBuilder.setTitle(R.string.invalid_friendly_name);
					alertBuilder.setMessage(String.format(controller.getString(R.string.rainier_friendly_name), 1, 256));
					alertBuilder.setCancelable(false);
					// A null listener means OK only closes the alert, so the naming dialog stays
					// open for a correction.
					alertBuilder.setNeutralButton(R.string.ok, null);
					alertBuilder.show();
						
					return false;
				}
			}
			else
			{
				if(!TextValidation.validateASCII(name, 1, 32))
				{
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(controller);
					alertBuilder.setTitle(R.string.invalid_friendly_name);
					alertBuilder.setMessage(controller.getString(R.string.friendly_name_must_be_between) + " 1 " + controller.getString(R.string.and) + " 32 " + controller.getString(R.string.characters_and_contain_no_extended_characters_and_no_leading_or_trailing_spaces));
					alertBuilder.setCancelable(false);
					alertBuilder.setNeutralButton(R.string.ok, null);
					alertBuilder.show();
					
					return false;
				}	
			}		
		}
		catch (Exception e)
		{
			ErrorAlert.logException("Name New Device", e);
		}
		return true;
	}
	
	public final void show(ConnectAbstractViewController controller)
	{
		// show must run before submit or validate, because it sets controller and nameField, which
		// both use.
		this.controller = controller;
		
		dialog = new Dialog(this.controller);
		
		dialog.setContentView(R.layout.namenewdevice);
		dialog.setTitle(R.string.name_new_device);
		
		nameField = (EditText)dialog.findViewById(R.id.nameEdit);
		if (null != name)
		{
			nameField.setText(name);
			nameField.selectAll();
		}
		nameField.setOnKeyListener(keyListener);
		
		Button okButton = (Button)dialog.findViewById(R.id.okButton);
		okButton.setOnClickListener(okListener);
		
		dialog.show();
	}
}
