package com.zenratra.connect.shared;

//
// HnapResponseTask
//
final class HnapResponseTask implements Runnable
{
	/**
	* Constructor
	* @param hnapTask The request task whose result is delivered.
	*/
	HnapResponseTask(HnapRequestTask hnapTask)
	{
		super();
		hnapRequestTask = hnapTask;
	}

	/**
	* Implements Runnable
	*/
	public final void run()
	{
		// request type 1 is an HNAP request
		if (hnapRequestTask.ccRequest.requestType == 1)
		{
			// Runs on the UI thread after HnapRequestTask has filled the message and result; HNAP
			// requests receive their own names back.
			hnapRequestTask.ccRequest.viewController.receiveHnapResponse(hnapRequestTask.ccRequest.hnapName, hnapRequestTask.ccRequest.actionName, hnapRequestTask.ccHnapMessage, hnapRequestTask.ccResult);
		}
		else
		{
			// Any other requestType, including core-function requests, is delivered with its
			// CCManagerMessage instead.
			hnapRequestTask.ccRequest.viewController.receiveGenericResponse(hnapRequestTask.ccRequest.message, hnapRequestTask.ccHnapMessage, hnapRequestTask.ccResult);
		}
	}
	
	//
	// Data members
	//

	// Hnap request task actually handling this response
	private HnapRequestTask hnapRequestTask;
}
