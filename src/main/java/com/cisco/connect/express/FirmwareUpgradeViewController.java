/*
 * Asks the router, through the manager, whether a firmware update exists, and switches between
 * four panels to show the result. onCreate hides the update, no-update and error panels and leaves
 * the checking panel as laid out. reload sends CHECK_FW_UPDATE unless the base class reports a
 * disconnect, and re-arms replyHandled. ccManagerReceiveResponse acts only on the first reply
 * after each request: it shows the panel that matches the error code and hides the checking panel.
 */
package com.cisco.connect.express;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratra.connect.shared.CCManager;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.HnapMessage;

public class FirmwareUpgradeViewController extends ConnectAbstractViewController
{
    private ViewGroup updateLayout, noUpdateLayout, errorLayout, checkingLayout;
    private TextView availableText;
    
    /**
     * Set by the first reply and cleared by reload when it sends a request, so each request
     * changes the panels at most once.
     */
    private boolean replyHandled;
    
    /*************************************************************************
     * Helper functions
     ************************************************************************/
    
    @Override
    public void ccManagerReceiveHnapResponse(String nameSpace, String methodName, HnapMessage hm, int errorCode)
    {
        
    }
    
    @Override
    public void ccManagerReceiveResponse(CCManagerMessage message, HnapMessage response, int errorCode)
    {
        // Later replies are dropped whatever their message or code, until reload sends a new
        // request.
        if (!replyHandled)
        {
            replyHandled = true;
            
            switch (errorCode)
            {
                case CCManager.SUCCESS:
                {
                    // The response is read only on SUCCESS; the error branches never touch it.
                    boolean updateAvailable = response.getBoolean("Update Available");
                    if (updateAvailable)
                    {
                        updateLayout.setVisibility(View.VISIBLE);
                        
                        String version = response.getString("Update Version");
                        // The reported version sits between the two localized phrases, separated
                        // by single spaces.
                        availableText.setText(getString(R.string.firmware) + " " + version + " " + getString(R.string.is_now_available));
                        
                        noUpdateLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        noUpdateLayout.setVisibility(View.VISIBLE);
                        updateLayout.setVisibility(View.GONE);
                    }
                    // an error shown by an earlier check goes
                    errorLayout.setVisibility(View.GONE);
                    break;
                }
                // An exception shows only the error panel.
                case CCManager.ERROR_EXCEPTION:
                    errorLayout.setVisibility(View.VISIBLE);
                    updateLayout.setVisibility(View.GONE);
                    noUpdateLayout.setVisibility(View.GONE);
                    break;
                // Any other error code is shown as no update available rather than as an error.
                default:
                    noUpdateLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    updateLayout.setVisibility(View.GONE);
                    break;
            }
            
            // Runs for every handled reply, so the checking panel is hidden whichever branch ran.
            checkingLayout.setVisibility(View.GONE);
        }
    }
    
    /*************************************************************************
     * Overrides
     ************************************************************************/
    
    @Override
    protected boolean reload()
    {
        boolean disconnected = false;
        
        // When the base class reports a disconnect, no check request is sent.
        if (super.reload())
            disconnected = true;
        else
        {
            // Not disconnected, so the check request is sent.
            getCCManagerInstance().runGenericRequest(CCManagerMessage.CHECK_FW_UPDATE, this);
            // Re-arms ccManagerReceiveResponse for the reply to the request just sent.
            replyHandled = false;
        }
        
        // Passes on super.reload's result: true means disconnected and nothing was sent, false
        // means a check was requested.
        return disconnected;
    }
    
    /*************************************************************************
     * Activity functions
     ************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmwareupgrade);    
        
        updateLayout = (ViewGroup)findViewById(R.id.updateLayout);
        // The result panels start hidden; only checkingLayout keeps its layout visibility until a
        // reply arrives.
        updateLayout.setVisibility(View.GONE);
        
        availableText = (TextView)findViewById(R.id.availableText);
        
        noUpdateLayout = (ViewGroup)findViewById(R.id.noUpdateLayout);
        noUpdateLayout.setVisibility(View.GONE);
        
        errorLayout = (ViewGroup)findViewById(R.id.errorLayout);
        errorLayout.setVisibility(View.GONE);
        
        checkingLayout = (ViewGroup)findViewById(R.id.checkingLayout);
        
        replyHandled = false;
    }

	@Override
	public void alertDialogWasDismissed(boolean confirmed) {
		
	}
}
