/*
 * Lets the user renew the router's WAN IP, reboot it, open firmware upgrade or open router
 * details, offering only the actions the router reports it supports. Reboot is a chain of calls:
 * confirming the warning reads the current SSID and key, then runs Reboot, then reconnects to that
 * Wi-Fi with up to two retries, then waits for the device to be ready before finishing. Renew IP
 * runs the RENEW_IP request and then refreshes device details to show the new WAN IP. The static
 * helpers take the controller as an argument and are called from the separate click and dialog
 * listeners. Any unhandled failure sends the user to the router-not-found screen.
 */
package com.cisco.connect.express;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratra.connect.shared.CCManager;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.CCWiFiManager;
import com.zenratra.connect.shared.HnapDevice;
import com.zenratra.connect.shared.HnapMessage;

public class RouterManagementViewController extends ConnectAbstractViewController {

	private ViewGroup renewIPLayout;
	private ViewGroup rebootLayout;
	private ViewGroup upgradeFirmwareLayout;
	private ViewGroup routerDetailsLayout;
	TextView wanIPText;

	/**
	 * Saved from GET_FIRST_RADIO_INFO before the reboot so the phone can rejoin the same network
	 * afterwards.
	 */
	private String wifiSsid;
	private String wifiKey;
	/**
	 * Counts Wi-Fi reconnect tries during a reboot. It starts at 1 and allows retries while it is
	 * 2 or less, and finish sets it to 3 so late results stop retrying.
	 */
	private int reconnectAttempts;
	
	private View.OnClickListener renewClickListener = new RenewIpClickListener(this);
	private View.OnClickListener rebootClickListener = new RebootClickListener(this);
	private View.OnClickListener upgradeClickListener = new UpgradeClickListener(this);
	private View.OnClickListener routerDetailsClickListener = new RouterDetailsClickListener(this);
	
	DisconnectWarningDialog disconnectWarning;
	RouterDetailsViewController routerDetailsController;
	FirmwareUpgradeViewController firmwareUpgradeController;
	/**
	 * Holds the renew-IP dialog so onPause can dismiss it; it stays null until that dialog is
	 * first shown.
	 */
	AlertDialog dialog = null;
	
	static void showRenewIpDialog(RouterManagementViewController controller) {
		// Confirming calls RenewIpConfirmListener, which leads to renewIp below; cancelling calls
		// RenewIpCancelListener.
		controller.dialog = new AlertDialog.Builder(controller).setMessage(R.string.ip_renew_notice)
				.setPositiveButton(R.string.confirm, new RenewIpConfirmListener(controller))
				.setNegativeButton(R.string.cancel, new RenewIpCancelListener(controller)).show();
	}
	
	static void confirmReboot(RouterManagementViewController controller) {
		// Confirming this warning comes back through alertDialogWasDismissed with true, which
		// starts the reboot chain.
		controller.disconnectWarning = new DisconnectWarningDialog();
		controller.disconnectWarning.showDisconnectDialog(controller);
	}
	
	static void showFirmwareUpgrade(RouterManagementViewController controller) {
		controller.firmwareUpgradeController = new FirmwareUpgradeViewController();
		controller.firmwareUpgradeController.start(controller);
	}
	
	static void showRouterDetails(RouterManagementViewController controller) {
		controller.routerDetailsController = new RouterDetailsViewController();
		controller.routerDetailsController.start(controller);
	}
	
	static void renewIp(RouterManagementViewController controller) {
		controller.showSpinner(R.id.mainLayout);
		// Drops the cached WAN settings so the GET_DEVICE_DETAILS that follows a successful renew
		// returns the new address.
		controller.getCCManagerInstance().clearMethodCache("GetWanSettings");
		controller.getCCManagerInstance().runGenericRequest(CCManagerMessage.RENEW_IP, controller);
		// Shows a renewing label in place of the IP until the RENEW_IP response arrives.
		controller.wanIPText.setText(R.string.renewing_ip);
	}
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routermanagement);
        
        renewIPLayout = (ViewGroup) findViewById(R.id.renewIPLayout);
        rebootLayout = (ViewGroup) findViewById(R.id.rebootLayout);
        upgradeFirmwareLayout = (ViewGroup) findViewById(R.id.upgradeFirmwareLayout);
        routerDetailsLayout = (ViewGroup) findViewById(R.id.routerDetailsLayout);
        
        wanIPText = (TextView)findViewById(R.id.wanIPText);
    }
    
	protected void alertDialogWasDismissed(boolean confirmed)  {
		// Only a confirmed disconnect warning starts a reboot. Back is disabled so the user cannot
		// leave while the radio info, reboot and reconnect steps run.
		if (confirmed) {
			setBackEnabled(false);
			showSpinner(R.id.mainLayout);
			getCCManagerInstance().runGenericRequest(CCManagerMessage.GET_FIRST_RADIO_INFO, this);
		}
	}
	
    protected boolean reload() {
    	if (super.reload()) return true;

    	// Clears the old entries first, because reload can run more than once and would otherwise
    	// register the same rows again.
    	clearSelectableViews();

    	// Each optional action is made selectable only if the router supports it; otherwise its
    	// row is hidden. Router details is always offered.
    	if (getCCManagerInstance().supportsMethod("RenewWanConnection", HnapDevice.DefaultNamespace))
    		addSelectableView(renewIPLayout, renewClickListener);
		else
    		renewIPLayout.setVisibility(View.GONE);

    	if (getCCManagerInstance().supportsMethod("Reboot", HnapDevice.DefaultNamespace))
    		addSelectableView(rebootLayout, rebootClickListener);
		else
			rebootLayout.setVisibility(View.GONE);

    	if (getCCManagerInstance().supportsFirmwareUpdate())
			addSelectableView(upgradeFirmwareLayout, upgradeClickListener);
		else
    		upgradeFirmwareLayout.setVisibility(View.GONE);
    	
		addSelectableView(routerDetailsLayout, routerDetailsClickListener);
		
		//update WAN IP
		getCCManagerInstance().clearMethodCache("GetWanSettings");
		// The answer updates only wanIPText, in the GET_DEVICE_DETAILS branch of
		// ccManagerReceiveResponse.
		getCCManagerInstance().runGenericRequest(CCManagerMessage.GET_DEVICE_DETAILS, this);

    	return false;
    }
    
    protected void ccManagerReceiveHnapResponse(String namespace, String methodName, HnapMessage respMessage, int result) {
		switch (result) {
		case CCManager.SUCCESS:
			// A successful Reboot call starts the reconnect with the SSID and key saved earlier. A
			// successful response from any other method changes nothing here.
			if ("Reboot".equals(methodName)) {
				reconnectAttempts = 1;
				getCCManagerInstance().reconnectToWiFi(wifiSsid, wifiKey, this);
			}
			break;
		default:
			disconnectedFromNetwork(methodName, result, new RouterNotFoundViewController(), true);
			break;
		}
	}
	
	protected void ccManagerReceiveResponse(CCManagerMessage messageType, HnapMessage respMessage, int result) {
		switch (messageType) {
		case GET_DEVICE_DETAILS:
			switch (result) {
			case CCManager.SUCCESS:
				wanIPText.setText(respMessage.getString("IPAddress"));
				break;
			case CCManager.ERROR_HNAP_GETWANCONNECTIONINFO:
			case CCManager.ERROR_HNAP_GETWANSETTINGS:
				wanIPText.setText(R.string.load_failure);
				break;
			case CCManager.ERROR_WAN_CONNECTION_TYPE:
				wanIPText.setText(R.string.connection_error);
				break;
			case CCManager.ERROR_HNAP_GETDSLSETTINGS:
				wanIPText.setText(R.string.load_failure);
				break;
			default:
				disconnectedFromNetwork(messageType, result, new RouterNotFoundViewController(), true);
				break;
			}
			break;
		case GET_FIRST_RADIO_INFO:
			switch (result) {
			case CCManager.SUCCESS:
				// The SSID and key must be stored before Reboot runs, because the network may drop
				// during the reboot and the reconnect depends on them.
				wifiSsid = respMessage.getString("SSID");
				wifiKey = respMessage.getString("Key");
				getCCManagerInstance().runMethod(HnapDevice.DefaultNamespace, "Reboot", null, this);
				break;
			default:
				disconnectedFromNetwork(messageType, result, new RouterNotFoundViewController(), true);
				break;
			}
			break;
		case RECONNECT_TO_WIFI:
		case CONNECT_TO_WIFI:
			switch (result) {
			case CCWiFiManager.ADDING_NETWORK:
			case CCWiFiManager.UPDATING_NETWORK:
				// These are intermediate steps of the reconnect, so back is enabled again while it
				// continues.
				setBackEnabled(true);
				break;
			case CCWiFiManager.SUCCESS:
				setBackEnabled(true);
				getCCManagerInstance().runGenericRequest(CCManagerMessage.WAIT_FOR_DEVICE_READY, this);
				break;
			default:
				// Only negative codes count as failures; other non-matching codes are ignored.
				// Trace: the first try uses attempt 1, a failure retries as 2, a second failure
				// retries as 3, and a third failure gives up and flags the reboot as failed.
				if (result < 0) {
					if (reconnectAttempts <= 2) {
						reconnectAttempts++;
						getCCManagerInstance().reconnectToWiFi(wifiSsid, wifiKey, this);
					} else {
    					RouterNotFoundViewController.markRebootFailed();
						disconnectedFromNetwork(messageType, result, new RouterNotFoundViewController(), true);
					}
				}
				break;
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
		case RENEW_IP:
			// The spinner is hidden for every renew outcome. The details request that follows
			// refreshes the WAN IP without a spinner.
			hideSpinner();
			switch (result) {
			case CCManager.SUCCESS:
			// A timeout is handled the same way as success: the details are re-read, and the WAN
			// IP may still have changed.
			case CCManager.ERROR_RENEW_WAN_TIMEOUT:
				getCCManagerInstance().runGenericRequest(CCManagerMessage.GET_DEVICE_DETAILS, this);
				break;
			default:
    			RouterNotFoundViewController.markRebootFailed();
				disconnectedFromNetwork(messageType, result, new RouterNotFoundViewController(), true);
				break;
			}
			break;
		}
	}
	
	public void finish() {
		// Raising the counter past the retry limit makes any reconnect failure that arrives after
		// finishing give up instead of retrying.
		reconnectAttempts = 3;
	    // Releases the Wi-Fi connection held for the router before the activity closes.
	    CCWiFiManager.getInstance().forgetConnection(this);
		super.finish();
	}

    public void onPause() {
    	super.onPause();

    	// Dismisses the renew-IP dialog so it does not outlive the paused activity's window.
    	if (dialog != null)
    		dialog.dismiss();
    }

}
