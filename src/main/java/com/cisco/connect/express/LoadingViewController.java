/*
 * Screen shown while the app looks for the router. onCreate loads the stored password from
 * SecureStore and asks the shared CCManager to find the router with it. ccManagerReceiveResponse
 * then picks the next screen from the FIND_ROUTER result: main menu, password prompt, a new-app
 * download dialog, or the router-not-found screen. startWithPassword writes the new password to
 * SecureStore before launching, because a fresh activity instance runs onCreate and reads it back
 * from there.
 */
package com.cisco.connect.express;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenratra.connect.shared.AbstractViewController;
import com.zenratra.connect.shared.CCManager;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.ErrorAlert;
import com.zenratra.connect.shared.ForegroundActivity;
import com.zenratra.connect.shared.HnapMessage;
import com.zenratra.connect.shared.SecureStore;

public class LoadingViewController extends AbstractViewController implements DialogInterface.OnClickListener
{	
	/**
	 * Reply to GET_NEW_APP_AVAILABILITY, kept so onClick can read its "Download Link" after the
	 * dialog is closed.
	 */
	private HnapMessage newAppMessage;
	
	private String password = null; // The user's password

	/**
	 * Given null, it loads the stored "Password" value into the field. Given anything else,
	 * including an empty string, it stores that value.
	 */
	private void savePassword(String newPassword)
	{
		if (newPassword == null) // Get password from SecureStore
		{
			password = SecureStore.getInstance().valueForKey("Password");
		}
		else // Save password to SecureStore
		{
			password = newPassword;
			SecureStore.getInstance().setValueForKey(password, "Password");
		}
	}

	protected boolean reload()
	{
		return false;
	}
	
	protected void ccManagerReceiveResponse(CCManagerMessage whatRequest, HnapMessage response, int errorCode)
	{
		switch (errorCode)
		{
			case CCManager.SUCCESS:
	        	switch (whatRequest)
	        	{
	        		case GET_NEW_APP_AVAILABILITY:
	        			// Stored before the dialog is built, because the dialog's buttons call
	        			// back into onClick, which reads this message.
	        			newAppMessage = response;
	        			
	        			AlertDialog.Builder alert = new AlertDialog.Builder(this);
	        			
	        			alert.setTitle(newAppMessage.getString("Popup Title"));
	        			alert.setMessage(newAppMessage.getString("Popup Text"));
	        			
	        			String cancelText = newAppMessage.getString("Popup Cancel");
	        			// When the reply has no button text, the app's own cancel and download
	        			// strings are used instead.
	        			if (cancelText == null)
	        			{
	        				alert.setNegativeButton(R.string.cancel, this);
	        			}
	        			else
	        			{
		        			alert.setNegativeButton(cancelText, this);
	        			}
	        			
	        			String downloadText = newAppMessage.getString("Popup Download");
	        			if (downloadText == null)
	        			{
	        				alert.setPositiveButton(R.string.download, this);
	        			}
	        			else
	        			{
		        			alert.setPositiveButton(downloadText, this);
	        			}
	        			
	        			alert.show();
	        			
	        			break;
	        			
	        		case FIND_ROUTER:
	        			String findResult = response.getString("FindRouterResult");
	        			
	        			// "OK" turns reboot mode off, clears the cache and starts the support
	        			// check before opening the main menu. This screen finishes so Back does
	        			// not return to it.
	        			if (findResult.equals("OK"))
	        			{
	        				CCManager ccManager = getCCManagerInstance();
	        				ccManager.setRebootMode(false);
	        				ccManager.clearCache(true);
	        				ccManager.runGenericRequest(CCManagerMessage.SUPPORT_CHECK, this);
	        				
	        				new MainViewController().start(this);
	        				finish();
	        			}
	        			else if (findResult.equals("AuthorizationFailed"))
	        			{
	        				// A stored password of "admin" gives true, so the prompt shows the
	        				// bad-password warning. A null password, or the "" written at logout,
	        				// gives false and a plain prompt.
	        				boolean badPasswordMode = password != null && password.length() > 0;
	        				
	        				PasswordInputViewController passwordController = new PasswordInputViewController();
	        				Bundle bundle = new Bundle();
	        				bundle.putBoolean("badPasswordMode", badPasswordMode);
	        				passwordController.start(this, bundle);
		        			finish();
	        			}
	        			else if (findResult.equals("JNAPOnlyRouter"))
	        			{
	        				// Ask for the new app availability and skip the router check
	        				HnapMessage msg = new HnapMessage();
	        				msg.putBoolean("Skip Check", true);
		        			getCCManagerInstance().runGenericRequest(CCManagerMessage.GET_NEW_APP_AVAILABILITY, msg, this);
	        			}
	        			else
	        			{
	        				// Any other result string becomes the error code shown on the
	        				// router-not-found screen.
	        				showRouterNotFound(findResult);
	        			}
	        			
	        			break;
	        	}
				break;
				
			// An errorCode of 404 is reported as "RouterNotSupported".
			case 404:
				showRouterNotFound("RouterNotSupported");
				break;
				
			default:
				// A failed Wi-Fi connection shows router-not-found with a null error code. Every
				// other failure gets the generic CCManager error alert.
				if (whatRequest == CCManagerMessage.CONNECT_TO_WIFI)
				{
					showRouterNotFound(null);
				}
				else
				{
					ErrorAlert.showCCManagerError(whatRequest, errorCode);
				}
				break;
		}
	}

	protected void ccManagerReceiveHnapResponse(String nameSpace, String methodName, HnapMessage response, int errorCode)
	{
	}

	/**
	 * Stores the password first, so the new activity's onCreate reads it from SecureStore. A null
	 * password keeps the stored one.
	 */
	public final void startWithPassword(String password, Activity sourceActivity)
	{
		savePassword(password);
		start(sourceActivity);
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		mResumesDLM = false;  // This view does not resume the DLM
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		
		ForegroundActivity.setActivity(this);
		
		savePassword(null);
		
		// The FIND_ROUTER branch of ccManagerReceiveResponse handles the outcome.
		getCCManagerInstance().findRouter(this, password, 0);
	}
	
	public void start(Activity sourceActivity)
	{
		// CLEAR_TOP clears activities above an existing instance of this screen. The source is set
		// as foreground activity before the launch.
		Intent intent = new Intent().setClass(sourceActivity, getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ForegroundActivity.setActivity(sourceActivity);
		sourceActivity.startActivity(intent);
	}
	
	private void showRouterNotFound(String errorCode)
	{
		new RouterNotFoundViewController().startWithError(this, errorCode);
		finish();
	}

	@Override
	protected void alertDialogWasDismissed(boolean confirmed)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Only the positive button opens the download link. Both buttons finish this screen.
		if (which == AlertDialog.BUTTON_POSITIVE)
		{
			String url = newAppMessage.getString("Download Link");
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}

		finish();
	}
}
