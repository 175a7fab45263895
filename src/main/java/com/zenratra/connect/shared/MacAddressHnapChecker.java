/*
 * Collection predicate matching an HnapMessage whose MAC address equals the given one, ignoring
 * case.
 */
package com.zenratra.connect.shared;

final class MacAddressHnapChecker implements CollectionChecker {
	private HnapMessage message;
	private String macAddress;

	MacAddressHnapChecker(HnapMessage mesg, String macAddr) {
		message = mesg;
		macAddress = macAddr;
	}

	@Override
	public final boolean check(Object member) {
		HnapMessage hnapMsg = (HnapMessage) member;
		String value = hnapMsg.getString("MacAddress");
		// The upper-case key is read only when "MacAddress" is absent; with neither key the member
		// never matches.
		if (value == null) {
			value = hnapMsg.getString("MACAddress");
		}
		
		if ((value != null) && value.compareToIgnoreCase(macAddress) == 0) {
			return true;
		}
		return false;
	}
}
