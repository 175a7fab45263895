package com.zenratra.connect.shared;

import android.util.AndroidException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the device map keyed by MAC address and feeds DeviceStateChange events into a bounded
 * queue that the monitor thread drains, while the poller refreshes the map. Startup must run
 * before the MAC filter and list calls, which return null or fail until the monitor thread is
 * alive.
 */
public final class DeviceListManager {

	/**
	 * Class members
	 */
	private String localMacAddress;

	private Thread monitorThread;

	private Runnable monitorTask;

	private DeviceListPoller refreshTask;

	ArrayBlockingQueue<DeviceStateChange> eventQueue;

	HnapDevice hnapDevice;

	AtomicBoolean initialized;

	boolean monitoringMacFilters;

	/**
	 * Utility members
	 */
	Object listenerLock;

	Object devicesLock;

	HashMap devicesByMac;
	HashMap<Object, DeviceEventListener> listeners;

	private DeviceListManager() {
	}

	public DeviceListManager(boolean monitorMacFilters) {
		this.listenerLock = new Object();
		this.devicesLock = new Object();
		// Capacity 100. Every producer offers with a 10 second wait, and an event that still finds
		// the queue full is dropped.
		this.eventQueue = new ArrayBlockingQueue(100);

		this.devicesByMac = new HashMap();
		this.listeners = new HashMap();

		this.refreshTask = new DeviceListPoller(this);

		this.hnapDevice = new HnapDevice();
		this.monitoringMacFilters = monitorMacFilters;
		this.initialized = new AtomicBoolean(false);
	}

	/**
	 * Reads the code held by hnapDevice, so call it straight after the sendMessage it should
	 * describe. 0 is success, 1 means the device is rebooting, negative codes are
	 * connection-level, and any unlisted code maps to HNAP_UNKNOWN.
	 */
	final DeviceError translateErrorCode() {
		int code = this.hnapDevice.getErrorCode();

		/**
		 * Handle errors specific to the message. Otherwise handle generic
		 * Hnap/device errors
		 */
		switch (code) {
		/**
		 * If no problem, return ok
		 */
		case HnapDevice.SUCCESS: {
			return DeviceError.DEVICE_ERROR_NONE;
		}

			/**
			 * Device cannot handle requests right now, come back later
			 */
		case HnapDevice.SUCCESS_REBOOT: {
			return DeviceError.DEVICE_ERROR_REBOOT;
		}

			/**
			 * Return a specific error for unauthorized access
			 */
		case HnapDevice.HTTP_UNAUTHORIZED_ERROR: {
			return DeviceError.DEVICE_ERROR_HNAP_UNAUTHORIZED;
		}

			/**
			 * Handle some HNAP connection level errors
			 */
		case HnapDevice.PERMISSION_DENIED_ERROR:
			return DeviceError.DEVICE_ERROR_HNAP_PERMISSION_DENIED;
		case HnapDevice.CONNECTION_REFUSED_ERROR:
			return DeviceError.DEVICE_ERROR_HNAP_CONNECTION_REFUSED;
		case HnapDevice.RESPONSE_PARSE_ERROR:
			return DeviceError.DEVICE_ERROR_HNAP_INVALID_RESPONSE;
		case HnapDevice.SOCKET_ERROR:
			return DeviceError.DEVICE_ERROR_HNAP_SOCKET;
		case HnapDevice.CONNECTION_TIMEOUT:
			return DeviceError.DEVICE_ERROR_CONNECTION_TIMEOUT;
		default:
			return DeviceError.DEVICE_ERROR_HNAP_UNKNOWN;
		}
	}

	/**
	 * device carries "MacAddress" and "DeviceName". A true delete removes it from the blacklist
	 * and false adds it. Every other entry is rebuilt from the local device map before the whole
	 * list is sent back.
	 */
	private DeviceError updateMacFilter(HnapMessage device, boolean delete) {
		DeviceError error = null;

		HnapMessage request = new HnapMessage();
		HnapMessage response = new HnapMessage();

		/**
		 * Get the current MAC filters from the device
		 */
		HnapMessage macResponse = null;

		try {
			macResponse = getMacFilters();

			if (macResponse == null) {
				error = DeviceError.DEVICE_ERROR_HNAP_GET_FILTERED_DEVICES_CALL_FAILED;
				return error;
			}

		} catch (Exception e) {
			ErrorAlert.logException("CC Device List Manager", e);
		}

		// Only reached with a null response when getMacFilters threw, because a plain null result
		// already returned above.
		if (macResponse == null) {
			error = DeviceError.DEVICE_ERROR_GET_MACFILTER_INFO;
		} else {
			/**
			 * Get existing MAC filters
			 */
			Vector macFilters = macResponse.getStructArray("MACList");

			// A response with no list is treated as an empty filter.
			if (macFilters == null) {
				macFilters = new Vector();
			}

			/**
			 * Get existing filter state
			 */
			boolean macFilterEnabled = macResponse.getBoolean("Enabled");

			/**
			 * Check that the current filter is not whitelisting. Currently we
			 * only handle blacklisting.
			 */
			if (macResponse.getBoolean("IsAllowList")) {
				// No request is sent for an allow list, so the router is left unchanged.
				error = DeviceError.DEVICE_ERROR_WHITELIST_NOT_SUPPORTED;
			} else {
				if (delete) {
					/**
					 * If the filter is disabled, removing from it is not
					 * allowed
					 */
					if (!macFilterEnabled) {
						error = DeviceError.DEVICE_ERROR_ENABLE_WITH_DISABLED_MACFILTER;
						return error;
					}

					/**
					 * If we are deleting, find the item, return without change
					 * if not found
					 */
					HnapMessage found = (HnapMessage) CollectionUtils
							.findSingle(macFilters, device.getChecker());

					// Already absent counts as success and no request is sent.
					if (found == null) {
						error = DeviceError.DEVICE_ERROR_NONE;
						return error;
					}

					macFilters.remove(found);
				} else {
					/**
					 * If we are adding, and the filter is currently disabled,
					 * we are reseting the list.
					 */
					HnapMessage found = null;

					if (!macFilterEnabled) {
						// Enabling a disabled filter discards its stale entries, so the new list
						// holds just this device.
						macFilters.clear();
					} else {
						found = (HnapMessage) CollectionUtils.findSingle(
								macFilters, device.getChecker());
					}

					// Already present counts as success and no request is sent.
					if (found != null) {
						error = DeviceError.DEVICE_ERROR_NONE;
						return error;
					}

					macFilters.add(device);
				}

				/**
				 * Clean up the list (to avoid unknown filters and our local
				 * address being added)
				 */
				Vector cleanFilters = new Vector();

				// Entries whose MAC is not a key in devicesByMac are dropped, and so is
				// localMacAddress, compared ignoring case. Names come from the local map, not from
				// the router.
				for (int i = 0; i < macFilters.size(); i++) {
					HnapMessage oldFilter = (HnapMessage) macFilters.get(i);
					ConnectedDevice cleanedDevice = this.GetDevice(oldFilter
							.getString("MacAddress"));

					if (cleanedDevice != null
							&& cleanedDevice.mMACAddress
									.compareToIgnoreCase(this.localMacAddress) != 0) {
						HnapMessage newFilter = new HnapMessage();

						newFilter.put("MacAddress", cleanedDevice.mMACAddress);
						newFilter.put("DeviceName", cleanedDevice.mFriendlyName);

						cleanFilters.add(newFilter);
					}
				}

				/**
				 * If there are any devices remaining to be blocked send the
				 * list with the filter on, if not disable the filter.
				 */
				if (cleanFilters.size() > 0) {
					/**
					 * Send as a blacklist, as we currently do not handle
					 * whitelist
					 */
					request.putBoolean("Enabled", true);
					request.putBoolean("IsAllowList", false);
					request.put("MACList", cleanFilters);
				} else {
					// An empty list is sent with the filter disabled rather than enabled with
					// nothing in it.
					request.putBoolean("Enabled", false);
					request.putBoolean("IsAllowList", false);
					request.put("MACList", new Vector());
				}

				/**
				 * Send the new message
				 */
				this.hnapDevice.sendMessage(HnapDevice.DefaultNamespace,
						"SetMACFilters2", request, response);

				error = translateErrorCode();

				// Reboot and timeout pass through unchanged so the caller can tell them apart, and
				// every other failure collapses into one code.
				if (error != DeviceError.DEVICE_ERROR_NONE
						&& error != DeviceError.DEVICE_ERROR_REBOOT
						&& error != DeviceError.DEVICE_ERROR_CONNECTION_TIMEOUT) {
					error = DeviceError.DEVICE_ERROR_HNAP_SET_MACFILTERS_CALL_FAILED;
				}
			}
		}

		return error;
	}

	/**
	 * DEVICE_ERROR_NONE is never queued.
	 */
	final void postError(DeviceError error) {
		if (error != DeviceError.DEVICE_ERROR_NONE) {
			DeviceStateChange change = DeviceStateChange.ofError(error);

			try {
				this.eventQueue.offer(change, 10000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				ErrorAlert.logException("CC Device List Manager", e);
			}
		}
	}

	/**
	 * Returns true without queuing when nothing differs. Returns false when the offer times out or
	 * is interrupted.
	 */
	private boolean queueDeviceChange(ConnectedDevice oldDevice,
			ConnectedDevice newDevice) throws AndroidException {
		DeviceStateChange change;

		/**
		 * If both devices are the same, don't change anything
		 */
		if (oldDevice != null && oldDevice.IsEqual(newDevice)) {
			return true;
		}

		try {
			change = DeviceStateChange.ofDeviceChange(oldDevice, newDevice);
			return this.eventQueue.offer(change, 10000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			ErrorAlert.logException("CC Device List Manager", e);
		}

		return false;
	}

	/**
	 * Merges one polled device into the map. The stored entry is copied under the lock and the
	 * router calls run outside it. A dirty entry holds a local edit still to be pushed. newCurrent
	 * is the state to end up with and newUpdated is the one it replaces.
	 */
	boolean updateDevice(ConnectedDevice newDevice,
			boolean generateEvents) throws AndroidException {
		ConnectedDevice currentDevice = null;

		if (newDevice == null) {
			return false;
		}

		/**
		 * See if the device exists in our list
		 */
		synchronized (devicesLock) {
			if (this.devicesByMac.get(newDevice.mMACAddress) != null) {
				currentDevice = new ConnectedDevice(
						(ConnectedDevice) this.devicesByMac
								.get(newDevice.mMACAddress));
			}
		}

		/**
		 * If the device is unknown, add it, otherwise update.
		 */
		if (currentDevice == null) {
			// A new device is stored as a clean copy, so later edits by the caller do not reach
			// the map.
			ConnectedDevice addDevice = new ConnectedDevice(newDevice);
			addDevice.SetDirtyState(false);

			synchronized (devicesLock) {
				this.devicesByMac.put(newDevice.mMACAddress, addDevice);
			}

			if (generateEvents) {
				return this.queueDeviceChange(null, addDevice);
			}

			return true;
		} else {
			/**
			 * Figure out which is the updated device
			 */
			ConnectedDevice newCurrent = null;
			ConnectedDevice newUpdated = null;

			if (currentDevice.GetDirtyState()) {
				newUpdated = new ConnectedDevice(newDevice);
				newCurrent = currentDevice;
			} else {
				newCurrent = new ConnectedDevice(newDevice);
				newUpdated = currentDevice;
			}

			if (this.monitoringMacFilters
					&& newCurrent.mBlocked != newUpdated.mBlocked) {
				/**
				 * If we are blocking the device, send an add request, if
				 * unblocking a device send a delete request
				 */
				boolean block = (newUpdated.mBlocked == false && newCurrent.mBlocked == true);

				HnapMessage filterDevice = new HnapMessage();

				filterDevice.put("DeviceName", newUpdated.mFriendlyName);
				filterDevice.put("MacAddress", newUpdated.mMACAddress);

				DeviceError error = this.updateMacFilter(filterDevice, !block);

				/**
				 * Return error if we did not succeed on the MAC filter
				 */
				if (error == DeviceError.DEVICE_ERROR_NONE) {
					/**
					 * MAC filter operation was a success
					 */
				} else if (error == DeviceError.DEVICE_ERROR_REBOOT) {
					// The map is left as it was, so a dirty entry stays dirty and is pushed again
					// on a later poll.
					this.postDevicesRebooting();

					/**
					 * Will be re-issued, so return success
					 */
					return true;
				} else {
					/**
					 * There was a MAC Filter error that we can't handle
					 */
					this.postError(error);

					// The map is left unchanged and the dirty flag stays set.
					return false;
				}
			}

			/**
			 * Check if the friendly name has changed, if so update it
			 */
			if (newUpdated.mFriendlyName.compareTo(newCurrent.mFriendlyName) != 0) {
				HnapMessage deviceInfo = new HnapMessage();

				deviceInfo.put("FriendlyName", newCurrent.mFriendlyName);
				// SetDeviceInfo takes "MACAddress", while MAC filter entries use "MacAddress".
				deviceInfo.put("MACAddress", newUpdated.mMACAddress);

				HnapMessage response = new HnapMessage();
				HnapMessage request = new HnapMessage();

				Vector deviceInfoList = new Vector();
				deviceInfoList.add(deviceInfo);

				request.put("DeviceInfos", deviceInfoList);

				this.hnapDevice.sendMessage(HnapDevice.HotSpotNamespace,
						"SetDeviceInfo", request, response);

				/**
				 * Handle errors specific to the message. Otherwise handle
				 * generic Hnap/device errors
				 */
				DeviceError error = this.translateErrorCode();

				// The transport succeeded but the response reports failure.
				if (error == DeviceError.DEVICE_ERROR_NONE
						&& !response.responseSuccess("SetDeviceInfo")) {
					error = DeviceError.DEVICE_ERROR_HNAP_SET_DEVICE_INFO_CALL_FAILED;
				}

				/**
				 * Return error if we did not succeed on the SetDeviceInfo
				 */
				if (error != DeviceError.DEVICE_ERROR_NONE) {
					if (error == DeviceError.DEVICE_ERROR_REBOOT) {
						this.postDevicesRebooting();

						/**
						 * Will be re-issued, so return success
						 */
						return true;
					}

					/**
					 * There has been some other error we can't handle
					 */
					this.postError(error);

					return false;
				}
			}

			// The event is queued before the map is written, so a rejected offer leaves the stored
			// entry, and any dirty flag, in place.
			if (generateEvents) {
				if (!this.queueDeviceChange(newUpdated, newCurrent)) {
					return false;
				}
			}

			/**
			 * If dirty, keep the local changes and refresh the live state
			 */
			if (currentDevice.GetDirtyState()) {
				// Keeps the local blocked state and name, and takes only the live IP, online and
				// wireless values from the poll.
				synchronized (devicesLock) {
					// Stays dirty when the user edited the entry again while this push ran, so the
					// next poll pushes that edit too.
					ConnectedDevice stored = (ConnectedDevice) this.devicesByMac
							.get(currentDevice.mMACAddress);
					stored.SetDirtyState(stored.mBlocked != currentDevice.mBlocked
							|| !stored.mFriendlyName.equals(currentDevice.mFriendlyName));
					stored.mIPAddress = newDevice.mIPAddress;
					stored.mOnline = newDevice.mOnline;
					stored.mWireless = newDevice.mWireless;
				}
			} else {
				/**
				 * Otherwise update the complete state
				 */
				synchronized (devicesLock) {
					// An edit the user made since the copy above is kept, for the next poll to push.
					ConnectedDevice stored = (ConnectedDevice) this.devicesByMac
							.get(currentDevice.mMACAddress);
					if (stored == null || !stored.GetDirtyState()) {
						this.devicesByMac.put(currentDevice.mMACAddress,
								newCurrent);
					}
				}
			}
		}

		return true;
	}

	/**
	 * Both id and listener must be non-null. Set replaces any listener already under id. Removal
	 * goes by id alone and ignores which listener is passed.
	 */
	private boolean setListener(Integer id, DeviceEventListener listener,
			boolean set) {
		if (listener != null && id != null) {
			synchronized (this.listenerLock) {
				if (set) {
					this.listeners.put(id, listener);
					return true;
				} else if (this.listeners.remove(id) != null) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * The filters are fetched only to check the router answers while running, and their contents
	 * are not used. Unlike updateMacFilter, a timeout here becomes SET_MACFILTERS_CALL_FAILED.
	 */
	final DeviceError clearMacFilter() throws InterruptedException, java.util.concurrent.ExecutionException {
		/**
		 * Get the current MAC filters from the device
		 */
		DeviceError error = null;

		HnapMessage macResponse = null;

		try {
			macResponse = this.getMacFilters();

			if (macResponse == null) {
				error = DeviceError.DEVICE_ERROR_HNAP_GET_FILTERED_DEVICES_CALL_FAILED;
				return error;
			}

		} catch (Exception e) {
			ErrorAlert.logException("CC Device List Manager", e);
		}

		if (macResponse == null) {
			error = DeviceError.DEVICE_ERROR_GET_MACFILTER_INFO;
		} else {
			/**
			 * Clear MAC filters
			 */

			HnapMessage request = new HnapMessage();

			request.putBoolean("Enabled", false);
			request.putBoolean("IsAllowList", false);
			request.put("MACList", new Vector());

			HnapMessage response = new HnapMessage();

			this.hnapDevice.sendMessage(HnapDevice.DefaultNamespace,
					"SetMACFilters2", request, response);

			error = this.translateErrorCode();

			if (error != DeviceError.DEVICE_ERROR_NONE
					&& error != DeviceError.DEVICE_ERROR_REBOOT) {
				error = DeviceError.DEVICE_ERROR_HNAP_SET_MACFILTERS_CALL_FAILED;
			}
		}

		return error;
	}

	/**
	 * Returns null when not running. The list is copied so callers can remove entries without
	 * touching the response, and the keys match the SetMACFilters2 request.
	 */
	final HnapMessage getMacFilters() {
		if (!this.isRunning()) {
			return null;
		}

		/**
		 * Get the MAC filters from the device
		 */
		HnapMessage response = new HnapMessage();

		this.hnapDevice.sendMessage(HnapDevice.DefaultNamespace,
				"GetMACFilters2", null, response);

		/**
		 * Get a copy of the list in the response
		 */
		Vector listSource = response.getStructArray("MACList");
		Vector MACList = new Vector();

		if (listSource != null) {
			for (int i = 0; i < listSource.size(); i++) {
				MACList.add(listSource.get(i));
			}
		}

		/**
		 * Put into message MACFilters array to match SetMAcFilters input
		 */
		HnapMessage filters = new HnapMessage();

		filters.put("Enabled", response.getBoolean("Enabled"));
		filters.put("IsAllowList", response.getBoolean("IsAllowList"));
		filters.put("MACList", MACList);

		return filters;
	}

	final void postDevicesRebooting() {
		DeviceStateChange change = DeviceStateChange.devicesRebooting();

		try {
			this.eventQueue.offer(change, 10000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			ErrorAlert.logException("CC Device List Manager", e);
		}
	}

	final boolean postDevicesInitialized() {
		boolean queued = false;

		try {
			DeviceStateChange state = DeviceStateChange.devicesInitialized();
			queued = this.eventQueue
					.offer(state, 10000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			ErrorAlert.logException("CC Device List Manager", e);
		}

		return queued;
	}

	final boolean postBlacklistOn() {
		boolean queued = false;

		try {
			DeviceStateChange state = DeviceStateChange.blacklistOn();
			queued = this.eventQueue
					.offer(state, 10000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			ErrorAlert.logException("CC Device List Manager", e);
		}

		return queued;
	}

	/**
	 * Needs monitorTask set and its thread alive.
	 */
	final boolean isRunning() {
		return this.monitorTask != null && this.monitorThread.isAlive();
	}

	/**
	 * Build the list of device infos from the device, marking blocked devices
	 * and merging in the connection state of connected clients
	 */
	ArrayList getDeviceList() {
		// Returns null when not running, when filters cannot be read, or when either device list
		// is missing. The DeviceInfos messages are changed in place.
		if (!this.isRunning()) {
			return null;
		}

		HnapMessage deviceInfoResponse = new HnapMessage();

		this.hnapDevice.sendMessage(HnapDevice.HotSpotNamespace,
				"GetDeviceInfo", null, deviceInfoResponse);

		/**
		 * Get the current MAC filters, if we monitor them
		 */
		Vector<HnapMessage> macFilters = null;
		boolean macFilterEnabled = false;

		if (this.monitoringMacFilters) {
			HnapMessage filters = this.getMacFilters();

			if (filters == null) {
				return null;
			}

			macFilters = filters.getStructArray("MACList");
			macFilterEnabled = filters.getBoolean("Enabled");
		}

		Vector<HnapMessage> deviceInfos = deviceInfoResponse.getStructArray("DeviceInfos");

		/**
		 * Get the connected clients
		 */
		Vector connectedClients = null;

		// Checked again because the monitor can stop during the earlier calls.
		if (this.isRunning()) {
			HnapMessage connectedResponse = new HnapMessage();

			this.hnapDevice.sendMessage(HnapDevice.DefaultNamespace,
					"GetConnectedDevices", null, connectedResponse);

			connectedClients = connectedResponse
					.getStructArray("ConnectedClients");
		}

		if (connectedClients == null || deviceInfos == null) {
			return null;
		}

		ArrayList result = new ArrayList();

		for (int i = 0; i < deviceInfos.size(); i++) {
			HnapMessage deviceInfo = deviceInfos.get(i);

			// Defaults to unblocked. Online and Wireless stay unset for devices not found among
			// the connected clients.
			deviceInfo.putBoolean("Blocked", false);

			/**
			 * Mark filtered devices as blocked, and take them off the filter
			 * list
			 */
			if (this.monitoringMacFilters && macFilters != null
					&& macFilterEnabled) {
				HnapMessage filter = (HnapMessage) CollectionUtils.findSingle(
						macFilters, deviceInfo.getChecker());

				if (filter != null) {
					deviceInfo.putBoolean("Blocked", true);
					// Removing matches leaves only the filtered MACs that the device info list
					// lacks.
					macFilters.removeElement(filter);
				}
			}

			if (connectedClients != null) {
				HnapMessage client = (HnapMessage) CollectionUtils.findSingle(
						connectedClients, deviceInfo.getChecker());

				if (client != null) {
					deviceInfo.putBoolean("Online", client.getBoolean("Active"));
					deviceInfo.putBoolean("Wireless",
							client.getBoolean("Wireless"));

					/**
					 * Use the client's device name if there is no friendly name
					 */
					if ((deviceInfo.getString("FriendlyName") == null || deviceInfo
							.getString("FriendlyName").length() == 0)
							&& client.getString("DeviceName") != null
							&& client.getString("DeviceName").length() != 0) {
						deviceInfo.put("FriendlyName",
								client.getString("DeviceName"));
					}
				}
			}

			result.add(deviceInfo);
		}

		/**
		 * Add the remaining filtered devices as blocked, offline devices
		 */
		if (this.monitoringMacFilters && macFilters != null
				&& macFilterEnabled) {
			// These entries carry only "MACAddress" and no "FriendlyName".
			for (int i = 0; i < macFilters.size(); i++) {
				HnapMessage blockedDevice = new HnapMessage();

				blockedDevice.put("MACAddress",
						macFilters.get(i).getString("MacAddress"));
				blockedDevice.putBoolean("Blocked", true);
				blockedDevice.putBoolean("Online", false);
				blockedDevice.putBoolean("Wireless", false);

				result.add(blockedDevice);
			}
		}

		return result;
	}

	public final void Clear() {
		if (this.refreshTask == null) {
			this.refreshTask = new DeviceListPoller(this);
		}

		// Same restart arguments as Startup.
		this.refreshTask.restart(true, false);
	}

	public final Collection GetAllDevices() {
		/**
		 * If we aren't started, return nothing
		 */
		if (!this.isRunning()) {
			return null;
		}

		/**
		 * Get the values as a collection and return it unmodifiable
		 */
		synchronized (this.devicesLock) {
			// A snapshot list holding the stored objects themselves, so the poller's later map
			// changes do not reach a caller iterating it.
			Collection values = new ArrayList(this.devicesByMac.values());
			return Collections.unmodifiableCollection(values);
		}
	}

	public final Collection GetAllowedDevices() {
		/**
		 * If we aren't started, return nothing
		 */
		if (!this.isRunning()) {
			return null;
		}

		/**
		 * Get the unblocked devices and return as an unmodifiable collection
		 */
		Collection result = null;

		synchronized (this.devicesLock) {
			// A snapshot list holding the stored objects themselves, not copies.
			result = new ArrayList();

			for (Iterator iterator = this.devicesByMac.values().iterator(); iterator
					.hasNext();) {
				ConnectedDevice device = (ConnectedDevice) iterator.next();
				if (!device.mBlocked) {
					result.add(device);
				}
			}
		}

		return Collections.unmodifiableCollection(result);
	}

	public final Collection GetBlockedDevices() {
		/**
		 * If we aren't started, return nothing
		 */
		if (!this.isRunning()) {
			return null;
		}

		/**
		 * Get the blocked devices and return as an unmodifiable collection
		 */
		Collection result = null;

		synchronized (this.devicesLock) {
			result = new ArrayList();

			for (Iterator iterator = this.devicesByMac.values().iterator(); iterator
					.hasNext();) {
				ConnectedDevice device = (ConnectedDevice) iterator.next();
				if (device.mBlocked) {
					result.add(device);
				}
			}
		}

		return Collections.unmodifiableCollection(result);
	}

	/**
	 * Returns a copy or null, so changes to it do not reach the map. Works even when not running.
	 */
	public final ConnectedDevice GetDevice(String address) {
		/**
		 * Get device from dictionary
		 */
		ConnectedDevice device = null;

		synchronized (this.devicesLock) {
			if (this.devicesByMac.containsKey(address)) {
				device = new ConnectedDevice(
						(ConnectedDevice) devicesByMac.get(address));
			}
		}

		return device;
	}

	public final Collection GetOfflineDevices() {
		/**
		 * If we aren't started, return nothing
		 */
		if (!this.isRunning()) {
			return null;
		}

		/**
		 * Get the offline devices and return as an unmodifiable collection
		 */
		Collection result = new ArrayList();

		synchronized (this.devicesLock) {
			for (Iterator iterator = this.devicesByMac.values().iterator(); iterator
					.hasNext();) {
				ConnectedDevice device = (ConnectedDevice) iterator.next();
				if (!device.mOnline) {
					result.add(device);
				}
			}
		}

		return Collections.unmodifiableCollection(result);
	}

	public final Collection GetOnlineDevices() {
		/**
		 * If we aren't started return null
		 */
		if (!this.isRunning()) {
			return null;
		}

		/**
		 * Get the online devices and return as an unmodifiable collection
		 */
		Collection result = new ArrayList();

		synchronized (this.devicesLock) {
			for (Iterator iterator = this.devicesByMac.values().iterator(); iterator
					.hasNext();) {
				ConnectedDevice device = (ConnectedDevice) iterator.next();
				if (device.mOnline) {
					result.add(device);
				}
			}
		}

		return Collections.unmodifiableCollection(result);
	}

	public final boolean IsInitialized() {
		return this.initialized.get();
	}

	public final boolean IsMonitoringMACFilters() {
		return this.monitoringMacFilters;
	}

	public final void Pause() {
		if (this.refreshTask != null) {
			this.refreshTask.stop();
		}
	}

	public final boolean RegisterListener(Integer id,
			DeviceEventListener listener) {
		return this.setListener(id, listener, true);
	}

	public final void Resume() {
		if (this.refreshTask == null) {
			this.refreshTask = new DeviceListPoller(this);
		}

		this.refreshTask.restart(false, false);
	}

	public final void SetBlackList() {
		if (this.refreshTask == null) {
			this.refreshTask = new DeviceListPoller(this);
		}

		this.refreshTask.restart(!this.initialized.get(), true);
	}

	/**
	 * enabled is the opposite of mBlocked. Returns false only for an unknown address, and true
	 * when already in that state. The change is made on the stored entry and marked dirty, and
	 * Resume lets the next poll push it to the router.
	 */
	public final boolean SetDeviceEnabled(String address, boolean enabled,
			boolean sendHint) {
		/**
		 * Get device from dictionary
		 */
		ConnectedDevice currentDevice = null;

		boolean enableStateChanged = false;

		synchronized (this.devicesLock) {
			currentDevice = (ConnectedDevice) this.devicesByMac.get(address);

			/**
			 * If not found, error out
			 */
			if (currentDevice == null) {
				return false;
			}

			/**
			 * If the enable state has changed, cache that state
			 */
			if (currentDevice.mBlocked == enabled) {
				currentDevice.mBlocked = !enabled;
				currentDevice.SetDirtyState(true);

				enableStateChanged = true;
			}
		}

		if (enableStateChanged) {
			this.Resume();
		}

		return true;
	}

	/**
	 * name must be non-null, because compareTo throws on null. A changed name is marked dirty and
	 * pushed by the next poll.
	 */
	public final boolean SetDeviceFriendlyName(String address, String name,
			boolean sendHint) {
		/**
		 * Get device from dictionary
		 */
		ConnectedDevice currentDevice = null;

		boolean nameChanged = false;

		synchronized (this.devicesLock) {
			currentDevice = (ConnectedDevice) this.devicesByMac.get(address);

			/**
			 * If not found, error out
			 */
			if (currentDevice == null) {
				return false;
			}

			/**
			 * If the name has changed, cache that name
			 */
			if (currentDevice.mFriendlyName.compareTo(name) != 0) {
				currentDevice.mFriendlyName = name;
				currentDevice.SetDirtyState(true);

				nameChanged = true;
			}
		}

		if (nameChanged) {
			this.Resume();
		}

		return true;
	}

	public final void Shutdown() {
		/**
		 * If the device monitor thread is alive, shut it down
		 */
		if (this.isRunning()) {
			/**
			 * Devices are not initialized
			 */
			this.initialized.set(false);

			/**
			 * Stop updating the list of devices
			 */
			this.Pause();
			// The poller is stopped before the queue is cleared, so the shutdown marker finds room
			// and nothing queued ahead of it.
			this.refreshTask.shutdown();
			this.refreshTask = null;

			/**
			 * Drain and shutdown the monitor
			 */
			this.eventQueue.clear();
			try {
				this.eventQueue.offer(DeviceStateChange.shutdown(), 10000,
						TimeUnit.MILLISECONDS);
				// Blocks until the monitor thread exits. The map and listeners are cleared only
				// after that.
				this.monitorThread.join();
			} catch (Exception e) {
				ErrorAlert.logException("CC Device List Manager", e);
			}

			synchronized (this.devicesLock) {
				/**
				 * Clean up
				 */
				this.devicesByMac.clear();
			}

			/**
			 * Delete the dictionary of listeners
			 */
			this.listeners.clear();

			this.monitorTask = null;
			this.monitorThread = null;
		}
	}

	/**
	 * Does nothing while already running. MACAddress must be non-null, because new String throws
	 * on null.
	 */
	public final void Startup(String MACAddress) {
		/**
		 * If the monitor is not running, start it.
		 */
		if (!this.isRunning()) {
			/**
			 * Cache the MAC address of the current device so we can avoid
			 * adding it to MAC filter lists
			 */
			this.localMacAddress = new String(MACAddress);

			/**
			 * Assign the monitor task to a new thread and start it, the thread
			 * will sit waiting for data
			 */
			this.monitorTask = new DeviceEventDispatchTask(this);
			this.monitorThread = new Thread(this.monitorTask);

			// The consumer is started before the poller so queued events are drained and offers do
			// not wait on a full queue.
			this.monitorThread.start();

			/**
			 * Make sure refresh task exists
			 */
			if (this.refreshTask == null) {
				this.refreshTask = new DeviceListPoller(this);
			}

			/**
			 * Start pumping data into the queue
			 */
			this.refreshTask.restart(true, false);
		}
	}

	public final boolean UnregisterListener(Integer id,
			DeviceEventListener listener) {
		return this.setListener(id, listener, false);
	}

	public enum DeviceChangeType {
		DEVICES_INITIALIZED,
		DEVICES_REBOOTING,
		DEVICES_BLACKLIST_ON,

		DEVICE_NEW,
		DEVICE_CHANGED_NAME,
		DEVICE_CONNECTED,
		DEVICE_DISCONNECTED,
		DEVICE_BLOCKED,
		DEVICE_ALLOWED,
		DEVICE_WENT_WIRELESS,
		DEVICE_WENT_WIRED,

		DEVICE_ERROR,
		SHUTDOWN,
	}
}
