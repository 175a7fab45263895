/*
 * Lists the devices the router reports as online, with an icon and name for each. Each row is
 * selectable and opens DeviceDetailsViewController for its MAC. reload checks that any devices
 * exist and leaves the screen if none do. It then subscribes to device notifications and builds
 * the list. Each success notification of a device-related kind rebuilds the list. Any error code
 * goes to the router-not-found screen. refreshDeviceList rebuilds the rows and the selection from
 * scratch each time.
 */
package com.cisco.connect.express;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratra.connect.shared.CCManager;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.ConnectedDevice;
import com.zenratra.connect.shared.DeviceIPInfo;
import com.zenratra.connect.shared.ErrorAlert;
import com.zenratra.connect.shared.ForegroundActivity;
import com.zenratra.connect.shared.HnapMessage;

import java.util.Collection;
import java.util.Iterator;

public class ConnectedDevicesViewController extends ConnectAbstractViewController {
	/**
	 * Holds one inflated row per online device; it is disabled while the details screen opens.
	 */
	ViewGroup devicesListLayout; 
	
	private View.OnClickListener deviceClickListener = new ConnectedDeviceClickListener(this);
	
	/**
	 * Re-checks that devices exist and then starts the details screen, passing the MAC address as
	 * an intent extra. It always returns true.
	 */
	static boolean showDeviceDetails(ConnectedDevicesViewController controller, String macAddress) {
		controller.verifyDevicesPresent();
		// The list stays disabled until onResume enables it again.
		controller.devicesListLayout.setEnabled(false);
		Intent intent = new Intent(controller, DeviceDetailsViewController.class);
		intent.putExtra("com.zenratra.connect.macaddress", macAddress);
		controller.startActivity(intent);
		return true;
	}
	
	@Override
	protected void alertDialogWasDismissed(boolean confirmed) {
	}
	
    final void verifyDevicesPresent() {
      	Collection devices = this.getCCManagerInstance().GetAllDevices();
       	// A null collection and an empty collection are both treated as a failed get-all-devices
       	// call.
       	if (devices == null || devices.size() == 0) {
       		this.disconnectedFromNetwork(CCManagerMessage.DEVICE_ERROR_NOTIFICATION, CCManager.ERROR_HNAP_GET_ALL_DEVICES_CALL_FAILED, new RouterNotFoundViewController(), true);
       	}
    }

	private void refreshDeviceList() {
		
		try {
			CCManager manager = this.getCCManagerInstance();
			
			// When there is no manager, both the list and the spinner are left as they are.
			if (manager != null) {
				Collection items = manager.GetAllDevices();
				LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
								
				if (items != null) {
					// The selection index is saved before clearing, so the selection survives the
					// rebuild.
					int previousSelectedViewIndex = this.getSelectedViewIndex();
					this.clearSelectableViews();				
					this.devicesListLayout.removeAllViews();
					
					Context context = ForegroundActivity.getActivity();
					// This phone's MAC; when it is null, the override below is skipped.
					String extMac = DeviceIPInfo.GetMACAddress(context);					
					Iterator iter = items.iterator();
					int size = 0;
					
					while(iter.hasNext()) {
						ConnectedDevice d = (ConnectedDevice)iter.next();
						
						// The device running this app is always shown as online and wireless
						if (extMac != null && d.mMACAddress != null) {
							if (d.mMACAddress.compareToIgnoreCase(extMac) == 0) {
								// Marking this phone's entry online guarantees that it gets a row
								// below.
								d.mOnline = true;
								d.mWireless = true;
							}
						}
						
						// Offline devices get no row and are not counted in size, so size equals
						// the number of rows.
						if (d.mOnline) {
							View item = inflater.inflate(R.layout.deviceitemrow, null);
							this.devicesListLayout.addView(item);
							
							ImageView image = (ImageView)item.findViewById(R.id.pcDeviceIcon);
							TextView name = (TextView)item.findViewById(R.id.pcDeviceNameText);
							// Each row carries its device's MAC as its tag.
							item.setTag(d.mMACAddress);
							if (image != null) {		
								Drawable drawable;
								 
								// Blocked takes precedence: a blocked wired device still shows the
								// wireless_blocked icon.
								if (d.mBlocked) {
									drawable = this.getResources().getDrawable(R.drawable.wireless_blocked);
								} else if (d.mWireless) {
									drawable = this.getResources().getDrawable(R.drawable.wireless_icon);
								} else {
									drawable = this.getResources().getDrawable(R.drawable.wired_icon);
								}
								image.setImageDrawable(drawable);							
							}
							if (name != null) {
								// The placeholder name is replaced with localized text, as in the
								// naming dialog.
								if (ConnectedDevice.NONAME_PLACEHOLDER.equals(d.mFriendlyName)) {
						            name.setText(this.getString(R.string.unknown_device));									
								} else {
									name.setText(d.mFriendlyName);
								}
							}		
							this.addSelectableView(item, this.deviceClickListener);
							size++;
						}
					}
					
					// Clamps the old index to the new row count. For example, index 5 with 3 rows
					// becomes 2, and with 0 rows it becomes -1.
					if (previousSelectedViewIndex >= size) {
						previousSelectedViewIndex = size - 1;
					}
					this.selectViewAtIndex(previousSelectedViewIndex);
				} 
				
				// Runs even when items is null, so the spinner set up in onCreate is hidden after
				// the first refresh.
				this.hideSpinner();	
			}
				
		} catch(Exception e) {
			// An exception is logged and leaves the list as far as it was built.
			ErrorAlert.logException("CC Devices", e);
		}
	}

    
    @Override
    protected void ccManagerReceiveHnapResponse(String nameSpace, String methodName, HnapMessage message, int errorCode) { 
    }                
	
    @Override
	protected void ccManagerReceiveResponse(CCManagerMessage event, HnapMessage message, int errorCode) {
        switch (errorCode) {
        case CCManager.SUCCESS:
        	// Other success events are ignored.
        	switch (event) {
        	case DEVICE_NAME_NOTIFICATION:
        	case NEW_DEVICE_NOTIFICATION:
            case DEVICE_ONLINE_NOTIFICATION:
            case DEVICE_OFFLINE_NOTIFICATION:
            case DEVICE_INFO_READY:
    			this.refreshDeviceList();
    			break;
        	default:
        		break;
        	}
            break;
        default:
       		// Any error code leaves the screen, even one that came with an event this screen
       		// otherwise ignores.
       		this.disconnectedFromNetwork(event, errorCode, new RouterNotFoundViewController(), true);
       		break;
        }
	}
    
    /**
     * Called when the activity is first created. 
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.devices);
        
        this.devicesListLayout = (ViewGroup)this.findViewById(R.id.connectedDevicesListLayout);
    	// Starts from an empty list behind a spinner until refreshDeviceList fills it.
    	this.devicesListLayout.removeAllViews();
    	    
	    this.showSpinner(R.id.devicesMainRelativeLayout);   	    
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	    	
       	// Re-enables the list that showDeviceDetails disabled.
       	this.devicesListLayout.setEnabled(true);
    }

	@Override
	protected boolean reload() {
	    boolean disconnected = super.reload();
	    
	    if (!disconnected) {
		   	// If no devices are found, the screen leaves, but reload still carries on with the
		   	// steps below.
		   	this.verifyDevicesPresent();   
		   	
       		// The && chain short-circuits: if one registration returns false, the later ones are
       		// skipped. DEVICE_INFO_READY is registered only when all four earlier registrations
       		// succeed.
       		if (this.getCCManagerInstance().startListeningForEvent(CCManagerMessage.NEW_DEVICE_NOTIFICATION, this) &&
       		    this.getCCManagerInstance().startListeningForEvent(CCManagerMessage.DEVICE_NAME_NOTIFICATION, this) &&
       			this.getCCManagerInstance().startListeningForEvent(CCManagerMessage.DEVICE_ONLINE_NOTIFICATION, this) &&
       			this.getCCManagerInstance().startListeningForEvent(CCManagerMessage.DEVICE_OFFLINE_NOTIFICATION, this)) {
       			this.getCCManagerInstance().startListeningForEvent(CCManagerMessage.DEVICE_INFO_READY, this);       				
       		}       		
           	// Builds the list right away, whatever the outcome of the subscriptions.
           	this.refreshDeviceList();
	    }
	    
	    return(disconnected);    
	    
    }
}
