/*
 * Tags the requests, replies and broadcasts exchanged between controllers, managers and services.
 * A tag is often paired with an int result code. For example, CCWiFiManager reports progress and
 * outcomes of a connect under CONNECT_TO_WIFI, with codes such as ENABLING_WIFI, ADDING_NETWORK or
 * an error. It reports a failed radio switch-off under RECONNECT_TO_WIFI. Both go through
 * CCManager.onCCWifiManagerResponse. Constants compare by identity, and ordinal() follows
 * declaration order, so inserting a constant shifts the ordinal of every constant after it.
 */
package com.zenratra.connect.shared;

/**
 * Encapsulates the messages which may be sent to and/or from a CCManager. All Activities and/or
 * Services which need to send a message to CCManager should have a corresponding entry within
 * the list below.
 */
public enum CCManagerMessage {
	/**
	 * Declared first, so its ordinal is 0.
	 */
	UNKNOWN_MESSAGE,					// should never be sent
	/**
	 * Each constant below is one tag. What travels with it, such as a result code or a response
	 * message, is set by the sender and receiver, not by the enum.
	 */
	GET_FIRST_RADIO_INFO,				// Sent from WirelessSettingController to CCManager to retrieve
										// first radio's SSID and security type
	GET_GUEST_ACCESS_MENU_INFO,			// Sent from adminHomeViewController to CCManager to check access right
	GET_ROUTER_SETTINGS_MENU_INFO,      // Sent from adminHomeViewController to CCManager to check access right
	GET_DEVICE_DETAILS,					// Sent to DeviceManager from DeviceDetailsController to get details of device
	DEVICE_INFO_READY,					// Sent from DeviceManager to DeviceDetailsController to notify that
										// device info is available
	DEVICE_REBOOTING,					// Sent to DeviceDetailsController tells it that device is rebooting.
	/**
	 * The comment on each constant names its sender and receiver, so a new message needs such an
	 * entry before any Activity or Service sends it.
	 */
	DEVICE_BLACKLIST_CONFIGURED,		// Feedback from DeviceManager to DeviceDetailsController to confirm
										// addition to the blacklist.
	NEW_DEVICE_NOTIFICATION,			// Broadcast message from DiscoveryService to DeviceManager for a
										// newly discovered device
	DEVICE_NAME_NOTIFICATION,			// Broadcast message from DiscoveryService to DeviceManager notifying
										// that a device name has changed
	DEVICE_ONLINE_NOTIFICATION,			// Broadcast message from DiscoveryService to DeviceManager notifying
										// that a device has reconnected
	DEVICE_OFFLINE_NOTIFICATION,		// Broadcast message from DiscoveryService to DeviceManager notifying
										// that a device has disconnected
	DEVICE_BLOCKED_NOTIFICATION,		// Broadcast message from DiscoveryService to DeviceManager notifying
										// that a device has been blocked access to the network
	DEVICE_ALLOWED_NOTIFICATION,		// Broadcast message from DiscoveryService to DeviceManager notifying
										// that a device has been unblocked (access restored)
	DEVICE_WIRED_NOTIFICATION,			// Broadcast message from DiscoveryService to DeviceManager notifying
										// that a device connected by wire
	DEVICE_WIRELESS_NOTIFICATION,		// Broadcast message from DiscoveryService to DeviceManager notifying
										// that a device has connected wirelessly.
	DEVICE_ERROR_NOTIFICATION,			// Broadcast message from DiscoveryService to DeviceManager notifying
										// that an unexpected error has occured.
	FIND_ROUTER,						// Sent from DiscoverySetupController to DiscoveryService to start the
										// discovery/setup process
	SUPPORT_CHECK,						// Sent from DiscoverySetupController to DiscoveryService to verify that
										// the selected router is supported by this application
	PUSH_WPS_BUTTON,					// Sent from DiscoverySetupController to DiscoveryService to transmit a
										// WPS message.
	CONNECT_TO_WIFI,					// Sent from DiscoverySetupController to CCManager to connect to a
										// specified WiFi network
	RECONNECT_TO_WIFI,					// Sent from WirelessSettingsController to CCManager to perform an
										// intentional WiFi reconnect
	NEW_WIFI_NETWORK,					// Sent from DiscoverySetupController to DiscoveryService to notify of
										// a new wireless network
	WIFI_RECONNECTED,					// Broadcast message from DiscoveryService to DiscoverySetupController
										// signalling that a Wifi reconnect has succeeded.
	WIFI_DISCONNECTED,					// Broadcast message from CCManager to DiscoverySetupController
										// signalling that a Wifi disconnect has succeeded.
	CHECK_FW_UPDATE,					// Sent from FWUpdateController to DeviceManager to check if a Firmware
										// Update is available.
	RENEW_IP,							// Sent from DiscoverySetupController to DiscoveryService to request a
										// new IP address.
	WAIT_FOR_DEVICE_READY,				// Sent from DiscoverySetupController to DiscoveryService to wait for
										// the reboot to complete.
	SEND_RESPONSE,						// Send from DiscoveryService to DiscoverySetupController to tell it
										// that it has a HnapResponse ready.
	LAUNCH_VIDEO,						// Sent to Home Screen with a video URL to be played in the YouTube
										// or video player.
	GET_NEW_APP_AVAILABILITY,			// Sent to Eds Manager by Home Controller to see if a new version of
										// the app has been published.
	SET_NEW_APP_DOWNLOADED;
}
