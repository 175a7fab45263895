/*
 * Shows a menu with two selectable rows: one opens the help screen and one opens the about screen.
 * Each row's listener is handed this controller, and a static helper creates and starts the
 * matching controller. Router responses and dialog dismissals are ignored.
 */
package com.cisco.connect.express;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.HnapMessage;

public class AppInfoMenuViewController extends ConnectAbstractViewController {
	
	private ViewGroup helpLayout;
	private ViewGroup aboutLayout;
	
	AboutMenuViewController aboutController;
	HelpMenuViewController helpController;
	
	private View.OnClickListener helpClickListener = new AppInfoHelpClickListener(this);
	private View.OnClickListener aboutClickListener = new AppInfoAboutClickListener(this);

	/**
	 * Keeps the new help controller in a field and starts it with this activity as the launcher.
	 */
	static void showHelp(AppInfoMenuViewController controller) {
		controller.helpController = new HelpMenuViewController();
		controller.helpController.start(controller);
	}
	
	static void showAbout(AppInfoMenuViewController controller) {
		controller.aboutController = new AboutMenuViewController();
		controller.aboutController.start(controller);
	}

    @Override
    protected void ccManagerReceiveHnapResponse(String nameSpace, String methodName, HnapMessage message, int errorCode) { 
    }                
	
    @Override
	protected void ccManagerReceiveResponse(CCManagerMessage event, HnapMessage message, int errorCode) {
    }
    
    @Override
	protected void alertDialogWasDismissed(boolean confirmed) {
    }    

	/**
     * Called when the activity is first created. 
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        
        setContentView(R.layout.appinfo);

        this.helpLayout = (ViewGroup)findViewById(R.id.helpLayout);
        // Rows are registered once here, unlike AddDeviceViewController, which re-registers its
        // rows on each reload.
        addSelectableView(this.helpLayout, this.helpClickListener);
        
        this.aboutLayout = (ViewGroup)findViewById(R.id.aboutLayout);
        addSelectableView(this.aboutLayout, this.aboutClickListener);
    }   

}
