/*
 * Collection predicate matching a ConnectedDevice whose mMACAddress equals the given address
 * ignoring case, so "aa:bb" matches "AA:BB"; a null device address never matches.
 */
package com.zenratra.connect.shared;

final class DeviceMacAddressChecker implements CollectionChecker {
	private ConnectedDevice device;
	private String macAddress;

	DeviceMacAddressChecker(ConnectedDevice dev, String macAddr) {
		device = dev;
		macAddress = macAddr;
	}

	@Override
	public final boolean check(Object member) {
		ConnectedDevice devFromList = (ConnectedDevice) member;
		final String value = devFromList.mMACAddress;
		
		if ((value != null) && (value.compareToIgnoreCase(macAddress) == 0)) {
			return true;
		}
		return false;
	}
}
