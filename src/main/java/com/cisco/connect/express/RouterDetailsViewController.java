/*
 * Shows read-only details about the connected router, filled from one GET_DEVICE_DETAILS request
 * made in reload. The response handler runs two passes over the result code. The first pass fills
 * the basic identity fields for success and for the four WAN-specific error codes, because those
 * codes still carry model, serial, firmware and address data. The second pass fills the WAN type
 * and WAN IP fields with the loaded value, a failure label or a connection-error label. Any other
 * code hands off to the router-not-found screen.
 */
package com.cisco.connect.express;

import android.os.Bundle;
import android.widget.TextView;

import com.zenratra.connect.shared.CCManager;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.HnapMessage;

public class RouterDetailsViewController extends ConnectAbstractViewController {

	private TextView modelNameText;
	private TextView modelNumberText;
	private TextView serialNumberText;
	private TextView fwVersionText;
	private TextView wanTypeText;
	private TextView lanIPText;
	private TextView wanIPText;
	private TextView deviceIPText;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routerdetails);
        
		modelNameText = (TextView) findViewById(R.id.modelNameText);
		modelNumberText = (TextView) findViewById(R.id.modelNumberText);
		serialNumberText = (TextView) findViewById(R.id.serialNumberText);
		fwVersionText = (TextView) findViewById(R.id.fwVersionText);
		wanTypeText = (TextView) findViewById(R.id.wanTypeText);
		lanIPText = (TextView) findViewById(R.id.lanIPText);
		wanIPText = (TextView) findViewById(R.id.wanIPText);
		deviceIPText = (TextView) findViewById(R.id.deviceIPText);
		
		// The spinner covers the layout until ccManagerReceiveResponse hides it after the details
		// request in reload answers.
		showSpinner(R.id.mainLayout);
    }
    
    protected boolean reload() {
		// A true result from the base reload ends this reload early and skips the request; a false
		// result continues.
		if (super.reload()) return true;
		// Clears the cached WAN settings so the WAN type and IP are fetched again each time rather
		// than served from an earlier answer.
		getCCManagerInstance().clearMethodCache("GetWanSettings");
		getCCManagerInstance().runGenericRequest(CCManagerMessage.GET_DEVICE_DETAILS, this);

    	return false;
    }
    
    protected void alertDialogWasDismissed(boolean confirmed) {}
    
    protected void ccManagerReceiveResponse(CCManagerMessage messageType, HnapMessage respMessage, int result) {
    	// First pass: every code listed here means the device-level fields in the response are
    	// usable, even when the WAN lookup failed.
    	switch (result) {
    	case CCManager.SUCCESS:
    	case CCManager.ERROR_HNAP_GETWANSETTINGS:
		case CCManager.ERROR_HNAP_GETWANCONNECTIONINFO:
		case CCManager.ERROR_WAN_CONNECTION_TYPE:
		case CCManager.ERROR_HNAP_GETDSLSETTINGS:
			modelNameText.setText(respMessage.getString("ModelDescription"));
			modelNumberText.setText(respMessage.getString("ModelName"));
			serialNumberText.setText(respMessage.getString("SerialNumber"));
			fwVersionText.setText(respMessage.getString("FirmwareVersion"));
			lanIPText.setText(respMessage.getString("LANIP"));
			deviceIPText.setText(respMessage.getString("DeviceIP"));
			break;
    	}
    	// Second pass: picks the WAN line text. For example, ERROR_HNAP_GETDSLSETTINGS sets the
    	// basic fields in the first pass, then shows the type as "DSL" with a load-failure IP.
    	switch (result) {
    	case CCManager.SUCCESS:
			wanTypeText.setText(respMessage.getString("WANConnectionType"));
			wanIPText.setText(respMessage.getString("IPAddress"));
    		break;
		case CCManager.ERROR_HNAP_GETWANCONNECTIONINFO:
		case CCManager.ERROR_HNAP_GETWANSETTINGS:
    		wanTypeText.setText(R.string.load_failure);
			wanIPText.setText(R.string.load_failure);
			break;
		case CCManager.ERROR_WAN_CONNECTION_TYPE:
			wanTypeText.setText(R.string.connection_error);
			wanIPText.setText(R.string.connection_error);
			break;
		case CCManager.ERROR_HNAP_GETDSLSETTINGS:
			wanTypeText.setText("DSL");
			wanIPText.setText(R.string.load_failure);
			break;
		default:
			// Any code not matched above, including those the first pass skipped, is treated as
			// losing the router, and that screen is shown.
			disconnectedFromNetwork(messageType, result, new RouterNotFoundViewController(), true);
			break;
		}
    	// Runs for every result code, including the disconnect path, so the spinner never stays
    	// up.
    	hideSpinner();
    }
    
    protected void ccManagerReceiveHnapResponse(String namespace, String methodName, HnapMessage respMessage, int result) {
    }

}
