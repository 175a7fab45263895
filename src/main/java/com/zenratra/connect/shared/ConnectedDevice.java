/*
 * Models one device seen on the network (MAC, IP, display name, and online, blocked and wireless
 * flags) plus an atomic dirty flag. An instance is built by copying another device, by reading an
 * HnapMessage, or from a MAC alone with placeholder text. toHnapMessage writes the same fields
 * back under the keys the message constructor reads. equals and hashCode go by the trimmed,
 * upper-cased MAC alone, so an updated record counts as the same device, while IsEqual compares
 * every field to spot changes.
 */
package com.zenratra.connect.shared;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectedDevice {
	/**
	 * Marker the MAC-only constructor stores in the IP and name fields, kept apart from the
	 * "Unknown IP" and "Unknown Device" defaults used when a message lacks those values.
	 */
	public static String NONAME_PLACEHOLDER = "~~&&noname_placeholder&&~~";
	
	public String mMACAddress;
	public String mIPAddress;
	public String mFriendlyName;
	public boolean mOnline;
	public boolean mBlocked;
	public boolean mWireless;
	/**
	 * An AtomicBoolean, so each read and write of the flag is atomic across threads.
	 */
	private AtomicBoolean dirtyState;
	
	public ConnectedDevice(ConnectedDevice device) {
		if (device == null)
			throw new NullPointerException("Cannot construct from null device.");
		
		mMACAddress = device.mMACAddress;
		mIPAddress = device.mIPAddress;
		mFriendlyName = device.mFriendlyName;
		mOnline = device.mOnline;
		mBlocked = device.mBlocked;
		mWireless = device.mWireless;
		// The copy gets its own AtomicBoolean seeded with the source's current value, so a later
		// SetDirtyState on either object leaves the other unchanged.
		this.dirtyState = new AtomicBoolean(device.GetDirtyState());
	}
	
	public ConnectedDevice(HnapMessage message) {
		if (message == null) {
			throw new NullPointerException("Cannot construct from null message.");
		}

		mMACAddress = message.getString("MACAddress");
		// Both key spellings are accepted; if neither is present the MAC stays null.
		if (mMACAddress == null) mMACAddress = message.getString("MacAddress");
		// A missing or empty IP falls back to "Unknown IP"; the name below does the same with
		// "Unknown Device".
		if (message.getString("IPAddress") == null || message.getString("IPAddress").length() == 0) {
			mIPAddress = "Unknown IP";
		} else {
			mIPAddress = message.getString("IPAddress");
		}
		if (message.getString("FriendlyName") == null || message.getString("FriendlyName").length() == 0) {
			mFriendlyName = "Unknown Device";
		} else {
			mFriendlyName = message.getString("FriendlyName");
		}
		mOnline = message.getBoolean("Online");
		mBlocked = message.getBoolean("Blocked");
		mWireless = message.getBoolean("Wireless");
		
		this.dirtyState = new AtomicBoolean(false);
	}
	
	public ConnectedDevice(String macAddress) {
		if (macAddress == null)
			throw new NullPointerException("Cannot construct from null MAC address.");
		
		mMACAddress = macAddress;
		mIPAddress = NONAME_PLACEHOLDER;
		mFriendlyName = NONAME_PLACEHOLDER;
		mOnline = false;
		mBlocked = false;
		mWireless = false;
		
		this.dirtyState = new AtomicBoolean(false);	
	}
	
	public boolean GetDirtyState() {
		return this.dirtyState.get();
	}
	
	/**
	 * Compares field by field, unlike equals: names and IPs must match exactly, and the MAC match
	 * ignores case but, unlike equals, is not trimmed.
	 */
	public boolean IsEqual(ConnectedDevice device) {
		return (device != null) && 
			   (device.mBlocked == mBlocked) &&
			   (device.mOnline == mOnline) &&
			   (device.mWireless == mWireless) &&
			   (device.mFriendlyName.compareTo(mFriendlyName) == 0) &&
			   (device.mIPAddress.compareTo(mIPAddress) == 0) && 
			   (device.mMACAddress.compareToIgnoreCase(mMACAddress) == 0);
	}
	
	public void SetDirtyState(boolean dirty) {
		this.dirtyState.set(dirty);
	}
	
	@Override
	public final boolean equals(Object object)  
	{  
	   boolean isEqual= false;  
	   // Uses getClass rather than instanceof, so a subclass instance never equals a plain
	   // ConnectedDevice even with the same MAC.
	   if (object == null || object.getClass() != this.getClass())  
	   {  	       
	       isEqual = false;  
	   }  
	   else  
	   {  	   
	       ConnectedDevice other = (ConnectedDevice)object;  
	       isEqual = (other.mMACAddress.trim().toUpperCase().equals( (this.mMACAddress.trim().toUpperCase())));  
	   }  
	   return isEqual;  
	} 

	/**
	 * From the MAC as equals compares it, so equal devices share a hash.
	 */
	@Override
	public final int hashCode()
	{
		return mMACAddress.trim().toUpperCase().hashCode();
	}
	
	public CollectionChecker getChecker(){
		return new DeviceMacAddressChecker(this, mMACAddress);
	}
	
	public HnapMessage toHnapMessage() {
		HnapMessage msg = new HnapMessage();
		msg.put("MACAddress", mMACAddress);
		msg.put("IPAddress", mIPAddress);
		msg.put("FriendlyName", mFriendlyName);
		msg.putBoolean("Online", mOnline);
		msg.putBoolean("Blocked", mBlocked);
		msg.putBoolean("Wireless", mWireless);
		
		return msg;
	}
}
