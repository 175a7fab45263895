/*
 * Offers a help menu of four selectable rows that all share one click listener. Each show method
 * opens a web view with the title it is given and one raw resource: adding a device, guest access,
 * Wi-Fi settings or router management. reload returns true without sending anything, and manager
 * replies and dialog dismissals are ignored, so this screen never talks to the router.
 */
package com.cisco.connect.express;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenratra.connect.shared.AbstractTextViewLaunchingController;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.HnapMessage;

public class HelpMenuViewController extends AbstractTextViewLaunchingController
{
    ViewGroup addDeviceHelpLayout, guestAccessHelpLayout, wifiHelpLayout, routerManagementHelpLayout;
    
    /**
     * One listener serves all four rows registered in onCreate.
     */
    private View.OnClickListener helpClickListener = new HelpMenuClickListener(this);
    
    /*************************************************************************
     * Helper functions
     ************************************************************************/
    
    void showAddDeviceHelp(String title)
    {
        // The caller supplies the title; only the raw resource differs between the four show
        // methods.
        launchWebView(title, R.raw.addadevice);
    }
    
    void showGuestAccessHelp(String title)
    {
        launchWebView(title, R.raw.guestaccess);
    }
    
    void showWifiHelp(String title)
    {
        launchWebView(title, R.raw.wifisettings);
    }
    
    void showRouterManagementHelp(String title)
    {
        launchWebView(title, R.raw.routermanagement);
    }
    
    @Override
    protected void alertDialogWasDismissed(boolean confirmed)
    {
        
    }
    
    @Override
    protected void ccManagerReceiveHnapResponse(String nameSpace, String methodName, HnapMessage hm, int errorCode)
    {
        
    }
    
    @Override
    protected void ccManagerReceiveResponse(CCManagerMessage message, HnapMessage response, int errorCode)
    {
        
    }
    
    /*************************************************************************
     * Overrides
     ************************************************************************/
    
    @Override
    protected boolean reload()
    {
        // Returns true without calling super.reload, so this screen never sends a router request
        // on reload.
        return true;
    }
    
    /*************************************************************************
     * Activity functions
     ************************************************************************/
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the rows are looked up, since findViewById searches the
        // content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        
        addDeviceHelpLayout = (ViewGroup)findViewById(R.id.addDeviceHelpLayout);
        addSelectableView(addDeviceHelpLayout, helpClickListener);
        
        guestAccessHelpLayout = (ViewGroup)findViewById(R.id.guestAccessHelpLayout);
        addSelectableView(guestAccessHelpLayout, helpClickListener);
        
        wifiHelpLayout = (ViewGroup)findViewById(R.id.wifiHelpLayout);
        addSelectableView(wifiHelpLayout, helpClickListener);
        
        routerManagementHelpLayout = (ViewGroup)findViewById(R.id.routerManagementHelpLayout);
        addSelectableView(routerManagementHelpLayout, helpClickListener);
    }
}
