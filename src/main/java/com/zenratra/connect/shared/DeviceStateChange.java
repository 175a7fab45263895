package com.zenratra.connect.shared;

import android.util.AndroidException;

import java.util.EnumSet;

//
// DeviceStateChange
//
final class DeviceStateChange
{
	// device updated constructor
	private DeviceStateChange(ConnectedDevice prevDevice, ConnectedDevice nextDevice)
		throws AndroidException
	{
		// Types stay null until a difference is found, so two equal device states give a change
		// with null changeTypes.
		EnumSet<DeviceListManager.DeviceChangeType> types = null;
		device = nextDevice;
		error = DeviceError.DEVICE_ERROR_NONE;

		// set change types
		//
		if (prevDevice == null)
		{
			// if device shutting down
			if (device == null)
			{
				// Both devices null is the shutdown signal used by shutdown().
				types = addChangeType(DeviceListManager.DeviceChangeType.SHUTDOWN, types);
			}
			else
			{
				// No previous state means the device is newly seen.
				types = addChangeType(DeviceListManager.DeviceChangeType.DEVICE_NEW, types);
			}
		}
		else if (device == null)
		{
			// A previous device with no next device is rejected rather than reported as a removal.
			throw new AndroidException("Cannot create a Connected device state without new device specified");
		}
		else
		{
			// Compared ignoring case, so the same MAC written in different case counts as one
			// device.
			if (device.mMACAddress.compareToIgnoreCase(prevDevice.mMACAddress) != 0)
			{
				// both devices must have the same MAC address.
				throw new AndroidException("Cannot create a Connected device state when device pair has different MAC addresses");
			}

			// Each differing field adds its own type; one update can set several, e.g. becoming
			// blocked and going offline gives DEVICE_BLOCKED and DEVICE_DISCONNECTED.
			if (prevDevice.mBlocked != device.mBlocked)
			{
				if (prevDevice.mBlocked == true)
				{
					types = addChangeType(DeviceListManager.DeviceChangeType.DEVICE_ALLOWED, types);
				}
				else
				{
					types = addChangeType(DeviceListManager.DeviceChangeType.DEVICE_BLOCKED, types);
				}
			}

			if (prevDevice.mOnline != device.mOnline)
			{
				if (prevDevice.mOnline == true)
				{
					types = addChangeType(DeviceListManager.DeviceChangeType.DEVICE_DISCONNECTED, types);
				}
				else
				{
					types = addChangeType(DeviceListManager.DeviceChangeType.DEVICE_CONNECTED, types);
				}
			}

			if (prevDevice.mWireless != device.mWireless)
			{
				if (prevDevice.mWireless == true)
				{
					types = addChangeType(DeviceListManager.DeviceChangeType.DEVICE_WENT_WIRED, types);
				}
				else
				{
					types = addChangeType(DeviceListManager.DeviceChangeType.DEVICE_WENT_WIRELESS, types);
				}
			}
			// Case-insensitive, so renaming only the letter case does not add DEVICE_CHANGED_NAME.
			if (prevDevice.mFriendlyName.compareToIgnoreCase(device.mFriendlyName) != 0)
			{
				types = addChangeType(DeviceListManager.DeviceChangeType.DEVICE_CHANGED_NAME, types);
			}
		}
		changeTypes = types;
	}

	// error state constructor
	private DeviceStateChange(EnumSet<DeviceListManager.DeviceChangeType> newChangeTypes, DeviceError devError)
	{
		changeTypes = newChangeTypes;
		device = null;
		error = devError;
	}

	// change types only constructor
	private DeviceStateChange(EnumSet<DeviceListManager.DeviceChangeType> newChangeTypes)
	{
		changeTypes = newChangeTypes;
		device = null;
		error = DeviceError.DEVICE_ERROR_NONE;
	}
	
	/**
	* Create a state change for the devices being initialized.
	* @return The device state change.
	*/
	public static DeviceStateChange devicesInitialized()
	{
		return new DeviceStateChange(EnumSet.of(DeviceListManager.DeviceChangeType.DEVICES_INITIALIZED), DeviceError.DEVICE_ERROR_NONE);
	}

	public static DeviceStateChange ofDeviceChange(ConnectedDevice prevDevice, ConnectedDevice nextDevice)
		throws AndroidException
	{
		return new DeviceStateChange(prevDevice, nextDevice);
	}
	
	/**
	* Create a DeviceErrorState object
	* @param error The error to set.
	*/
	public static DeviceStateChange ofError(DeviceError error)
	{
		return new DeviceStateChange(EnumSet.of(DeviceListManager.DeviceChangeType.DEVICE_ERROR), error);
	}
	
	//
	// METHODS
	//
	
	//
	// Static Methods
	//

	/**
	* Return a new enumeration set that also contains a specified change type
	* @param newChangeType The change type to add.
	* @param changeTypes The set of device change types to add the specified newChangeType to.
	* @return A new enumeration set that also contains the specified new change type.
	*/
	private static EnumSet<DeviceListManager.DeviceChangeType> addChangeType(DeviceListManager.DeviceChangeType newChangeType, EnumSet <DeviceListManager.DeviceChangeType> changeTypes)
	{
		// Returns a new set and never modifies the one passed in. If the type was already present
		// the result is null; the constructor adds each type at most once.
		EnumSet<DeviceListManager.DeviceChangeType> result = null;
		
		// start a new set if there is none yet
		if (changeTypes == null)
		{
			result = EnumSet.of(newChangeType);
		}
		else
		{
			result = EnumSet.copyOf(changeTypes);
			if (result.add(newChangeType) == false)
				result = null;
		}

		return result;
	}

	/**
	 * With both devices null the constructor cannot throw; within this class this is the only path
	 * producing SHUTDOWN.
	 */
	public static DeviceStateChange shutdown()
		throws AndroidException
	{
		// by specifying the device list as null the shutdown event is generated
		return DeviceStateChange.ofDeviceChange(null, null);
	}

	public static DeviceStateChange blacklistOn()
	{
		return new DeviceStateChange(EnumSet.of(DeviceListManager.DeviceChangeType.DEVICES_BLACKLIST_ON), DeviceError.DEVICE_ERROR_NONE);
	}

	public static DeviceStateChange devicesRebooting()
	{
		return new DeviceStateChange(EnumSet.of(DeviceListManager.DeviceChangeType.DEVICES_REBOOTING));
	}

	//
	// PROPERTIES
	//
	
	// Data Members
	//

	public final EnumSet<DeviceListManager.DeviceChangeType> changeTypes;
	public final ConnectedDevice device;
	public final DeviceError error;
}
