/*
 * Presents a menu with two selectable rows. One row opens the guest access settings screen. The
 * other sends GetGuestNetwork in the HotSpot namespace, and the reply's SSID and password are
 * shared through the system chooser as an invitation. Any non-success reply code is handed to the
 * disconnect handling with a router-not-found screen.
 */
package com.cisco.connect.express;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenratra.connect.shared.CCManager;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.HnapDevice;
import com.zenratra.connect.shared.HnapMessage;

public class GuestAccessMenuViewController extends ConnectAbstractViewController
{
    private ViewGroup sendPasswordLayout, settingsLayout;
    
    private View.OnClickListener sendPasswordClickListener = new GuestAccessMenuSendPasswordClickListener(this);
    /**
     * Serves the settings row; sendPasswordClickListener serves the other row, see onCreate.
     */
    private View.OnClickListener settingsClickListener = new GuestAccessMenuSettingsClickListener(this);
    
    /**
     * Holds the settings controller most recently started by showGuestAccessSettings; each call
     * replaces it.
     */
    GuestAccessViewController guestAccessView;
    
    /*************************************************************************
     * Helper functions
     ************************************************************************/
    
    void showGuestAccessSettings()
    {
        guestAccessView = new GuestAccessViewController();
        guestAccessView.start(this);
    }
    
    // The reply to this request is shared in ccManagerReceiveHnapResponse
    void sendGuestPassword()
    {
        getCCManagerInstance().runGetMethod(HnapDevice.HotSpotNamespace, "GetGuestNetwork", null, this);
    }
    
    @Override
    protected void ccManagerReceiveResponse(CCManagerMessage message, HnapMessage response, int errorCode)
    {
        
    }
    
    @Override
    protected void ccManagerReceiveHnapResponse(String nameSpace, String methodName, HnapMessage response, int errorCode)
    {
        switch (errorCode)
        {
            case CCManager.SUCCESS:
                // Only GetGuestNetwork replies are acted on; a successful reply to any other
                // method leaves the spinner as it is.
                if ("GetGuestNetwork".equals(methodName))
                {
                    // A result other than OK, or a missing SSID or password, shares nothing but
                    // still reaches hideSpinner below.
                    if ("OK".equals(response.getString("GetGuestNetworkResult")))
                    {
                        String ssid = response.getString("SSID");
                        String password = response.getString("Password");
                        
                        if (ssid != null && password != null)
                        {   
                            Intent intent = new Intent(Intent.ACTION_SEND);  
                            intent.setType("text/plain");  
                            // The join_invitation format string receives the SSID and then the
                            // password as its two arguments.
                            String invitationText = (String.format(getString(R.string.join_invitation), ssid, password));
                            intent.putExtra(Intent.EXTRA_TEXT, invitationText);
                            // The same text goes under EXTRA_TEXT and under sms_body, the extra
                            // that messaging apps read for the message body.
                            intent.putExtra("sms_body", invitationText);
                            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.join_my_guest_network));
                            startActivity(Intent.createChooser(intent, "Share with"));
                        }
                    }
                    
                    hideSpinner();
                }
                break;
            default:
                // Every non-success code, for any method, goes to the disconnect handling with a
                // router-not-found screen.
                disconnectedFromNetwork(methodName, errorCode, new RouterNotFoundViewController(), true);
                break;
        }
    }
    
    /*************************************************************************
     * Activity functions
     ************************************************************************/
    
    @Override
    protected void alertDialogWasDismissed(boolean confirmed)
    {
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guestaccessmenu);
        
        settingsLayout = (ViewGroup)findViewById(R.id.settingsLayout);
        // Each row is registered with its own listener: settings here, send password below.
        addSelectableView(settingsLayout, settingsClickListener);

        sendPasswordLayout = (ViewGroup)findViewById(R.id.sendPasswordLayout);
        addSelectableView(sendPasswordLayout, sendPasswordClickListener);
    }
}
