/*
 * Lets the user change the router's Wi-Fi name and password. reload fetches the guest network
 * settings and the current radio info, and the radio info fills the two fields. On Done,
 * applySettings either finishes when nothing changed, or validates the input and shows the
 * disconnect warning. Confirming sends SetDefaultWireless with the new values plus a guest network
 * copied from the fetched guest settings. A REBOOT or OK result then saves the password, rejoins
 * the new network with up to two retries, finds the router and waits for it to be ready before
 * finishing.
 */
package com.cisco.connect.express;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenratra.connect.shared.CCManager;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.CCWiFiManager;
import com.zenratra.connect.shared.ErrorAlert;
import com.zenratra.connect.shared.HnapDevice;
import com.zenratra.connect.shared.HnapMessage;
import com.zenratra.connect.shared.SecureStore;
import com.zenratra.connect.shared.TextValidation;

public class RouterSettingsViewController extends ConnectAbstractViewController {

	EditText routerNameEdit;
	EditText routerPasswordEdit;
	/**
	 * Values from GET_FIRST_RADIO_INFO, used by applySettings to tell whether the user changed
	 * anything.
	 */
	String originalSsid;
	String originalKey;
	private String ssid;
	private String password;
	/**
	 * Set by the GetGuestNetwork response, or by the defaults used when that call fails to send,
	 * and read when building the SetDefaultWireless request.
	 */
	private HnapMessage guestNetworkInfo;
	private int reconnectAttempts;
	
	private View.OnKeyListener keyListener = new RouterSettingsKeyListener(this);
	private View.OnClickListener doneClickListener = new RouterSettingsClickListener(this);
	
	DisconnectWarningDialog disconnectWarning;
	AlertDialog dialog = null;
	private RouterNotFoundViewController notFoundController;
	
	static void applySettings(RouterSettingsViewController controller) {
		// && binds tighter than ||, so this reads as: the name changed with a known original, or
		// there is no original key, or the key differs. For example, with the SSID unchanged and
		// the key edited, the second clause is false and the third is true, so validation runs.
		if (controller.originalSsid != null && !controller.originalSsid.equals(controller.routerNameEdit.getText().toString())
				|| controller.originalKey == null
				|| !controller.originalKey.equals(controller.routerPasswordEdit.getText().toString())) {
			boolean valid;
			// Name must be 1 to 32 characters and the password 8 to 63. Only the first failing
			// field gets an alert and focus.
			if (!TextValidation.validateASCII(controller.routerNameEdit.getText().toString(), 1, 32)) {
				controller.dialog = new AlertDialog.Builder(controller).setTitle(R.string.invalid_name)
						.setMessage(controller.getString(R.string.names_must_be_between) + " 1-32 "
						+ controller.getString(R.string.letters_numbers_or_spaces_they_can_t_begin_or_end_with_a_space))
						.setCancelable(false).setNeutralButton("OK", null).show();
				controller.routerNameEdit.requestFocus();
				valid = false;
			} else if (!TextValidation.validateASCII(controller.routerPasswordEdit.getText().toString(), 8, 63)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(controller);
				builder.setTitle(R.string.invalid_network_password);
				builder.setMessage(controller.getString(R.string.passwords_must_be_between) + " 8-63 "
						+ controller.getString(R.string.letters_numbers_spaces_or_common_symbols_they_can_t_begin_or_end_with_a_space));
				builder.setCancelable(false);
				builder.setNeutralButton("OK", null);
				controller.dialog = builder.show();
				controller.routerPasswordEdit.requestFocus();
				valid = false;
			} else {
				valid = true;
			}
			if (valid) {
				controller.disconnectWarning = new DisconnectWarningDialog();
				controller.disconnectWarning.showDisconnectDialog(controller);
			}
		} else {
			// Nothing was edited, so the screen closes without contacting the router.
			controller.finish();
		}
	}
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routersettings);
        
        Button doneButton = (Button) findViewById(R.id.doneButton);
        doneButton.setOnClickListener(doneClickListener);

		routerNameEdit = (EditText) findViewById(R.id.routerNameEdit);
		routerNameEdit.setOnKeyListener(keyListener);
		
		routerPasswordEdit = (EditText) findViewById(R.id.routerPasswordEdit);
		routerPasswordEdit.setOnKeyListener(keyListener);
		registerViewForContextMenuCutomization(routerPasswordEdit, CONTEXTMENUCUTOMIZATION_ISPASSOWRD);	//for view which requires context menu for password type

		showSpinner(R.id.mainLayout);
    }
    
	protected void alertDialogWasDismissed(boolean confirmed)  {

		if (confirmed) {
			showSpinner(R.id.mainLayout);
			
			ssid = routerNameEdit.getText().toString();
			
			String guestNetworkName;
			String guestSsidSuffix = "-guest";
			int maxSSIDLength = 32;
			
			// Keeps the guest SSID within 32 characters. With a 30-character name, the limit is 32
			// − 6 = 26, so the first 26 characters plus "-guest" make exactly 32. A 20-character
			// name just gets the suffix, making 26.
			if (ssid.length() > (maxSSIDLength - guestSsidSuffix.length()))
				guestNetworkName = ssid.substring(0, maxSSIDLength - guestSsidSuffix.length()) + guestSsidSuffix;
			else
				guestNetworkName = ssid + guestSsidSuffix;

			password = routerPasswordEdit.getText().toString();
			
			HnapMessage setWirelessParams = new HnapMessage();
			setWirelessParams.put("SSID", ssid);
			setWirelessParams.put("Key", password);
			// Relies on guestNetworkInfo having been set by GetGuestNetwork, requested in reload,
			// before the user confirms.
			setWirelessParams.putBoolean("GuestEnabled", guestNetworkInfo.getBoolean("Enabled"));
			setWirelessParams.put("GuestSSID", guestNetworkName);
			setWirelessParams.put("GuestPassword", guestNetworkInfo.getString("Password"));
			setWirelessParams.putInteger("MaxGuestsAllowed", guestNetworkInfo.getInteger("MaxGuestsAllowed")); 

			getCCManagerInstance().runMethod(HnapDevice.HotSpotNamespace, "SetDefaultWireless", setWirelessParams, this);
		}
	}
	
    protected boolean reload() {
    	if (super.reload()) return true;
    	
    	// Both requests start together. Their answers arrive through separate callbacks and fill
    	// guestNetworkInfo and the edit fields.
    	getCCManagerInstance().runGetMethod(HnapDevice.HotSpotNamespace, "GetGuestNetwork", null, this);
    	getCCManagerInstance().runGenericRequest(CCManagerMessage.GET_FIRST_RADIO_INFO, this);
    	
    	return false;
    }
    
    protected void ccManagerReceiveHnapResponse(String namespace, String methodName, HnapMessage respMessage, int result) {
		switch (result) {
		case CCManager.SUCCESS:
			if (methodName.equals("GetGuestNetwork"))
				guestNetworkInfo = respMessage;
			else if (methodName.equals("SetDefaultWireless")) {
				String setDefaultWirelessResult = respMessage.getString("SetDefaultWirelessResult");
				// A missing result, or any value other than REBOOT or OK, skips the reconnect: the
				// cached radio and guest settings are cleared so they are read fresh next time,
				// and the screen closes.
				if (setDefaultWirelessResult == null || (!setDefaultWirelessResult.equals("REBOOT") && !setDefaultWirelessResult.equals("OK"))) {
					getCCManagerInstance().clearMethodCache("GetWLanRadioSettings");
					getCCManagerInstance().clearMethodCache("GetGuestNetwork");
					hideSpinner();
					finish();
				}
				else {
					//SetDefaultWireless result indicates success
					SecureStore.getInstance().setValueForKey(password, "Password");
	
					//reconnect to the wifi network
					reconnectAttempts = 1;
					// Back stays disabled until the reconnect reports progress or success.
					setBackEnabled(false);
					getCCManagerInstance().reconnectToWiFi(ssid, password, this);
				}
			}
			break;
		case CCManager.HNAP_SEND_MESSAGE_ERROR:
			// If GetGuestNetwork cannot be sent, defaults are used instead (guest enabled, empty
			// password, zero guests), so alertDialogWasDismissed still has values to copy. The
			// same error from other methods is ignored.
			if (methodName.equals("GetGuestNetwork")) {
				guestNetworkInfo = new HnapMessage();
				guestNetworkInfo.putBoolean("Enabled", true);
				guestNetworkInfo.put("Password", "");
				guestNetworkInfo.putInteger("MaxGuestsAllowed", 0); 
			}
			break;
		default:
			disconnectedFromNetwork(methodName, result, new RouterNotFoundViewController(), true);
			break;
		}
	}
	
	protected void ccManagerReceiveResponse(CCManagerMessage messageType, HnapMessage respMessage, int result) {
		switch (messageType) {
		case GET_FIRST_RADIO_INFO:
			switch (result) {
			case CCManager.SUCCESS:
				originalSsid = respMessage.getString("SSID");
				originalKey = respMessage.getString("Key");
				routerNameEdit.setText(originalSsid);
				routerPasswordEdit.setText(originalKey);
				hideSpinner();
				break;
			default:
				hideSpinner();
				// The error is shown, then the not-found screen starts and this screen closes,
				// because the fields cannot be filled without the radio info.
				ErrorAlert.showCCManagerError(messageType, result);
				notFoundController = new RouterNotFoundViewController();
				notFoundController.start(this);
				finish();
				break;
			}
			break;
        case CONNECT_TO_WIFI:
		case RECONNECT_TO_WIFI:
			switch (result) {
			case CCWiFiManager.ADDING_NETWORK:
			case CCWiFiManager.UPDATING_NETWORK:
				setBackEnabled(true);
				break;
			case CCWiFiManager.SUCCESS:
				setBackEnabled(true);
				// Looks for the router again on the new network using the new password.
				getCCManagerInstance().findRouter(this, password, 5000);
				break;
			default:
				if (result < 0) {
					// Same retry scheme as the reboot flow: the count starts at 1, so there are
					// two retries before the reboot is flagged as failed.
					if (reconnectAttempts <= 2) {
						reconnectAttempts++;
						setBackEnabled(false);
						getCCManagerInstance().reconnectToWiFi(ssid, password, this);
					} else {
    					RouterNotFoundViewController.markRebootFailed();
						disconnectedFromNetwork(messageType, result, new RouterNotFoundViewController(), true);
					}
				}
				break;
			}
			break;
		case FIND_ROUTER:
			// Continues only when the router is found and its FindRouterResult is "OK"; any other
			// outcome, including a null response, counts as a failed reboot.
			if (result == CCManager.SUCCESS && respMessage != null && "OK".equals(respMessage.getString("FindRouterResult"))) {
				getCCManagerInstance().runGenericRequest(CCManagerMessage.WAIT_FOR_DEVICE_READY, this);
			} else {
				RouterNotFoundViewController.markRebootFailed();
				disconnectedFromNetwork(messageType, result, new RouterNotFoundViewController(), true);
			}
			break;
		case WAIT_FOR_DEVICE_READY:
			if (result == CCManager.SUCCESS) {
				hideSpinner();
				finish();
			}
			else {
				RouterNotFoundViewController.markRebootFailed();
				disconnectedFromNetwork(messageType, result, new RouterNotFoundViewController(), true);
			}
			break;
		}
		
	}

	public void finish() {
		// Setting the count past the retry limit stops later reconnect failures from retrying
		// after the screen has closed.
		reconnectAttempts = 3;
	    CCWiFiManager.getInstance().forgetConnection(this);
		super.finish();
	}
	
    public void onPause() {
    	super.onPause();
    	if (dialog != null)
    		dialog.dismiss();
    }
    
}
