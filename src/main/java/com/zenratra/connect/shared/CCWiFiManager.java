/*
 * Manages the device's Wi-Fi through a singleton built from the foreground activity. It connects
 * to or reconnects with a WPA/WPA2 network and reports progress and results to the controller that
 * asked, via CCManager. Receiving is delegated to one WiFiStateReceiver, filtered on Wi-Fi state
 * and network state changes. Either the connect controller or the listen controller, or both, may
 * register it. connect and reconnect record the SSID, start a 120 s timeout task and switch the
 * connect controller. forgetConnection cancels the timeout, detaches the connect controller and,
 * while a listener exists, returns the receiver to listening.
 */
package com.zenratra.connect.shared;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Encapsulates operations related to the use of Wi-Fi on the Android device.
 * @see WiFiStateReceiver
 */
public class CCWiFiManager { 

	/**
	 * The singleton instance of the WiFiManager.
	 */
	private static CCWiFiManager instance = null;
	
	// The SSID used before the current one.
	String previousSsid = null;
	
	
	/**
	 * The broadcast intent filter that will be used to monitor
	 * Wi-Fi events.
	 */
	private IntentFilter intentFilter;
	
	/**
	 * The Wi-Fi manager.
	 */
	WifiManager wifiManager = null;
	
	/**
	 * Receiver for connectivity events.
	 */
	WiFiStateReceiver wifiStateReceiver = null;
	
	/**
	 * Non-negative codes are success (0) or progress steps sent while a connect runs. Negative
	 * codes are failures passed to notifyConnectionResult.
	 */
	public static final int SUCCESS     = 0;
	public static final int CONNECTING  = 1;
	public static final int ENABLING_WIFI   = 2;
	public static final int UPDATING_NETWORK = 3;
	public static final int ADDING_NETWORK = 4;
	public static final int RECONNECTING = 5;
	public static final int ERROR_ENABLING_WIFI 	= -1001;
	public static final int ERROR_ADDING_NETWORK 	= -1002;
	public static final int ERROR_SAVING_NETWORK_CONFIG = -1003;
	public static final int ERROR_UPDATING_NETWORK 	= -1004;
	public static final int ERROR_DISCONNECING_WIFI = -1005;
	public static final int ERROR_TIME_OUT			= -1006;
	
	private CCWiFiManager() {
	};
	
	/**
	 * Retrieves the one and only WiFiManager instance.
	 * @return Retrieves the WiFiManager instance. 
	 */
	public static synchronized CCWiFiManager getInstance() {
		// The instance is cached even when no activity is in front, in which case wifiManager and
		// connectivityManager stay null from then on.
		if (instance == null) {
			// Create the singleton instance.
			instance = new CCWiFiManager();
			// Get the application context.
			Activity ctxt = ForegroundActivity.getActivity();
			// Continue only if initialization to this point has succeeded.
			if (ctxt != null) {
				// Initialize the Wi-Fi manager.
				instance.wifiManager = (WifiManager)ctxt.getSystemService(Context.WIFI_SERVICE);
				// Initialize the connectivity manager.
				instance.connectivityManager =  (ConnectivityManager)ctxt.getSystemService(Context.CONNECTIVITY_SERVICE);
			}
			// Create the receiver dynamically.
			instance.wifiStateReceiver = new WiFiStateReceiver(instance);
			// Create the intent filter.
			instance.intentFilter = new IntentFilter();
			// Register for Wi-Fi state changed actions.
			instance.intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			instance.intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			// Timer for the connection timeout.
			instance.timer = new Timer();
			instance.reconnecting = false;
		}
		
		// Return the singleton instance.
		return instance;
	}


	/**
	 * Set by switchConnectController and cleared only by forgetConnection for the same controller.
	 */
	private AbstractViewController connectController = null;	// Controller of the current connect operation.
		
	// Passphrase of the network to connect to.
	String passphrase;
	
	boolean connected;
	
	/**
	 * Set true by forgetConnection while a listener exists and false by startListen.
	 */
	boolean reconnecting;
	
	/**
	 * Last SSID requested by connect or reconnect, or read by startListen. Its old value moves to
	 * previousSsid each time.
	 */
	String ssid = null;
	
	/**
	 * Switches the controller that receives connection events.
	 */
	private void switchConnectController(AbstractViewController newOwner) {
		// Is this the same owner?
		if (connectController != newOwner) {
			// No, unregister from the old controller.
			if (connectController != null) {
				try {
					// Unregistering a receiver that is not registered with this controller throws,
					// so failures are ignored.
					connectController.unregisterReceiver(wifiStateReceiver);
				}
				catch(Exception e) {
				}
			}
			// Replace it with the new controller.
			connectController = newOwner;
			// Register with the new controller.
			if (connectController != null) {
				connectController.registerReceiver(wifiStateReceiver, intentFilter);
			}
		}
	}
	
	/**
	 * Reports the result of the connect operation and forgets the connection.
	 * @param result
	 */
	final void notifyConnectionResult(CCManagerMessage message, int result) {
		// The result is sent before forgetting, because forgetConnection clears connectController,
		// which is the target of the message.
		sendMessageToController(message, result, connectController);
		forgetConnection(connectController);
	}
	/**
	 * A null controller drops the message. Exceptions from CCManager are printed and never reach
	 * the caller.
	 */
	private static void sendMessageToController(CCManagerMessage message, int result, AbstractViewController controller) {
		if (controller != null) {
    		try {
    			CCManager.getInstance().onCCWifiManagerResponse(message, result, controller);
    		} catch (Exception ex) {
    			ex.printStackTrace();
    		}
    	}
	}
	
	/**
	 * Sends a message with a success code to the listening controller.
	 */
	void notifyListenController(CCManagerMessage message) {
		sendMessageToController(message, SUCCESS, listenController);
	}
	
	/**
	 * Tests whether the Wi-Fi network is connected and the supplicant has completed.
	 */
	static boolean isConnectionComplete(NetworkInfo networkInfo, WifiInfo wifiInfo) {
		// A null networkInfo skips the detailed-state check. A null wifiInfo or SSID makes the
		// result false. Only a CONNECTED network whose supplicant is COMPLETED passes.
		if (networkInfo != null) {
			Log.v("CCwiFi", "Network detailed state: " + networkInfo.getDetailedState());
			if (networkInfo.getDetailedState() != NetworkInfo.DetailedState.CONNECTED) {
				return false;
			}
		}
		if (wifiInfo != null) {
			String currentSsid = wifiInfo.getSSID();
			Log.v("CCwiFi", "Current SSID: " + currentSsid);
			if (currentSsid != null) {
				SupplicantState supplicantState = wifiInfo.getSupplicantState();
				Log.v("CCwiFi", "State: " + supplicantState.toString());
				return supplicantState == SupplicantState.COMPLETED;
			}
		}
		return false;
	}
	
	
	/**
	 * Adds a new network configuration or updates an existing one.
	 */
	int addOrUpdateNetwork(String oldSsid, String newSsid, String passphrase) {
		// find an existing network
		if (oldSsid == null) {
			// With no old SSID, an existing configuration for the new SSID is updated instead of
			// adding a duplicate.
			oldSsid = newSsid;
		}
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		WifiConfiguration newConfig = null;
		boolean isUpdate = false;
		if (configs != null) {
		    Iterator<WifiConfiguration> i = configs.iterator();
		    while (i.hasNext()) {
		        WifiConfiguration config = i.next();
		        // Configured SSIDs are held in quotes, for example old SSID Home matches a
		        // configuration whose SSID is "Home" with quotes. The loop does not stop, so the
		        // last match wins.
		        if (config.SSID.equals('"' + oldSsid + '"')) {
		            // found it			
		            isUpdate = true;
		            newConfig = config;
		        }
		    }
		}
		if (newConfig == null) {
		    newConfig = new WifiConfiguration();
		}
		
	    // set the SSID and passphrase config
	    newConfig.SSID = '"' + newSsid + '"';
		// The SSID and passphrase are wrapped in quotes, as WifiConfiguration expects for
		// plain-text values.
		newConfig.preSharedKey = '"' + passphrase + '"';
		newConfig.status = WifiConfiguration.Status.ENABLED; 
        newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        newConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);        
        newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        newConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);   	        
        newConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        newConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		
	    int networkId = -1;
		if (isUpdate) {
		    // The progress message goes out before the update, so the controller hears
		    // UPDATING_NETWORK even if the update then fails.
		    sendMessageToController(CCManagerMessage.CONNECT_TO_WIFI, UPDATING_NETWORK, connectController);
		    // update network
		    networkId = wifiManager.updateNetwork(newConfig);
		    // WifiManager returns -1 when it rejects the configuration.
		    if (networkId == -1) {
		        return ERROR_UPDATING_NETWORK;
		    }
		} else {
		    // add network
		    sendMessageToController(CCManagerMessage.CONNECT_TO_WIFI, ADDING_NETWORK, connectController);
		    networkId = wifiManager.addNetwork(newConfig);			
		    if (networkId == -1) {
		        return ERROR_ADDING_NETWORK;
		    }
		}
		
		// turn the network on
		wifiManager.enableNetwork(networkId, true);
		if (!wifiManager.saveConfiguration()) {			
		    return ERROR_SAVING_NETWORK_CONFIG;
		}
		
		return SUCCESS;
	}
	
	
	/**
	 * Saves the configured network list, so it survives the radio being turned off and on.
	 */
	void saveNetworkList() {
		wifiManager.saveConfiguration();
	}

	/**
	 * Connect to a new Wifi network. 
	 * @param ssid SSID of the network
	 * @param controller Controller that will get the response.
	 */
	public void connect(String ssid, 
			String passphrase, 
			
			AbstractViewController controller) {
		// Keeping the old SSID lets addOrUpdateNetwork rewrite that configuration. For example,
		// connect("A") and then connect("B") renames A's entry to B.
		previousSsid = this.ssid;
		this.ssid = ssid;
		this.passphrase = passphrase;
		// Start the connection timeout, in place of any still pending.
		if (timeoutTask != null) {
			timeoutTask.cancel();
		}
		// Only one timeout is pending at a time: the previous one is cancelled before this one is
		// scheduled for RECONNECTTIMEOUT ms.
		timeoutTask = new WiFiReconnectTask(this);
		timer.schedule(timeoutTask, RECONNECTTIMEOUT);
		// Switch the controllers.
		switchConnectController(controller);
		// Start the reconnection process.
		if (wifiManager.isWifiEnabled()) {
			// With the radio already on, the network is added at once. Only an immediate failure
			// is reported here, and success is left to the receiver or the timeout.
			wifiStateReceiver.setStatus(WiFiConnectStatus.STATUS_ADDING);
			sendMessageToController(CCManagerMessage.CONNECT_TO_WIFI, ENABLING_WIFI, controller);
			int rc = addOrUpdateNetwork(previousSsid, this.ssid, this.passphrase);
			if (rc != SUCCESS) {
				notifyConnectionResult(CCManagerMessage.CONNECT_TO_WIFI, rc);
			}
		}
		else {
			// With the radio off, only the enable request is made here, and the receiver's status
			// is set first so that the following state broadcast finds it in STATUS_ENABLING.
			wifiStateReceiver.setStatus(WiFiConnectStatus.STATUS_ENABLING);		
			if (!wifiManager.setWifiEnabled(true)) {
				notifyConnectionResult(CCManagerMessage.CONNECT_TO_WIFI, ERROR_ENABLING_WIFI);
			}
		}
	}
	/**
	 * Stops following the current connect operation.
	 * @param controller
	 */
	public void forgetConnection(AbstractViewController controller) {
		// Cancel the timer.
		if ( timeoutTask != null  ) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
		// Only the controller that owns the connect can detach it, so a stale controller calling
		// in does not cancel another's registration.
		if (connectController != null && controller == connectController) {
				connectController = null;
				controller.unregisterReceiver(wifiStateReceiver); 
		}
		
		// While a listener exists, the shared receiver is put back into listening so it keeps
		// serving that controller.
		if (listenController != null) {
			// Force into listen state.
			reconnecting = true;
			wifiStateReceiver.setStatus(WiFiConnectStatus.STATUS_LISTENING);
		}
	}
	
	// Timer for the connection timeout.
	private Timer	timer;

	/** Timeout for connecting, ms */
	private final static long 	RECONNECTTIMEOUT =  120000;

	/**
	 * Null when no connect or reconnect is pending, and reset to null by forgetConnection.
	 */
	private WiFiReconnectTask timeoutTask;

	/**
	 * Disconnect from the current network.
	 * @param controller Controller that will get messages from the connection.
	 */
	public void reconnect(String ssid, 
			String passphrase, AbstractViewController controller) {
		previousSsid = this.ssid;
		this.ssid = ssid;
		this.passphrase = passphrase;
		
	    // Start the connection timeout, in place of any still pending.
		if (timeoutTask != null) {
			timeoutTask.cancel();
		}
		timeoutTask = new WiFiReconnectTask(this);
	    timer.schedule(timeoutTask, RECONNECTTIMEOUT);

		// The status is set before the radio is switched off, so the resulting state broadcast is
		// seen in STATUS_DISCONNECTING.
		wifiStateReceiver.setStatus(WiFiConnectStatus.STATUS_DISCONNECTING);
		switchConnectController(controller);
		if (!wifiManager.setWifiEnabled(false)) {
			notifyConnectionResult(CCManagerMessage.RECONNECT_TO_WIFI, ERROR_DISCONNECING_WIFI);
		}
	}
	
	/** 
	 * Get the connectivity manager.
	 */
	private ConnectivityManager connectivityManager;
	/**
	 * Test whether connected to Wi-Fi.
	 * @return True if connected to Wi-Fi or running on an emulator without Wi-Fi.
	 * False otherwise.
	 */
	public boolean isWiFiConnected() {
		boolean result = false;
		// Are we running on the emulator?
		if (CCManager.RunningOnEmulator()) {
			// Yes. Pretend to be connected.
			result = true;
		}
		// Is the connectivity manager initialized?
		else if (connectivityManager != null) {
			// Yes. Get the Wi-Fi network information.
			NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Is the Wi-Fi network information available?
			if (wifiNetworkInfo != null) {
				// Yes. Connected on Wi-Fi if the network is reported connected.
				result = wifiNetworkInfo.isConnected();
			}
		}
		// False when no activity was in front at getInstance time, since connectivityManager is
		// then null.
		return result;
	}

	/**
	 * Test whether the Wi-Fi radio is on.
	 * @return True if the Wi-Fi radio is enabled or running on an emulator.
	 * False otherwise.
	 */

	public boolean isWiFiRadioOn() {
		boolean result = false;
		// Are we running on the emulator?
		if (CCManager.RunningOnEmulator()) {
			// Yes. Pretend Wi-Fi radio is on.
			result = true;
		}
		// Is the Wi-Fi radio enabled?
		else if (wifiManager.isWifiEnabled()) {
			// Yes.
			result = true;
		}
		else {
			// Logs the raw WifiManager state number for diagnosis.
			Log.w("CCwiFi", "Wi-Fi not enabled (" + wifiManager.getWifiState() + ")");
			result = false;
		}
		return result;
	}
	
	/**
	 * Controller that listens for Wi-Fi changes.
	 */ 
	AbstractViewController listenController = null;
	
	/**
	 * Callers must only call this with a listener set. The null check keeps it harmless when
	 * assertions are off, as they usually are on Android.
	 */
	private void stopListening() {
		assert(listenController != null);
		if (listenController != null) {
			try {
				listenController.unregisterReceiver(wifiStateReceiver);
			}
			catch (Exception e) {
				assert(false);
			}
			listenController = null;
		}
	}
	
	/**
	 * Start to listen for changing Wifi info.
	 * @param controller Controller that will get messages from the connection.
	 */
	public void startListen(AbstractViewController controller) {
		if (!CCManager.RunningOnEmulator()) {
			// Get the connection info.
			final WifiInfo info = wifiManager.getConnectionInfo();
			previousSsid = ssid;
			ssid = info.getSSID();
			// Connected means the radio is on and the connection info reports an SSID.
			connected  = wifiManager.isWifiEnabled() && (ssid != null);
			reconnecting = false; 
			wifiStateReceiver.setStatus(WiFiConnectStatus.STATUS_LISTENING);
			// Change the listener?
			if (listenController != controller) {
				// Stop the old listener.
				stopListening();
				// Set the new one.
				listenController = controller;
				if (listenController != null) {
					listenController.registerReceiver(wifiStateReceiver, intentFilter);
				}
			}
		}
	}
	/**
	 * Stops listening for Wi-Fi changes.
	 */
	public void stopListen() {
		// On an emulator startListen never registers, so there is nothing to stop.
		if (!CCManager.RunningOnEmulator()) {
			stopListening();
		}
	}

}
