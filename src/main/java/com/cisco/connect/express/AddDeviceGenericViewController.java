/*
 * Queues the MAC addresses of online wireless devices and shows a naming dialog for each one in
 * turn, renaming the device through the manager when the user confirms. queueDevice records the
 * address under queueLock and then calls processNextDevice. processNextDevice opens at most one
 * dialog at a time, guarded by the processing flag. alertDialogWasDismissed clears the flag and
 * pulls the next address. onCreate must run before queueDevice, because it creates the lock and
 * both collections.
 */
package com.cisco.connect.express;

import android.os.Bundle;
import android.util.AndroidException;

import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.CollectionUtils;
import com.zenratra.connect.shared.ConnectedDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AddDeviceGenericViewController extends ConnectAbstractViewController {
	
	/**
	 * A first-in, first-out list of addresses still waiting for a dialog; the head is at index 0.
	 */
	private ArrayList		pendingDeviceMacs;
	/**
	 * Keyed by address.hashCode(). Entries are only ever added, so an address already queued is
	 * not queued again while this screen exists.
	 */
	private HashMap			pendingDeviceHashes;
	private Object			queueLock;
	private ConnectedDevice	currentDevice;
	private NameNewDeviceDialog renameDialog;
	/**
	 * True from the moment a dialog is opened until it is dismissed.
	 */
	private AtomicBoolean processing = new AtomicBoolean(false);
	
	private void processNextDevice() {
		// While a dialog is open nothing happens; the dismissal handler calls this again.
		if (!this.processing.get()){
			ConnectedDevice device;
			
			synchronized(this.queueLock) {
				if (this.pendingDeviceMacs.size() == 0) {
					return;
				}
				
				// If the manager does not know the head address yet, it stays at the head and is
				// retried on the next call.
				device = this.getCCManagerInstance().GetDevice((String)this.pendingDeviceMacs.get(0));
				if (device == null) {
					return;
				}
			}
			
			this.processing.set(true);
			synchronized(this.queueLock) {
				this.pendingDeviceMacs.remove(0);			
			}
			
			this.currentDevice = device;
			// The placeholder name and IP are replaced with localized text, so the dialog shows a
			// readable name.
			if (ConnectedDevice.NONAME_PLACEHOLDER.equals(this.currentDevice.mFriendlyName)) {
				this.currentDevice.mFriendlyName = this.getString(R.string.unknown_device);
			}
			
			if (ConnectedDevice.NONAME_PLACEHOLDER.equals(this.currentDevice.mIPAddress)) {
				this.currentDevice.mIPAddress = this.getString(R.string.unknown_ip);
			}
			
			this.renameDialog = new NameNewDeviceDialog();
			this.renameDialog.name = this.currentDevice.mFriendlyName;
			this.renameDialog.show(this);
		}
	}
			
	protected final void startListeningForDeviceEvents() {
	    this.getCCManagerInstance().startListeningForEvent(CCManagerMessage.NEW_DEVICE_NOTIFICATION, this);
	    this.getCCManagerInstance().startListeningForEvent(CCManagerMessage.DEVICE_ONLINE_NOTIFICATION, this);
	}
	
	protected final boolean queueDevice(String address) {
		boolean queued = false;
		
		if (address != null) {
			// Only a device that is currently online and wireless is queued. A wired device, or
			// one that is not found, makes this method return false.
			ConnectedDevice device = (ConnectedDevice)CollectionUtils.findSingle(this.getCCManagerInstance().GetOnlineDevices(), new ConnectedDeviceMacMatcher(this, address));
			
			if (device != null && device.mWireless) {
				synchronized (this.queueLock) {
					if (!this.pendingDeviceHashes.containsKey(address.hashCode())) {
						this.pendingDeviceMacs.add(address);			
						this.pendingDeviceHashes.put(address.hashCode(), address);
						queued = true;				
					}	
				}				
			}
	
			// Runs even when nothing new was queued, so an address waiting at the head gets
			// another chance.
			this.processNextDevice();
		}

		return(queued);
	}
	
	@Override
	protected void alertDialogWasDismissed(boolean confirmed) {
		if (confirmed) {
			String name = this.renameDialog.name;
			
			// A rename failure is only logged; the queue still advances below.
			if (name != this.currentDevice.mFriendlyName && ! name.equals(ConnectedDevice.NONAME_PLACEHOLDER)) {
				try {
					this.getCCManagerInstance().renameDevice(this.currentDevice.mMACAddress, name);
				} catch (AndroidException e) {
					e.printStackTrace();
				}				
			}
		}
		// Cleared on both confirm and cancel, so the next queued device always gets its dialog.
		this.processing.set(false);
		this.processNextDevice();		
	}

	/**
	 * Called when the activity is first created. 
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The lock and the collections must exist before any device event reaches queueDevice.
		this.queueLock = new Object();
		this.pendingDeviceMacs = new ArrayList();		
		this.pendingDeviceHashes = new HashMap();		
	}
	
	@Override
	protected boolean reload() {
		// Starts listening for new and online devices only when the Wi-Fi check reports that the
		// phone is still connected.
		boolean disconnected = super.reload();
		
		if (!disconnected) {
			this.startListeningForDeviceEvents();
		}		
		
		return(disconnected);
	}
}
