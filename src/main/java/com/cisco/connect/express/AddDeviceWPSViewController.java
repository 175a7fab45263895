/*
 * Runs WPS pairing. startWps asks the manager to press the router's WPS button, listens for device
 * events and schedules a 130-second timeout task. On success the spinner text changes, and a
 * joining device other than this phone is queued for naming; queueing it ends the session. The
 * factory-defaults error shows a dialog. The unauthorized error and other errors end the session
 * through stopWps, which stops listening, dismisses the dialog, cancels the timeout and hides the
 * spinner. stopWps also runs on pause, and the timer thread ends in onDestroy.
 */
package com.cisco.connect.express;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenratra.connect.shared.CCManager;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.ConnectedDevice;
import com.zenratra.connect.shared.DeviceIPInfo;
import com.zenratra.connect.shared.HnapDevice;
import com.zenratra.connect.shared.HnapMessage;

import java.util.Date;
import java.util.Timer;

public class AddDeviceWPSViewController extends AddDeviceGenericViewController {
	
	private ImageButton wpsButton;
	
	/**
	 * Kept so that stopWps can dismiss the factory-reset dialog.
	 */
	AlertDialog wpsDialog = null;

	/**
	 * One timer, created in onCreate, serves every WPS attempt; each attempt schedules its own
	 * task.
	 */
	Timer timer;
	WpsTimeoutTask timeoutTask;
	
	private View.OnClickListener wpsButtonClickListener = new AddDeviceWPSRetryListener(this);	
	
	static void startWps(AddDeviceWPSViewController controller) {
		// The spinner goes up before the request, so the user sees progress while the router is
		// being contacted.
		controller.showSpinner(R.id.mainLayout, controller.getString(R.string.pushing_router_wps_button));
		controller.getCCManagerInstance().pushWPSButton(controller);
		controller.startListeningForDeviceEvents();
		// A new task is needed for each attempt, because a Java TimerTask cannot be scheduled
		// twice.
		controller.timeoutTask = new WpsTimeoutTask(controller, controller);
		// Time out after 130 seconds
		controller.timer.schedule(controller.timeoutTask, new Date(System.currentTimeMillis() + 130000L));
	}
	
	private void highlightWpsText() {
		String wps = getString(R.string.wps);
		int[] ids = { R.id.textViewLine1, R.id.textViewLine2 };
		
		for (int id : ids) {
			TextView t = (TextView)findViewById(id);
			CharSequence cs = t.getText();
			String ss = cs.toString();
			// Only the first occurrence of the WPS word in each line is found and made bold.
			int index = ss.indexOf(wps);
			if (index != -1) {
				// Setting the text with the SPANNABLE buffer type makes getText return a
				// Spannable, which the cast below depends on.
				t.setText(ss, TextView.BufferType.SPANNABLE);
				Spannable s = (Spannable) t.getText();
				// For example, if the word starts at index 10 and is 3 characters long, characters
				// 10 to 12 become bold.
				s.setSpan(new StyleSpan(Typeface.BOLD), index, index + wps.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
	}
	
	final void stopWps() {
		 // Removes every event registration this controller holds, not only the WPS ones.
		 this.getCCManagerInstance().stopListeningForEvents(this);
		 if (this.wpsDialog != null) {
			this.wpsDialog.dismiss();
			this.wpsDialog = null;		 
		 }
		 // Cancelling a task that has already run or been cancelled has no effect.
		 if (this.timeoutTask != null) {
		 	this.timeoutTask.cancel();
		 }
		 this.hideSpinner();
	}
	
    @Override
    protected void ccManagerReceiveHnapResponse(String nameSpace, String methodName, HnapMessage message, int errorCode) { 
    }                
	
    @Override
	protected void ccManagerReceiveResponse(CCManagerMessage event, HnapMessage message, int errorCode) {
    	// Decides whether stopWps runs after the switch.
    	boolean finished = false;
    	
    	switch(errorCode) {
    	case CCManager.ERROR_FACTORY_DEFAULTS:
    		{
    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    			builder.setMessage(R.string.wps_factory_reset_text);
    			builder.setCancelable(false);
    			builder.setNeutralButton(R.string.ok, new AddDeviceWPSCancelListener(this));
    			// finished stays false here, so listening and the timeout continue while the
    			// dialog is shown.
    			this.wpsDialog = builder.show(); 
    		}
    		break;
    	case CCManager.SUCCESS:
			// Runs on every success response, including the reply to the button push itself.
			changeSpinnerText(getString(R.string.waiting_2_minutes_for_device_to_join));
			if (event == CCManagerMessage.NEW_DEVICE_NOTIFICATION || event == CCManagerMessage.DEVICE_ONLINE_NOTIFICATION) {
				ConnectedDevice device = new ConnectedDevice(message);
				// Ignores this phone's own MAC, compared without regard to case, and notifications
				// that carry no MAC.
				if (device.mMACAddress != null && device.mMACAddress.compareToIgnoreCase(DeviceIPInfo.GetMACAddress(this)) != 0) {
					// The session ends only when a new address is actually queued. A device that
					// is already queued, offline or wired keeps WPS waiting.
					finished = queueDevice(device.mMACAddress);
				}
    		}    			
			break;
    	case HnapDevice.HTTP_UNAUTHORIZED_ERROR:
    		// An unauthorized reply ends the session without going to another screen.
    		finished = true;
    		break;
    	default:
    		// Any other error code goes to the router-not-found screen and ends the session.
    		disconnectedFromNetwork(event, errorCode, new RouterNotFoundViewController(), true);
    		finished = true;
    		break;
    	}
		
		if (finished) {
			this.stopWps();
		}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.adddevicewps);
        
        this.wpsButton = (ImageButton)this.findViewById(R.id.wpsButton);       
        this.wpsButton.setOnClickListener(this.wpsButtonClickListener);
        
        this.timer = new Timer();        
        
        this.highlightWpsText();
    }
    
    @Override
    public void onPause() {
    	super.onPause();    	
    	// Leaving the screen always cancels the WPS attempt.
    	this.stopWps();
	}    

    /**
     * Ends the timeout timer's thread with the screen.
     */
    @Override
    protected void onDestroy() {
    	// Cancelling the timer ends its thread and discards any task still scheduled.
    	this.timer.cancel();
    	super.onDestroy();
    }
}
