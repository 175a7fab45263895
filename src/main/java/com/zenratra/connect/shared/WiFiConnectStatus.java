package com.zenratra.connect.shared;

/**
 * Stage of WiFiStateReceiver; a reconnect runs DISCONNECTING, ENABLING, ADDING, then DONE.
 */
enum WiFiConnectStatus {
	/*
	 * Waiting for Wi-Fi to come up before the network is added.
	 */	
	STATUS_ENABLING,
	
	/*
	 * Waiting for the added network to connect.
	 */
	STATUS_ADDING,
	
	/*
	 * Connection process is complete.
	 */
	STATUS_DONE,
	
	/*
	 * Waiting for Wi-Fi to be disabled before it is enabled again.
	 */
	STATUS_DISCONNECTING,
	
	/*
	 * The receiver is listening for Wi-Fi disconnects and connects.
	 */
	STATUS_LISTENING
}
