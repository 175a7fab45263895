package com.zenratra.connect.shared;

/**
 * Reloads a view controller.
 */
final class ReloadViewTask implements Runnable
{
	//
	// INITIALIZERS
	//

	/**
	* Constructor
	* @param ctlr The view controller to reload.
	*/
	ReloadViewTask(AbstractViewController ctlr)
	{
		super();
		// The controller is held until the task runs; run() reloads it on whichever thread
		// executes this task.
		controller = ctlr;
	}

	//
	// METHODS
	//

	/**
	* Implements Runnable
	*/
	public final void run()
	{
		controller.reload();
	}

	//
	// PROPERTIES
	//

	/**
	* The view controller to reload (loading data and controls).
	* <p/>
	* The viewController to update.
	*/
	private AbstractViewController controller;
}
