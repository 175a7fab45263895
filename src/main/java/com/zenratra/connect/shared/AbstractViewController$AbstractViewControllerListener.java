package com.zenratra.connect.shared;

import android.app.Activity;

/**
	 * Listener for activity foreground/background state changes
	 *
	 */
	public interface AbstractViewController$AbstractViewControllerListener
	{
		/**
		 * Called with foreground true or false for the state the activity entered.
		 */
		public void onActivityStateChange(Activity activity, boolean foreground);
	}
