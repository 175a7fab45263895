package com.zenratra.connect.shared;

//
// HnapRequestTask
//
final class HnapRequestTask implements Runnable
{
	/**
	* Initializer
	* @param manager The CC manager that sends the request.
	* @param req The request to process.
	*/
	public HnapRequestTask(CCManager manager, CCRequest req)
	{
		super();
		ccManager = manager;
		ccRequest = req;
	}

	/**
	* Implements Runnable
	*/
	public final void run()
	{
		// A fresh message per run receives the reply; runRequest runs on this task's thread, and
		// HnapResponseTask later reads ccHnapMessage and ccResult.
		ccHnapMessage = new HnapMessage();
		ccResult = CCManager.runRequest(ccManager, ccRequest, ccHnapMessage);
		
		// Run display info update on UI thread based on response
		ccRequest.viewController.runOnUiThread(new HnapResponseTask(this));
	}

	//
	// Data members
	//

	// The request that this task is processing.
	CCRequest ccRequest;

	// The message that was sent or returned.
	HnapMessage ccHnapMessage;

	// The result code.
	int ccResult;
	
	// The CC manager.
	private CCManager ccManager;
}
