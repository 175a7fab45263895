/*
 * Shows one connected device and lets the user rename it. The device is looked up from the manager
 * by the MAC address passed in the launching intent's extras. onCreate closes the screen when that
 * extra is missing, when the phone's own MAC address cannot be read, or when the manager has no
 * device for it; otherwise it swaps placeholder name and IP values for localized text and fills
 * the views. saveFriendlyName compares the edited text with the stored name, validates it, asks
 * the manager to rename, and reports whether the screen may move on. The validation alert is kept
 * in dialog so that onPause can dismiss it.
 */
package com.cisco.connect.express;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.AndroidException;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.ConnectedDevice;
import com.zenratra.connect.shared.DeviceIPInfo;
import com.zenratra.connect.shared.ForegroundActivity;
import com.zenratra.connect.shared.HnapMessage;
import com.zenratra.connect.shared.TextValidation;

public class DeviceDetailsViewController extends ConnectAbstractViewController
{
    private Button doneButton;
    
    EditText deviceNameEdit;
    private TextView deviceNameHeader, macAddressText;
    
    /**
     * Both listeners are built with a reference to this activity while the field initializers run,
     * before onCreate has looked up any views.
     */
    private View.OnKeyListener keyListener = new DeviceDetailsKeyListener(this);
    private View.OnClickListener clickListener = new DeviceDetailsClickListener(this);
    
    /**
     * Holds the invalid-name alert from saveFriendlyName so that onPause can dismiss it; it stays
     * null until a name fails validation.
     */
    private AlertDialog dialog = null;
    
    /*************************************************************************
     * Helper functions
     ************************************************************************/
    
    final void stopAndFinish()
    {
        // Stops manager events to this activity before finishing, so callbacks are no longer
        // delivered to a closing screen.
        getCCManagerInstance().stopListeningForEvents(this);
        finish();
    }
    
    /**
     * Returns true when there is nothing to save (no MAC extra, no device, or unchanged text) or
     * when the name passed validation and a rename was requested; returns false only when
     * validation failed and the alert was shown.
     */
    final boolean saveFriendlyName()
    {
        // Make sure we have a mac address
        String macAddress = getIntent().getExtras().getString("com.zenratra.connect.macaddress");
    	if (macAddress == null)
            return true;
        
        // Make sure we exist
        ConnectedDevice device = getCCManagerInstance().GetDevice(macAddress);
        if (device == null)
            return true;
        
        // Make sure both names exist
        if (ConnectedDevice.NONAME_PLACEHOLDER.equals(device.mFriendlyName))
            device.mFriendlyName = getString(R.string.unknown_device);
        // The placeholders are replaced before comparing, so an untouched edit box that shows the
        // unknown-device text, as set in onCreate, counts as unchanged.
        if (ConnectedDevice.NONAME_PLACEHOLDER.equals(device.mIPAddress))
            device.mIPAddress = getString(R.string.unknown_ip);
        
        // If they are the same no worries
        if (deviceNameEdit.getText().toString().compareTo(device.mFriendlyName) == 0)
            return true;
        
        // If they are different we need to verify the friendly name
        boolean validName = true;
        // Accepts 1 to 32 characters, as the arguments give; the message built below repeats these
        // bounds as literals, so both must change together.
        if (!TextValidation.validateASCII(deviceNameEdit.getText().toString(), 1, 32))
        {
            validName = false;
            dialog = new AlertDialog.Builder(this).
            setTitle(R.string.invalid_friendly_name).
            setMessage(getString(R.string.friendly_name_must_be_between) + " 1 " + getString(R.string.and) + " 32 " + getString(R.string.characters_and_contain_no_extended_characters_and_no_leading_or_trailing_spaces)).
            setCancelable(false).
            setNeutralButton(R.string.ok, null).
            show();
        }
    
        // If we have a valid name we can set it
        if (validName)
        {
        	if (deviceNameEdit.getText().toString().compareTo(device.mFriendlyName) != 0)
            {
        	    try
                {
                    // Renames by the device's own MAC field, not by the intent extra.
                    getCCManagerInstance().renameDevice(device.mMACAddress, deviceNameEdit.getText().toString());
                }
                catch (AndroidException e)
                {
                    // A failed rename is only printed; validName stays true, so the caller
                    // proceeds as if the name had been saved.
                    e.printStackTrace();
                }
            }
        }
        
        return validName;
    }
    
    /*************************************************************************
     * Activity functions
     ************************************************************************/
    
    @Override
    protected void ccManagerReceiveResponse(CCManagerMessage message, HnapMessage response, int errorCode)
    {
        
    }

    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        String macAddress = getIntent().getExtras().getString("com.zenratra.connect.macaddress");
        // Each early exit below calls stopAndFinish and returns before the views are looked up, so
        // those paths leave every view field null.
        if (macAddress == null)
        {
            stopAndFinish();
            return;
        }
        else if (DeviceIPInfo.GetMACAddress(ForegroundActivity.getActivity()) == null)
        {
            stopAndFinish();
            return;
        }

        setContentView(R.layout.devicedetails);

        // Make sure we exist
        ConnectedDevice device = getCCManagerInstance().GetDevice(macAddress);
        if (device == null)
        {
        	stopAndFinish();
            return;
        }
        else
        {
            // Make sure friendly name is set
            if (ConnectedDevice.NONAME_PLACEHOLDER.equals(device.mFriendlyName))
                device.mFriendlyName = getString(R.string.unknown_device);
            if (ConnectedDevice.NONAME_PLACEHOLDER.equals(device.mIPAddress))
                device.mIPAddress = getString(R.string.unknown_ip);
        }
        
        doneButton = (Button) findViewById(R.id.doneButton);
        doneButton.setOnClickListener(clickListener);
        
        deviceNameEdit = (EditText)findViewById(R.id.deviceNameEdit);
        // The edit box and the header both start from the name after placeholder replacement, the
        // same value saveFriendlyName compares against.
        deviceNameEdit.setText(device.mFriendlyName);
        deviceNameEdit.setOnKeyListener(keyListener);

        deviceNameHeader = (TextView)findViewById(R.id.deviceNameHeader);
        deviceNameHeader.setText(device.mFriendlyName);
        
        macAddressText = (TextView)findViewById(R.id.macAddress);
        macAddressText.setText(device.mMACAddress);
      
    }

    @Override
    public void onPause()
    {
        super.onPause();
        
        // Dismisses a validation alert that may still be showing, so it is not left on a paused
        // activity.
        if (dialog != null) dialog.dismiss();
    }

	@Override
	protected void alertDialogWasDismissed(boolean confirmed) {
		
	}

	/**
	 * Left empty, so any HNAP reply that reaches this screen is ignored.
	 */
	@Override
	protected void ccManagerReceiveHnapResponse(String nameSpace,
			String methodName, HnapMessage hm, int errorCode) {
		
	}
}
