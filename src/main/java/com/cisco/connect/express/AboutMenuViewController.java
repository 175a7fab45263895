/*
 * Shows the about screen with two selectable rows that open the terms-of-use and privacy-policy
 * links in a web view, plus a version line. Both rows are registered with their click listeners
 * once, in onCreate. Router responses and dialog dismissals are ignored here.
 */
package com.cisco.connect.express;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratra.connect.shared.AbstractTextViewLaunchingController;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.HnapMessage;

public class AboutMenuViewController extends AbstractTextViewLaunchingController {
	
	private ViewGroup termsLayout;
	private ViewGroup privacyLayout;
	
	/**
	 * Both listeners get a reference to this controller during field initialisation, which runs
	 * before onCreate assigns the layouts.
	 */
	private View.OnClickListener privacyClickListener = new AboutMenuPrivacyClickListener(this);
	private View.OnClickListener termsClickListener = new AboutMenuTermsClickListener(this);
	
	/**
	 * Looks up the privacy link from string resources and hands it to the inherited launchWebView.
	 */
	static void openPrivacyPolicy(AboutMenuViewController controller) {
		controller.launchWebView(controller.getString(R.string.privacy_link));
	}
	
	static void openTermsOfUse(AboutMenuViewController controller) {
		controller.launchWebView(controller.getString(R.string.eula_link));
	}
	
	@Override
    protected boolean reload() {
		// Always reports false and performs no Wi-Fi check, unlike
		// ConnectAbstractViewController.reload.
		return(false);
	}

	@Override
    protected void ccManagerReceiveHnapResponse(String nameSpace, String methodName, HnapMessage message, int error) { 
    }      
	
    @Override
	protected void ccManagerReceiveResponse(CCManagerMessage event, HnapMessage message, int error) {
    }
    
    @Override
	protected void alertDialogWasDismissed(boolean confirmed) {
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        
        setContentView(R.layout.about);

        this.termsLayout = (ViewGroup)findViewById(R.id.termsLayout);
        addSelectableView(this.termsLayout, this.termsClickListener);
        
        this.privacyLayout = (ViewGroup)findViewById(R.id.privacyLayout);
        addSelectableView(this.privacyLayout, this.privacyClickListener);
        
        TextView versionText = (TextView)findViewById(R.id.aboutVersionText);
        // Builds, for example, the app name, a space, the version label and " 1.3". The version
        // number is fixed in code, not read from the package.
        versionText.setText(getString(R.string.app_name) + " " + getString(R.string.version) + " 1.3");
    }   


}
