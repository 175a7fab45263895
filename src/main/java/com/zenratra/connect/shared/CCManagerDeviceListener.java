/*
 * Turns device-list change events into CCManager responses addressed to one view controller. It
 * answers only for the single change type given at construction, and ProcessDeviceEvent maps the
 * incoming type and error through CCManager before calling sendResponse.
 */
package com.zenratra.connect.shared;

import com.zenratra.connect.shared.DeviceListManager.DeviceChangeType;

import java.util.EnumSet;

final class CCManagerDeviceListener implements DeviceEventListener {
	private CCManager manager;
	private DeviceListManager.DeviceChangeType changeType;
	private AbstractViewController controller;
	private EnumSet changeTypes;
		
	CCManagerDeviceListener(CCManager mgr, 
							DeviceChangeType type,
							AbstractViewController ctrl) {
		manager = mgr;
		changeType = type;
		controller = ctrl;
		
		changeTypes = EnumSet.of(changeType);
	}
	
	@Override
	public final EnumSet ListensFor() {
		return changeTypes;
	}
	
	@Override
	public final boolean ListensFor(DeviceChangeType type) {
		return changeTypes.contains(type);
	}
	
	@Override
	public final void ProcessDeviceEvent(DeviceChangeType changeType,
			ConnectedDevice device, DeviceError err) {
		CCManagerMessage mesg = CCManager.messageForChangeType(changeType);
		
		// A null device still produces a response, just without an HNAP payload, so the controller
		// is told of the event and its error code.
		if (device != null) {
			HnapMessage info = device.toHnapMessage();
			manager.sendResponse(mesg, CCManager.errorCodeForDeviceError(err), info, controller);
		} else {
			manager.sendResponse(mesg, CCManager.errorCodeForDeviceError(err), null, controller);
		}
	}
}
