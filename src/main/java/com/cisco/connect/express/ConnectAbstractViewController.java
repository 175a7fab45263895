/*
 * Base class for screens that need Wi-Fi. reload sends the user to the router-not-found screen
 * with an error code, and returns true, when the radio is off or not connected. Subclasses call
 * super.reload first and skip their own work when it returns true.
 */
package com.cisco.connect.express;

import android.os.Bundle;

import com.zenratra.connect.shared.AbstractViewController;
import com.zenratra.connect.shared.CCWiFiManager;

public abstract class ConnectAbstractViewController extends AbstractViewController {
	@Override
	protected boolean reload() {
		boolean disconnected = false;
		
		// The radio is checked first, so a radio that is off reports "Wi-Fi Off" even though it is
		// also not connected.
		if (!CCWiFiManager.getInstance().isWiFiRadioOn()) {
			Bundle errorAlertBundle = new Bundle();
			errorAlertBundle.putString("errorCode", "Wi-Fi Off");
        	this.disconnectedFromNetwork(new RouterNotFoundViewController(), errorAlertBundle, true);
        	disconnected = true;
		} else if (!CCWiFiManager.getInstance().isWiFiConnected()) {
			Bundle errorAlertBundle = new Bundle();
			errorAlertBundle.putString("errorCode", "Wi-Fi NotConnected");
        	this.disconnectedFromNetwork(new RouterNotFoundViewController(), errorAlertBundle, true);
        	disconnected = true;
		} 	
		
		return(disconnected);
	}
	
	@Override
	protected void hideSpinner() {
		super.hideSpinner();
	}

}
