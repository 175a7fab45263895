/*
 * Entry activity of the app. onCreate initialises the secure store and registers this activity
 * with ErrorAlert and ForegroundActivity. onResume decides where to go. If the terms have not been
 * accepted, it opens TermsOfUseActivity. If they have been accepted but Wi-Fi is off, it shows a
 * dialog offering Settings or Exit. Otherwise it starts the loading screen. It finishes itself in
 * both of the cases that move on.
 */
package com.cisco.connect.express;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.zenratra.connect.shared.CCManager;
import com.zenratra.connect.shared.CCWiFiManager;
import com.zenratra.connect.shared.ErrorAlert;
import com.zenratra.connect.shared.ForegroundActivity;
import com.zenratra.connect.shared.SecureStore;

/**
 * Application entry point.
 */
public class ConnectActivity extends Activity {
    /**
     * Built once and reused, so repeated resumes do not stack new dialogs.
     */
    private AlertDialog wifiOffDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SecureStore.getInstance().init(this, "ConnectGatekeeper");
        ErrorAlert.setActivity(this);
        ForegroundActivity.setActivity(this);
    }    
    
    @Override
    public void onResume() {
    	super.onResume();
    	 	
    	try {
    		// Creates or fetches the manager singleton early. Any exception is ignored so the
    		// routing below still runs.
    		CCManager.getInstance(false);
    	} catch(Exception e) { 
    	}
    	
    	// Defaults to false when the key has never been stored, so a first run always goes to the
    	// terms screen.
    	boolean termsAccepted = SecureStore.getInstance().valueForKeyBoolean("termsOfServiceAccepted", false);
    	
    	if (termsAccepted) {
    	    if (!CCWiFiManager.getInstance().isWiFiRadioOn()) {
                if (wifiOffDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.wi_fi_is_off);
                    builder.setMessage(R.string.this_app_needs_wi_fi_to_work_)
                           .setCancelable(true)
                           .setPositiveButton(R.string.settings, new WifiPickerDialogListener(this))
                           .setOnCancelListener(new ConnectActivityCancelListener(this))
                           .setNegativeButton(R.string.exit, new ConnectActivityFinishListener(this));                
                    wifiOffDialog = builder.create();
                }
                // The activity is not finished in this branch, so onResume checks Wi-Fi again when
                // the user returns from Settings.
                wifiOffDialog.show();
            } else {
                new LoadingViewController().start(this);
                
                // Finishing after the loading screen starts removes this activity from the back
                // stack.
                finish();
            }
    	} else {
    		this.startActivity(new Intent(this, TermsOfUseActivity.class)); 
    		this.finish();
    	} 
    }
}
