/*
 * Callback for device-list change events, with methods for a listener to report which change types
 * it handles.
 */
package com.zenratra.connect.shared;

import java.util.EnumSet;

public interface DeviceEventListener {
	public void ProcessDeviceEvent(DeviceListManager.DeviceChangeType type, ConnectedDevice device, DeviceError error);
	public boolean ListensFor(DeviceListManager.DeviceChangeType type);
	public EnumSet ListensFor();
}
