package com.zenratra.connect.shared;

/**
 * The device event dispatch task that runs asynchronously in the background.
 */
final class DeviceEventDispatchTask implements Runnable
{
	//
	// INITIALIZERS
	//

	/**
	* Constructor.
	* @param dlm The device list manager whose events are dispatched.
	*/
	DeviceEventDispatchTask(DeviceListManager dlm)
	{
		super();
		deviceListManager = dlm;
	}

	//
	// METHODS
	//

	/**
	* Executed in a background thread. Takes device state changes from the device list manager's
	* event queue and passes each change type to the listeners that listen for it, until a
	* shutdown event is received.
	*/
	public final void run()
	{
		// Loops until a SHUTDOWN change arrives; an interrupt is only logged and the loop keeps
		// waiting.
		while (true)
		{
			try
			{
				// get next event! this will block until it is available
				DeviceStateChange changeEvent = deviceListManager.eventQueue.take();
				// Events with null changeTypes are skipped; an update between two identical device
				// states produces one.
				if (changeEvent != null && changeEvent.changeTypes != null)
				{
					// if we are shutting down break out of this loop!
					if (changeEvent.changeTypes.contains(DeviceListManager.DeviceChangeType.SHUTDOWN) == true)
						break;
					
					// process the event, handle the devices added/removed list
					synchronized (deviceListManager.listenerLock)
					{
						// Listeners run while listenerLock is held. An event with several types
						// calls a matching listener once per type, in the set's order.
						for (DeviceListManager.DeviceChangeType changeType : changeEvent.changeTypes)
						{
							// notify the listeners!
							for (DeviceEventListener listener : deviceListManager.listeners.values())
							{
								// Check to see if the event listener is listening for this types of list changes.
								if (listener.ListensFor(changeType) == true)
								{
									listener.ProcessDeviceEvent(changeType, changeEvent.device, changeEvent.error);
								}
							}
						}
					} // synchronized(listenerLock)
				} // changeEvent
			} // try
			catch (InterruptedException e)
			{
				ErrorAlert.logException("CC Device List Manager", e);
			}
		}
	}

	//
	// PROPERTIES
	//

	//
	// Data Members
	//

	// The device list manager that defines this device event dispatch task.
	private DeviceListManager deviceListManager;
}
