/*
 * Edits the router's guest network: the enabled flag, the guest password and the maximum guest
 * count from 1 to 10, with the SSID displayed. reload fetches GetGuestNetwork; the reply fills the
 * form and is kept as guestNetworkMessage, which later becomes the SetGuestNetwork body.
 * saveChanges closes the screen when nothing differs, validates the password and shows a
 * disconnect warning. Confirming it requests GET_FIRST_RADIO_INFO, whose reply saves the main SSID
 * and key, copies the form into guestNetworkMessage and sends SetGuestNetwork. An OK result
 * finishes; a REBOOT result rejoins the main Wi-Fi with the saved credentials, retrying on
 * failure, then waits for the router to be ready before finishing.
 */
package com.cisco.connect.express;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenratra.connect.shared.CCManager;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.CCWiFiManager;
import com.zenratra.connect.shared.HnapDevice;
import com.zenratra.connect.shared.HnapMessage;
import com.zenratra.connect.shared.TextValidation;

public class GuestAccessViewController extends ConnectAbstractViewController
{
    private Button doneButton;
    /**
     * Shown over the form while the guest network is disabled, and hidden when it is enabled.
     */
    ViewGroup grayedOverlayLayout;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new GuestAccessCheckedListener(this);
    private View.OnKeyListener passwordKeyListener = new GuestAccessKeyListener(this);
    private View.OnClickListener doneClickListener = new GuestAccessClickListener(this);
    
    AlertDialog dialog = null;
    
    /**
     * Main network name and key from the GET_FIRST_RADIO_INFO reply, used to rejoin that network
     * after a REBOOT result; both are null until that reply arrives.
     */
    private String savedSsid = null, savedKey = null;

    /**
     * The last OK GetGuestNetwork reply: saveChanges compares the form with it, and the radio-info
     * reply edits it in place and sends it as the SetGuestNetwork body.
     */
    HnapMessage guestNetworkMessage;

    DisconnectWarningDialog disconnectWarning;

    CheckBox enabledCheckBox;
    TextView ssidText;
    EditText passwordEdit;
    Spinner guestsSpinner;
    
    /**
     * Set to 1 by a REBOOT result and raised on each negative Wi-Fi code while it is 2 or less, so
     * up to three reconnects run: 1 to 2, 2 to 3, and at 3 the reboot is marked failed.
     */
    private int retryCount = 0;
    
    /*************************************************************************
     * Helper functions
     ************************************************************************/
    
    final void setFormEnabled(boolean enabled)
    {
        // When disabled, the password box also loses focusability and gets TYPE_NULL input;
        // enabling restores plain text input and moves focus to the box.
        guestsSpinner.setEnabled(enabled);
        passwordEdit.setEnabled(enabled);
        passwordEdit.setFocusable(enabled);
        passwordEdit.setFocusableInTouchMode(enabled);
        if (enabled)
        {
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            passwordEdit.requestFocus();
        }
        else
        {
            passwordEdit.setInputType(InputType.TYPE_NULL);
        }
    }
    
    void hideKeyboard()
    {
        // Any missing piece (no input service, no focused view, or no window token) skips hiding
        // without error.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null)
        {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null)
            {
                IBinder windowToken = currentFocus.getWindowToken();
                if (windowToken != null)
                    inputManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    
    // Closes the screen when nothing changed, otherwise validates and applies the changes
    void saveChanges()
    {
        // While the checkbox stays unchecked, the SSID, password and count are not compared, so a
        // disabled network with edited fields still counts as unchanged.
        boolean isEnabled = enabledCheckBox.isChecked();
        boolean changed;
        
        if (guestNetworkMessage.getBoolean("Enabled") != isEnabled)
            changed = true;
        else if (isEnabled)
        {
            String tempSsid = ssidText.getText().toString();
            String tempKey = passwordEdit.getText().toString();
            // Spinner positions 0 to 9 stand for 1 to 10 guests; for example, a stored 5 with
            // position 3 selected gives 4, which counts as a change.
            int guestSpinnerMaximum = guestsSpinner.getSelectedItemPosition() + 1;
            
            if (!guestNetworkMessage.getString("SSID").equals(tempSsid))
                changed = true;
            else if (!guestNetworkMessage.getString("Password").equals(tempKey))
                changed = true;
            else
                changed = guestNetworkMessage.getInteger("MaxGuestsAllowed") != guestSpinnerMaximum;
        }
        else
            changed = false;
        
        if (!changed)
        {
            finish();
            return;
        }
        
        // Only an enabled guest network has its password validated; turning the network off saves
        // without checking it.
        if (enabledCheckBox.isChecked())
        {
            if (!TextValidation.validateGuestPassword(passwordEdit.getText().toString(), 4, 32))
            {
                dialog = new AlertDialog.Builder(this).
                setTitle(R.string.invalid_guest_password).
                setMessage(getString(R.string.passwords_must_be_between) + " 4-32 " + getString(R.string.letters_or_numbers)).
                setNeutralButton(R.string.ok, null).
                show();
                return;
            }
        }
        
        // A failed validation returns above, before this warning, so an invalid password never
        // reaches the save sequence.
        disconnectWarning = new DisconnectWarningDialog();
        disconnectWarning.showDisconnectDialog(this);
    }
    
	@Override
	protected void alertDialogWasDismissed(boolean confirmed) {
	    // Only a confirmed disconnect warning starts the save sequence, beginning with the main radio
	    // info. Its reply continues in ccManagerReceiveResponse.
	    if (confirmed)
	    {
	        showSpinner(R.id.mainLayout);
	        getCCManagerInstance().runGenericRequest(CCManagerMessage.GET_FIRST_RADIO_INFO, this);
	    }
	}

	@Override
	protected void ccManagerReceiveHnapResponse(String nameSpace, String methodName, HnapMessage response, int errorCode)
	{
	    switch (errorCode)
        {
            case CCManager.SUCCESS:
            {
                if ("GetGuestNetwork".equals(methodName))
                {
                    if ("OK".equals(response.getString("GetGuestNetworkResult")))
                    {                    
                        guestNetworkMessage = response;
                        String ssid = guestNetworkMessage.getString("SSID");
                        String password = guestNetworkMessage.getString("Password");
                        // Capped at 10 to match the ten spinner entries; a stored 15 selects
                        // position 9, shown as 10 guests.
                        int guestSpinnerMaximum = Math.min(Integer.parseInt(guestNetworkMessage.getString("MaxGuestsAllowed")), 10);
                        boolean isEnabled = guestNetworkMessage.getBoolean("Enabled");
                        
                        enabledCheckBox.setChecked(isEnabled);
                        ssidText.setText(ssid);
                        passwordEdit.setText(password);
                        guestsSpinner.setSelection(guestSpinnerMaximum - 1);
                        
                        grayedOverlayLayout.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
                        setFormEnabled(isEnabled);
                    }
                    // Runs for every GetGuestNetwork reply, OK or not; a non-OK result leaves the
                    // form as it was.
                    hideSpinner();
                }
                else if ("SetGuestNetwork".equals(methodName))
                {
                    // Clears the manager's cache for GetGuestNetwork whatever the set result is.
                    getCCManagerInstance().clearMethodCache("GetGuestNetwork");
                    
                    String result = response.getString("SetGuestNetworkResult");
                    
                    if ("OK".equals(result))
                    {
                        hideSpinner();
                        finish();
                    }
                    else if ("REBOOT".equals(result))
                    {
                        // A REBOOT result starts the first reconnect to the main network with the
                        // saved SSID and key; back stays disabled until a Wi-Fi reply re-enables
                        // it.
                        retryCount = 1;
                        setBackEnabled(false);
                        getCCManagerInstance().reconnectToWiFi(savedSsid, savedKey, this);
                    }
                    
                }
                break;
            }
            default:
            	// Any non-success code, for either method, goes to the disconnect handling with a
            	// router-not-found screen.
            	disconnectedFromNetwork(methodName, errorCode, new RouterNotFoundViewController(), true);
            	break;
        }
	}
	
	@Override
	protected void ccManagerReceiveResponse(CCManagerMessage message, HnapMessage response, int errorCode)
	{
	    switch (message)
        {
            case GET_FIRST_RADIO_INFO:
            {
                switch (errorCode)
                {
                    case CCManager.SUCCESS:
                    {
                        // Saved before sending the set request, because a REBOOT result needs them
                        // to rejoin the main network.
                        savedSsid = response.getString("SSID");
                        savedKey = response.getString("Key");
                        
                        boolean isEnabled = enabledCheckBox.isChecked();

                        // Form values are written into the stored reply only where they differ,
                        // using the same position-plus-one mapping for the count.
                        if (guestNetworkMessage.getBoolean("Enabled") != isEnabled)
                            guestNetworkMessage.putBoolean("Enabled", isEnabled);
                        
                        if (isEnabled)
                        {
                            String tempSsid = ssidText.getText().toString();

                            if (!guestNetworkMessage.getString("SSID").equals(tempSsid))
                                guestNetworkMessage.put("SSID", tempSsid);

                            String tempKey = passwordEdit.getText().toString();

                            if (!guestNetworkMessage.getString("Password").equals(tempKey))
                                guestNetworkMessage.put("Password", tempKey);

                            int guestSpinnerMaximum = guestsSpinner.getSelectedItemPosition() + 1;
                            if (guestNetworkMessage.getInteger("MaxGuestsAllowed") != guestSpinnerMaximum)
                                guestNetworkMessage.putInteger("MaxGuestsAllowed", guestSpinnerMaximum);
                        }

                        // Clean up the message
                        guestNetworkMessage.remove("GetGuestNetworkResult");
                        // The result field and CanBeActive are removed so that the edited reply
                        // can be sent back as the request body without them.
                        guestNetworkMessage.remove("CanBeActive");
                        
                        // The reply arrives in ccManagerReceiveHnapResponse under SetGuestNetwork.
                        getCCManagerInstance().runMethod(HnapDevice.HotSpotNamespace, "SetGuestNetwork", guestNetworkMessage, this);
                        break;
                    }
                    default:
                        disconnectedFromNetwork(message, errorCode, new RouterNotFoundViewController(), true);
                        break;
                }
                break;
            }
            // The last step after a reconnect: success closes the screen, and failure marks the
            // reboot as failed before handing off.
            case WAIT_FOR_DEVICE_READY:
            {
                if (errorCode == CCManager.SUCCESS)
                {
                    hideSpinner();
                    finish();
                }
                else
                {
                    RouterNotFoundViewController.markRebootFailed();
                    disconnectedFromNetwork(message, errorCode, new RouterNotFoundViewController(), true);
                }
                
                break;
            }
            case RECONNECT_TO_WIFI:
            case CONNECT_TO_WIFI:
            {
                // ADDING_NETWORK and UPDATING_NETWORK only re-enable back while the manager keeps
                // working; other non-negative codes are ignored.
                if (errorCode == CCWiFiManager.SUCCESS)
                {
                    setBackEnabled(true);
                    getCCManagerInstance().runGenericRequest(CCManagerMessage.WAIT_FOR_DEVICE_READY, this);
                }
                else if (errorCode == CCWiFiManager.ADDING_NETWORK || errorCode == CCWiFiManager.UPDATING_NETWORK)
                {
                    setBackEnabled(true);
                }
                else if (errorCode < 0)
                {
                    // With retryCount at 1 after REBOOT, negative codes lead to attempts two and
                    // three, and the next one gives up.
                    if (retryCount <= 2)
                    {
                        retryCount++;
                        setBackEnabled(false);
                        getCCManagerInstance().reconnectToWiFi(savedSsid, savedKey, this);
                    }
                    else
                    {
                        RouterNotFoundViewController.markRebootFailed();
                        disconnectedFromNetwork(message, errorCode, new RouterNotFoundViewController(), true);
                    }
                }
                
                break;
            }
            default:
                break;
        }
	}

    /**
     * Every close of this screen, including the success paths, passes through here; a retryCount
     * of 3 makes any later negative Wi-Fi reply take the failure branch instead of reconnecting.
     */
    @Override
    public void finish()
    {
    	// Make sure to blow away any connection
    	retryCount = 3;
	    CCWiFiManager.getInstance().forgetConnection(this);
    	super.finish();
    }
    
    /*************************************************************************
     * Activity functions
     ************************************************************************/
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guestaccess);
        
        grayedOverlayLayout = (ViewGroup)findViewById(R.id.grayedOverlayLayout);
        
        enabledCheckBox = (CheckBox)findViewById(R.id.checkBoxEnabled);
        
        ssidText = (TextView)findViewById(R.id.guestSSIDText);
        
        passwordEdit = (EditText)findViewById(R.id.guestPasswordEdit);
        passwordEdit.setOnKeyListener(passwordKeyListener);
        
        guestsSpinner = (Spinner)findViewById(R.id.guestsNumberSpinner);
        // Build the guest count entries from the plural resource
        String[] counts = new String[10];
        // Ten entries for 1 to 10 guests, matching the cap on MaxGuestsAllowed; index 0 is the
        // plural string for one guest.
        for (int i = 0; i < counts.length; i++)
            counts[i] = getResources().getQuantityString(R.plurals.numberOfGuests, i + 1, i + 1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, counts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        guestsSpinner.setAdapter(adapter);
        
        doneButton = (Button) findViewById(R.id.guestAccessDoneButton);
        doneButton.setOnClickListener(doneClickListener);
        
        enabledCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        
        registerViewForContextMenuCutomization(passwordEdit, CONTEXTMENUCUTOMIZATION_ISPASSOWRD);
        
        // The spinner stays until a GetGuestNetwork reply calls hideSpinner.
        showSpinner(R.id.mainLayout);
    }

    @Override
    protected boolean reload()
    {
        boolean disconnected = false;
        
        // GetGuestNetwork is fetched only when the base class reports no disconnect.
        if (super.reload())
            disconnected = true;
        else
            getCCManagerInstance().runGetMethod(HnapDevice.HotSpotNamespace, "GetGuestNetwork", null, this);
        
        return disconnected;
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        
        // Dismisses a password alert that may still be showing, so it is not left on a paused
        // activity.
        if (dialog != null) dialog.dismiss();
    }
}
