/*
 * Shows the terms of use, with a tappable link, and records acceptance in SecureStore. After
 * acceptance, the app continues to the loading screen if Wi-Fi is on, or shows a dialog to open
 * the Wi-Fi picker, cancel or exit. onResume checks the stored flag, so a user who accepted
 * earlier, or who returns from the Wi-Fi picker, moves on to loading.
 */
package com.cisco.connect.express;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenratra.connect.shared.CCWiFiManager;
import com.zenratra.connect.shared.ErrorAlert;
import com.zenratra.connect.shared.ForegroundActivity;
import com.zenratra.connect.shared.SecureStore;

public class TermsOfUseActivity extends Activity {
    
    private TextView touLinkTextView;
    private Button acceptButton;
    private Button dontAcceptButton;
    private View.OnClickListener acceptClickListener = new TermsOfUseAcceptListener(this);
    private View.OnClickListener dontAcceptClickListener = new TermsOfUseCloseListener(this);
    AlertDialog wifiOffDialog = null;

    static void acceptTerms(TermsOfUseActivity activity) {
        // Acceptance is saved before the Wi-Fi check, so even if the user goes to Wi-Fi settings,
        // the next onResume skips straight to loading.
        SecureStore.getInstance().setValueForKey(true, "termsOfServiceAccepted");
        if (!CCWiFiManager.getInstance().isWiFiRadioOn()) {
            // The dialog is built once and reused on later taps, so repeated accepts show the same
            // dialog.
            if (activity.wifiOffDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.wi_fi_is_off);
                builder.setMessage(R.string.this_app_needs_wi_fi_to_work_).setCancelable(true)
                        .setPositiveButton(R.string.settings, new TermsOfUseWifiPickerListener(activity))
                        .setOnCancelListener(new TermsOfUseCancelListener(activity))
                        .setNegativeButton(R.string.exit, new ExitClickListener(activity));
                activity.wifiOffDialog = builder.create();
            }
            activity.wifiOffDialog.show();
        } else {
            new LoadingViewController().start(activity);
            // Closes the terms screen so Back from loading does not return to it.
            activity.finish();
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termsofuse);
        
    	// Registers this activity with both shared helpers so their alerts and foreground lookups
    	// have an activity to use.
    	ErrorAlert.setActivity(this);
    	ForegroundActivity.setActivity(this);
        
        touLinkTextView = (TextView) findViewById(R.id.touLinkTextView);
        acceptButton = (Button) findViewById(R.id.acceptButton);
        dontAcceptButton = (Button) findViewById(R.id.dontAcceptButton);
        
        // allow links to be clicked
        touLinkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        touLinkTextView.setLongClickable(false);
        touLinkTextView.setLinkTextColor(Color.parseColor("#009ACE"));
        touLinkTextView.setText(Html.fromHtml(getString(R.string.termsofuselink)));
        
        acceptButton.setOnClickListener(acceptClickListener);
        dontAcceptButton.setOnClickListener(dontAcceptClickListener);
    }
    
    public void onResume() {
        super.onResume();
    	// Defaults to false, so a first launch stays on the terms screen.
    	if (SecureStore.getInstance().valueForKeyBoolean("termsOfServiceAccepted", false)) {
			new LoadingViewController().start(this);
			finish();
    	}
    }

}
