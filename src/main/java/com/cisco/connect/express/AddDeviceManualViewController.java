/*
 * Shows the SSID, key and security type of the router's first radio, so a device can be set up by
 * hand. Meanwhile it queues wireless devices that join, so they can be named. reload requests
 * GET_FIRST_RADIO_INFO behind a spinner. ccManagerReceiveResponse fills the views from that reply
 * and passes new-device and online-device notifications to queueDevice. Any error code sends the
 * user to the router-not-found screen.
 */
package com.cisco.connect.express;

import android.os.Bundle;
import android.widget.TextView;

import com.zenratra.connect.shared.CCManager;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.ConnectedDevice;
import com.zenratra.connect.shared.HnapMessage;

public class AddDeviceManualViewController extends AddDeviceGenericViewController {

    private TextView	ssidView;
    private TextView	passwordView;
    private TextView	securityTypeView;
    
	@Override
	protected boolean reload() {
	    boolean disconnected = super.reload();

	    if (!disconnected) {
		    this.startListeningForDeviceEvents();
	
	        // The spinner covers mainLayout until the radio-info reply hides it.
	        this.showSpinner(R.id.mainLayout);
	        this.getCCManagerInstance().runGenericRequest(CCManagerMessage.GET_FIRST_RADIO_INFO, this);    
	    }
	    
	    return(disconnected);
	    
    }
	
    @Override
    protected void ccManagerReceiveHnapResponse(String nameSpace, String methodName, HnapMessage message, int errorCode) { 
    }                
	
    @Override
	protected void ccManagerReceiveResponse(CCManagerMessage event, HnapMessage message, int errorCode) {
    	switch(errorCode) {
    	case CCManager.SUCCESS:
    		if (event == CCManagerMessage.GET_FIRST_RADIO_INFO) {
    			CharSequence ssid = message.getString("SSID");
    			CharSequence password = message.getString("Key");
    			String security = message.getString("Encryption");
    			
    			// A missing Encryption value is treated as empty and falls through to "none".
    			if (security == null) {
    				security = "";
    			}
    			
    			this.ssidView.setText(ssid);
    			this.passwordView.setText(password);
    			
    			// The mapping is: any value that begins with WEP gives wep, TKIP gives wpa, AES
    			// gives wpa2, TKIPORAES gives wpa2_or_wpa, and anything else gives none.
    			if (security.startsWith("WEP")) {
    				this.securityTypeView.setText(R.string.wep);
    			} else if (security.equals("TKIP")) {
    				this.securityTypeView.setText(R.string.wpa);
    			} else if (security.equals("AES")) {
    				this.securityTypeView.setText(R.string.wpa2);
    			} else if (security.equals("TKIPORAES")) {
    				this.securityTypeView.setText(R.string.wpa2_or_wpa);
    			} else {
    				this.securityTypeView.setText(R.string.none);
    			}
    			
    			this.hideSpinner();
    		} else if (event == CCManagerMessage.NEW_DEVICE_NOTIFICATION || event == CCManagerMessage.DEVICE_ONLINE_NOTIFICATION) {
    			// Parses the notification into a device. queueDevice then keeps it only if it is
    			// online and wireless.
    			ConnectedDevice device = new ConnectedDevice(message);
    			
    			this.queueDevice(device.mMACAddress);		
    		}
    		break;
    	default:
    		// Any non-success code leaves the screen, whether it came from the radio query or from
    		// a device notification.
    		disconnectedFromNetwork(event, errorCode, new RouterNotFoundViewController(), true);
    		break;
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.adddevicemanual);
        
        // These views must be set here, because the radio-info reply writes into them.
        this.ssidView = (TextView)this.findViewById(R.id.ssidText);       
        this.passwordView = (TextView)this.findViewById(R.id.passwordText);       
        this.securityTypeView = (TextView)this.findViewById(R.id.securityTypeText);       
    }

}
