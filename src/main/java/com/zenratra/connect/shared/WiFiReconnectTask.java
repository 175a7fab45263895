package com.zenratra.connect.shared;

import java.util.TimerTask;

/**
 * Reports a failed Wi-Fi connection if the Wi-Fi is still not connected when the timer fires.
 */
final class WiFiReconnectTask extends TimerTask
{
	//
	// INITIALIZERS
	//

	/**
	* Constructor
	* @param wiFiManager The CC WIFI manager.
	*/
	WiFiReconnectTask(CCWiFiManager wiFiManager)
	{
		super();
		ccWiFiManager = wiFiManager;
	}

	//
	// METHODS
	//

	/**
	* Implements TimerTask
	*/
	public final void run()
	{
		// check if still not connected
		if (ccWiFiManager.isWiFiConnected() == false)
		{
			// Nothing is reported when the connection succeeded before the timer fired; otherwise
			// ERROR_TIME_OUT is passed as the result.
			ccWiFiManager.notifyConnectionResult(CCManagerMessage.CONNECT_TO_WIFI, CCWiFiManager.ERROR_TIME_OUT);
		}
	}

	//
	// PROPERTIES
	//

	/** The CC WIFI manager */
	private CCWiFiManager ccWiFiManager;
}
