/*
 * Shows an error screen when the router cannot be reached, with a title and HTML details looked up
 * from an error code, and a retry button. The code comes from the launch extras unless another
 * screen has called markRebootFailed, which replaces it once with "RebootFailed". When the
 * launching intent carries data, the screen opens the system Wi-Fi picker, and on returning to it
 * shows the loading screen. It also handles Wi-Fi results by showing an error alert for each
 * failure type, or, on success, sending a broadcast and starting the loading flow.
 */
package com.cisco.connect.express;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenratra.connect.shared.AbstractViewController;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.CCWiFiManager;
import com.zenratra.connect.shared.ErrorAlert;
import com.zenratra.connect.shared.ErrorInfo;
import com.zenratra.connect.shared.HnapMessage;

public class RouterNotFoundViewController extends AbstractViewController {

	/**
	 * Static so a controller can set it just before launching a new instance of this screen.
	 * onCreate reads it and clears it, so it applies to one error screen only.
	 */
	private static boolean rebootFailed = false;

	private String password;
	private ErrorInfo errorInfo;
	private boolean wifiPickerLaunched = false;
	private View.OnClickListener retryClickListener = new RouterNotFoundRetryListener(this);
	
    public static void markRebootFailed() {
    	rebootFailed = true;
    }
    
    final void showLoading() {
    	startViewExclusive(new LoadingViewController(), null);
    }
    
    public final void startWithError(Activity rootActivity, String errorCode) {
    	// Puts the error code under the "errorCode" key that onCreate reads back.
    	Bundle args = new Bundle();
    	args.putString("errorCode", errorCode);
		start(rootActivity, args);
    }
    
	public void start(Activity rootActivity, Bundle args) {
		Intent intent = new Intent().setClass(rootActivity, getClass());
		if (args != null) intent.putExtras(args);
		// Clears activities above an existing instance of this screen, so repeated failures reuse
		// it instead of stacking copies.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		rootActivity.startActivity(intent);
	}
    
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the base class sees the value during its own setup.
        mResumesDLM = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routernotfound);
        
        Bundle extras = this.getIntent().getExtras();
        String errorCode = null;
        if (extras != null && extras.containsKey("errorCode"))
            errorCode = extras.getString("errorCode");
        // A pending reboot failure overrides whatever code the intent carried, and the flag is
        // reset so the next error screen uses its own code.
        if (rebootFailed) {
        	errorCode = "RebootFailed";
        	rebootFailed = false;
        }
        // A null errorCode is passed on as is when there were no extras or no "errorCode" key.
        errorInfo = ErrorInfo.getErrorFromCode(this, errorCode);
        TextView errorTitleTextView = (TextView) findViewById(R.id.errorTitleTextView);
        TextView errorDetailsTextView = (TextView) findViewById(R.id.errorDetailsTextView);
        errorTitleTextView.setText(errorInfo.getTitle());
        
        // allow links to be clicked
        errorDetailsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Long-click is turned off on the link text, so a long press does nothing.
        errorDetailsTextView.setLongClickable(false);
        errorDetailsTextView.setLinkTextColor(Color.parseColor("#FF009ACE"));
        // Details are HTML, so links in them are rendered and, with the movement method above, can
        // be tapped.
        errorDetailsTextView.setText(Html.fromHtml(errorInfo.getDetails()));

        Button retryButton = (Button) findViewById(R.id.retryButton);
        retryButton.setOnClickListener(retryClickListener);
    }

    public void onResume() {
    	super.onResume();

    	// The flag is set right before the picker is launched, so the next resume after returning
    	// from it goes to loading instead of opening the picker again.
    	if (wifiPickerLaunched)
    		showLoading();
    	 else if (getIntent().getData() != null) {
	    	wifiPickerLaunched = true;
	 		startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    	}
    }
    
    protected boolean reload() {
    	return false;
    }
    
    protected void alertDialogWasDismissed(boolean confirmed)  {
    }
    
    protected void ccManagerReceiveHnapResponse(String namespace, String methodName, HnapMessage respMessage, int result) {
    }
    
    protected void ccManagerReceiveResponse(CCManagerMessage messageType, HnapMessage respMessage, int result) {
    	// Every result except CONNECTING hides the spinner.
    	if (result != CCWiFiManager.CONNECTING)
    		hideSpinner();
    	
    	switch (result) {
    	case CCWiFiManager.ERROR_SAVING_NETWORK_CONFIG:
    		ErrorAlert.show(
    			getString(R.string.error),
    			getString(R.string.cannot_save_network_configuration));
    		break;
    	case CCWiFiManager.ERROR_ADDING_NETWORK:
    		ErrorAlert.show(
    			getString(R.string.error),
    			getString(R.string.cannot_add_network));
    		break;
    	case CCWiFiManager.ERROR_ENABLING_WIFI:
    		ErrorAlert.show(
    			getString(R.string.error),
    			getString(R.string.cannot_turn_on_wifi));
    		break;
    	case CCWiFiManager.ERROR_UPDATING_NETWORK:
    		ErrorAlert.show(
    			getString(R.string.error),
    			getString(R.string.cannot_update_network));
    		break;
    	case CCWiFiManager.SUCCESS:
    		// Sends an intent whose action is the error_receiver_id string, then starts loading
    		// with the stored password.
    		sendBroadcast(new Intent(getString(R.string.error_receiver_id)));
			new LoadingViewController().startWithPassword(password, this);
    		break;
    	}
    }

}
