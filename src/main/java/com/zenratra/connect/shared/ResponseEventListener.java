package com.zenratra.connect.shared;

import java.util.EnumSet;

/**
 * Device event listener that forwards device list events to a view controller as responses.
 */
final class ResponseEventListener implements DeviceEventListener
{
	//
	// INITIALIZERS
	//

	/**
	* Initializer
	* @param cc The CC manager instance.
	* @param selectedEvents The selected set of enumerated device listing events to listen to.
	* @param controller The view controller to send the response to.
	*/ 
	ResponseEventListener(CCManager cc, EnumSet<DeviceListManager.DeviceChangeType> selectedEvents, AbstractViewController controller)
	{
		super();
		ccManager = cc;
		changeTypes = selectedEvents;
		viewController = controller;
		// Listen checks use this copy, so later changes to the caller's selectedEvents set do not
		// alter which types this listener receives.
		listenedTypes = EnumSet.copyOf(changeTypes);
	}
	
	//
	// METHODS
	//
	
	/**
	* Get the typesets that are required.
	* @return The enumeration set.
	*/
	public final EnumSet<DeviceListManager.DeviceChangeType> ListensFor()
	{
		// Returns the internal set itself, not a copy; changes made through it alter what
		// ListensFor(changeType) accepts.
		return listenedTypes;
	}

	/**
	* Determine if a change type is required.
	* @param changeType The device list change type to check.
	* @return true if the changeType is required; otherwise false.
	*/
	public final boolean ListensFor(DeviceListManager.DeviceChangeType changeType)
	{
		return listenedTypes.contains(changeType);
	}

	/**
	* Process the device event.
	* @param changeType The device list change type to process.
	* @param device The device the event relates to, or null.
	* @param error An error that indicates a problem; otherwise set to DeviceError.DEVICE_ERROR_NONE.
	*/
	public final void ProcessDeviceEvent(DeviceListManager.DeviceChangeType changeType, ConnectedDevice device, DeviceError error)
	{
		// The response message is chosen by change type; events without a device, such as errors
		// or initialization, send a null payload instead of a device message.
		CCManagerMessage msg = CCManager.messageForChangeType(changeType);
		if (device != null)
			ccManager.sendResponse(msg, CCManager.errorCodeForDeviceError(error), device.toHnapMessage(), viewController);
		else
			ccManager.sendResponse(msg, CCManager.errorCodeForDeviceError(error), null, viewController);
	}
	
	//
	// PROPERTIES
	//

	//
	// Data Members
	//

	// The CC manager instance.
	private CCManager ccManager;
	
	// Enum for which change types this object needs to be notified of.
	private EnumSet<DeviceListManager.DeviceChangeType> changeTypes;
	private EnumSet<DeviceListManager.DeviceChangeType> listenedTypes;
	
	// View controller where callback response is sent to
	private AbstractViewController viewController;
}
