/*
 * Finishes a controller when an error broadcast arrives. The receiver filters on the action string
 * read from the error_receiver_id resource and is bound to one controller. register and unregister
 * go through that controller's own receiver calls, so they must come in pairs.
 */
package com.zenratra.connect.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.cisco.connect.express.R;

/**
 * A BroadcastReceiver for receiving ERROR broadcasts. 
 * A controller that wants to receive notification when a fatal error occurs can 
 * extend AbstractViewController and get a special receiver automatically registered.  When an
 * ERROR is detected, the onReceive method will be called.  Currently, this causes
 * the controller associated with the current activity to be finished.
 */
public class ApplicationErrorReceiver extends BroadcastReceiver {
	
	/**
	 * Null when built by the private constructor or after unregister, and then every method does
	 * nothing beyond logging.
	 */
	private AbstractViewController controller;
	
	private ApplicationErrorReceiver() {
	}

	public ApplicationErrorReceiver(AbstractViewController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (controller != null)
			controller.finish();
	}

	public void register() {
		Log.v("Controller", "Registering receiver " + hashCode());
		if (controller != null) {
			Log.v("Controller", "  " + controller.getClass().getName() + ": " + controller.hashCode());
			String errorAction = controller.getString(R.string.error_receiver_id);
			controller.registerReceiver(this, new IntentFilter(errorAction));
		}
	}
	
	public void unregister() {
		Log.v("Controller", "Unregistering receiver " + hashCode());
		if (controller != null) {
			Log.v("Controller", "  " + controller.getClass().getName() + ": " + controller.hashCode());
			controller.unregisterReceiver(this);
			// Clearing the controller makes a second unregister a no-op, so the controller is
			// never asked to unregister twice. Any late onReceive is ignored.
			controller = null;
		}
	}

}
