/*
 * Drives CCWiFiManager's connection steps from Wi-Fi state and network state broadcasts, acting on
 * the stage last set through setStatus. Disconnecting waits for Wi-Fi to turn off and then
 * re-enables it. Enabling adds the network, and adding reports success. Listening reports drops,
 * reconnects and network changes through the manager's connected and ssid fields.
 */
package com.zenratra.connect.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

final class WiFiStateReceiver extends BroadcastReceiver {
	private CCWiFiManager ccWiFiManager;
	/**
	 * Starts at STATUS_DONE, so broadcasts are ignored until the owner sets a stage.
	 */
	private WiFiConnectStatus status = WiFiConnectStatus.STATUS_DONE;

	WiFiStateReceiver(CCWiFiManager mgr) {
		ccWiFiManager = mgr;
	}

	public final void setStatus(WiFiConnectStatus stat) {
		status = stat;
	}
	
	@Override 
	public final void onReceive(Context context, Intent intent) {
		boolean wifiEnabled;
		int wifiStatus;
		NetworkInfo.DetailedState detailedState;
		NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

		wifiEnabled = ccWiFiManager.wifiManager.isWifiEnabled();
		// Default for a broadcast with no Wi-Fi state extra; it matches no WIFI_STATE constant, so
		// it never equals WIFI_STATE_UNKNOWN below.
		wifiStatus = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1234);
		WifiInfo wifiInfo = ccWiFiManager.wifiManager.getConnectionInfo();

		String action = intent.getAction();

		if (!action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)
				&& !action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			// The method was called for a reason unrelated to Wi-Fi changes.
			return;
		}

		// This is an asynchronous operation; each broadcast advances the
		// current stage of the connection process.
		switch (status) {
		case STATUS_LISTENING:
			// Without network info the state counts as FAILED and matches no state check below, so
			// only a disabled radio can still report a drop.
			detailedState = NetworkInfo.DetailedState.FAILED;
			
			if (networkInfo != null) {
				detailedState = networkInfo.getDetailedState();
			}
			
			if (ccWiFiManager.connected) {
				// A disabled radio, a disconnect or a new IP address request each mark the link as
				// lost.
				if (!wifiEnabled ||
						(NetworkInfo.DetailedState.DISCONNECTED == detailedState) || 
						(NetworkInfo.DetailedState.OBTAINING_IPADDR == detailedState)) {
					ccWiFiManager.connected = false;
					ccWiFiManager.notifyListenController(CCManagerMessage.WIFI_DISCONNECTED);
					
					if (!wifiEnabled  && ccWiFiManager.reconnecting) {
						ccWiFiManager.saveNetworkList();
						ccWiFiManager.wifiManager.setWifiEnabled(true);
					}
					break;
				}
			} else if (NetworkInfo.DetailedState.CONNECTED == detailedState) {
				String ssid = null;
				
				ccWiFiManager.connected = true;
				
				if (wifiInfo != null) {
					ssid = wifiInfo.getSSID();
				}
				
				// Only a differing, already known SSID counts as a new network; with no stored
				// SSID, the first connection is reported as a reconnect.
				if (ccWiFiManager.ssid != null && !ccWiFiManager.ssid.equals(ssid)) {
					ccWiFiManager.previousSsid = ssid;
					ccWiFiManager.ssid = ssid;
					ccWiFiManager.notifyListenController(CCManagerMessage.NEW_WIFI_NETWORK);
					break;
				}
				ccWiFiManager.connected = true;
				ccWiFiManager.notifyListenController(CCManagerMessage.WIFI_RECONNECTED);
			}
			break;
		case STATUS_DONE:
			// Do nothing. The class should be listening unless forced to shut
			// down.
			break;
		case STATUS_DISCONNECTING:
			// Wi-Fi is enabled again only once it is fully disabled; ERROR_ENABLING_WIFI reports that enabling
			// was refused.
			if (WifiManager.WIFI_STATE_DISABLED == ccWiFiManager.wifiManager.getWifiState()) {
				// The stage moves to ENABLING before setWifiEnabled, so broadcasts caused by that
				// call are handled by the enabling step.
				ccWiFiManager.wifiStateReceiver.setStatus(WiFiConnectStatus.STATUS_ENABLING);
				wifiEnabled = ccWiFiManager.wifiManager.setWifiEnabled(true);
				if (!wifiEnabled) {
					ccWiFiManager.notifyConnectionResult(CCManagerMessage.RECONNECT_TO_WIFI,
							CCWiFiManager.ERROR_ENABLING_WIFI);
				}
			}
			break;
		case STATUS_ENABLING:
			if (wifiEnabled) {
				int error;
				
				error = ccWiFiManager.addOrUpdateNetwork(ccWiFiManager.previousSsid, ccWiFiManager.ssid, ccWiFiManager.passphrase );
				// The stage moves to ADDING even when adding failed, so later broadcasts only wait
				// for the connection to complete.
				setStatus(WiFiConnectStatus.STATUS_ADDING);
				
				if (error != CCWiFiManager.SUCCESS) {
					ccWiFiManager.notifyConnectionResult(
							CCManagerMessage.CONNECT_TO_WIFI, error);
				}
				break;
			}
			
			// Wi-Fi could not be brought up.
			if (WifiManager.WIFI_STATE_UNKNOWN == wifiStatus) {
				ccWiFiManager.notifyConnectionResult(CCManagerMessage.CONNECT_TO_WIFI,
						CCWiFiManager.ERROR_ENABLING_WIFI);
			}
			break;
		case STATUS_ADDING:
			// Only success is reported here, and the stage returns to DONE, so later broadcasts
			// are ignored.
			if (CCWiFiManager.isConnectionComplete(networkInfo, wifiInfo)) {
				setStatus(WiFiConnectStatus.STATUS_DONE);
				ccWiFiManager.notifyConnectionResult(CCManagerMessage.CONNECT_TO_WIFI,
						CCWiFiManager.SUCCESS);
			}
			break;
		}
	}
}
