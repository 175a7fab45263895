/*
 * Holds one request for HnapRequestTask: the first constructor builds an HNAP call (type 1) named
 * by hnapName and actionName, the second a core function (type 2) named by message, and
 * HnapResponseTask routes type 1 results to receiveHnapResponse and others to
 * receiveGenericResponse.
 */
package com.zenratra.connect.shared;

//
// CCRequest
//
final class CCRequest
{
	public CCRequest(CCManager cc, String hName, String action, HnapMessage hMsg, AbstractViewController vc, boolean respReq)
	{
		ccManager = cc;
		requestType = 1; // HNAP request
		hnapName = hName;
		actionName = action;
		// The HNAP response path reads hnapName and actionName, never this message.
		message = CCManagerMessage.UNKNOWN_MESSAGE;
		hnapMessage = hMsg;
		viewController = vc;
		responseRequired = respReq;
		retryDelay = 0;
		attempts = 1;
	}

	public CCRequest(CCManager cc, CCManagerMessage msg, HnapMessage hMsg, AbstractViewController vc)
	{
		ccManager = cc;
		requestType = 2; // core function
		hnapName = null;
		actionName = null;
		message = msg;
		hnapMessage = hMsg;
		viewController = vc;
		responseRequired = false;
		retryDelay = 0;
		attempts = 1;
	}

	private CCManager ccManager;
	public int requestType;
	public String hnapName;
	public String actionName;
	public CCManagerMessage message;
	public HnapMessage hnapMessage;
	public AbstractViewController viewController;
	public boolean responseRequired;
	public int retryDelay;
	public int attempts;
}
