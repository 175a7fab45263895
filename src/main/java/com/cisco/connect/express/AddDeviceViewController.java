/*
 * Offers three ways to add a device: the connected-device list, manual Wi-Fi settings, and WPS.
 * Each row's listener is handed this controller, and three static helpers each create the matching
 * controller and start it from here. reload rebuilds the selectable rows each time. It hides the
 * manual row or the WPS row when the manager reports that the feature is not supported. onResume
 * re-enables all three rows.
 */
package com.cisco.connect.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.HnapMessage;

public class AddDeviceViewController extends ConnectAbstractViewController {
	
	ViewGroup devicesLayout; 
	ViewGroup manualLayout; 
	ViewGroup wpsLayout; 

	AddDeviceManualViewController manualController;
	ConnectedDevicesViewController devicesController;
	AddDeviceWPSViewController wpsController;
	
	
	/**
	 * Created during field initialisation, before onCreate finds the layouts they will be attached
	 * to.
	 */
	private View.OnClickListener devicesClickListener = new AddDeviceDevicesClickListener(this);
	private View.OnClickListener manualClickListener = new AddDeviceManualClickListener(this);
	private View.OnClickListener wpsClickListener = new AddDeviceWPSClickListener(this);

	/**
	 * Keeps the new controller in a field and starts it with this activity as the launcher.
	 */
	static void showConnectedDevices(AddDeviceViewController controller) {
		controller.devicesController = new ConnectedDevicesViewController();
		controller.devicesController.start(controller);
	}
	
	static void showManualSetup(AddDeviceViewController controller) {
		controller.manualController = new AddDeviceManualViewController();
		controller.manualController.start(controller);
	}
	
	static void showWpsSetup(AddDeviceViewController controller) {
		controller.wpsController = new AddDeviceWPSViewController();
		controller.wpsController.start(controller);
	}

    @Override
    public void start(Activity a) {    	
    	// Launches a fresh activity of this class. The instance start is called on only picks the
    	// class; Android creates the instance that is shown.
    	Intent intent = new Intent().setClass(a, this.getClass());
        a.startActivity(intent);
    }
    
    @Override
    protected void alertDialogWasDismissed(boolean confirmed) {
	}	

    @Override
    protected void ccManagerReceiveHnapResponse(String nameSpace, String methodName, HnapMessage message, int errorCode) { 
    }      
	
    @Override
	protected void ccManagerReceiveResponse(CCManagerMessage event, HnapMessage message, int errorCode) {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        
        setContentView(R.layout.adddevice);
        
        this.devicesLayout = (ViewGroup)findViewById(R.id.devicesLayout);
        this.manualLayout = (ViewGroup)findViewById(R.id.manualLayout);
        this.wpsLayout = (ViewGroup)findViewById(R.id.wpsLayout);
    }

    @Override
    public void onResume() {
    	super.onResume();
    	    	
       	// Re-enables every row each time the screen returns to the foreground.
       	this.devicesLayout.setEnabled(true);
    	this.manualLayout.setEnabled(true);
    	this.wpsLayout.setEnabled(true);
    }
	
	@Override
	protected boolean reload() {
		boolean disconnected = super.reload();
		
		if (!disconnected) {
		    // Clearing first keeps repeated reloads from registering the same rows twice.
		    this.clearSelectableViews();
		    this.addSelectableView(this.devicesLayout, this.devicesClickListener);
		    
		    // The manual row is selectable only when the router supports a radio query. Otherwise
		    // it is removed from the layout and never registered.
		    if (this.getCCManagerInstance().supportsRadioQuery()) { 
		    	this.addSelectableView(this.manualLayout, this.manualClickListener);
		    } else {
		    	this.manualLayout.setVisibility(View.GONE);
		    }
		    
		    if (this.getCCManagerInstance().supportsWPS()) { 
		        this.addSelectableView(this.wpsLayout, this.wpsClickListener);		    	
		    } else {
		    	// GONE removes the WPS row from the layout entirely, not just from view.
		    	this.wpsLayout.setVisibility(View.GONE);
		    }
		}
		
	    return(disconnected);    
	}
}
