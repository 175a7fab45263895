/*
 * Main menu screen showing guest access, router settings, the online device count and an optional
 * new-app banner, each opening its own screen when tapped. onCreate finds the views, registers
 * screen on/off receivers and Wi-Fi listening, and asks whether a new app is available. reload
 * requests the menu info and either subscribes to device events until the device cache is ready or
 * shows the count at once. ccManagerReceiveResponse fills the text views from each reply.
 * deviceCacheReady and pendingView let showAddDeviceMenu wait for the DEVICE_INFO_READY event, and
 * onDestroy undoes the registrations made in onCreate.
 */
package com.cisco.connect.express;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratra.connect.shared.CCManager;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.CCWiFiManager;
import com.zenratra.connect.shared.DeviceIPInfo;
import com.zenratra.connect.shared.HnapMessage;
import com.zenratra.connect.shared.SecureStore;

import java.util.concurrent.atomic.AtomicBoolean;

public class MainViewController extends ConnectAbstractViewController implements DialogInterface.OnClickListener
{	
	/**
	 * Set only from a GET_NEW_APP_AVAILABILITY reply with "App Available" true. The prompt, the
	 * dialog click and showNewApp read it; while it is null, showNewApp does nothing.
	 */
	HnapMessage appMessage;
	private BroadcastReceiver screenOnReceiver;
	private BroadcastReceiver screenOffReceiver;	

	/*
	 * Whether the device cache is ready; a view requested before that
	 * waits in pendingView
	 */
	AtomicBoolean deviceCacheReady;
	/**
	 * Started and cleared in the DEVICE_INFO_READY branch of ccManagerReceiveResponse.
	 */
	ConnectAbstractViewController pendingView;
	
	ViewGroup guestAccessLayout;
	ViewGroup routerSettingsLayout;
	ViewGroup addDeviceLayout;
	ViewGroup routerManagementLayout;
	GuestAccessMenuViewController guestAccessMenu;
	RouterSettingsViewController routerSettingsMenu;
	AddDeviceViewController addDeviceMenu;
	RouterManagementViewController routerManagementMenu;
	NewAppViewController newAppController;
	private AppInfoMenuViewController appInfoMenu;
	
	private ViewGroup newAppLayout;
	
	/**
	 * Each listener is built with this controller and attached to its row in onCreate through
	 * addSelectableView.
	 */
	private View.OnClickListener guestAccessClickListener = new MainGuestAccessClickListener(this);
	private View.OnClickListener routerSettingsClickListener = new MainRouterSettingsClickListener(this);
	private View.OnClickListener addDeviceClickListener = new MainAddDeviceClickListener(this);
	private View.OnClickListener routerManagementClickListener = new MainRouterManagementClickListener(this);
	private View.OnClickListener newAppClickListener = new MainNewAppClickListener(this);
	
	private TextView guestAccessSsidText;
	private TextView guestAccessNetworkNameText;
	private TextView routerSettingsModelText;
	private TextView routerSettingsSsidText;
	private TextView addDeviceCountText;
	private TextView newAppTitleText;
	private TextView newAppDescrText;
	
	@Override
	protected boolean reload()
	{
		// When the base class reports the reload as handled, no menu data is requested.
		if (super.reload() == true)
		{
			return true;
		}
		
		// Cache readiness is read again on every reload, so a cache that became ready while away
		// skips the event wait.
		deviceCacheReady.set(getCCManagerInstance().IsDeviceCacheReady());

		getCCManagerInstance().runGenericRequest(CCManagerMessage.GET_GUEST_ACCESS_MENU_INFO, this);
		getCCManagerInstance().runGenericRequest(CCManagerMessage.GET_ROUTER_SETTINGS_MENU_INFO, this);
		
		// Not ready yet: subscribe to DEVICE_INFO_READY, device errors and device changes, then
		// start fetching. The count is filled in when DEVICE_INFO_READY arrives.
		if (!deviceCacheReady.get())
		{
            getCCManagerInstance().startListeningForEvent(CCManagerMessage.DEVICE_INFO_READY, this);
            getCCManagerInstance().startListeningForEvent(CCManagerMessage.DEVICE_ERROR_NOTIFICATION, this);
            getCCManagerInstance().startListeningForEvent(CCManagerMessage.NEW_DEVICE_NOTIFICATION, this);
            getCCManagerInstance().startListeningForEvent(CCManagerMessage.DEVICE_ONLINE_NOTIFICATION, this);
            getCCManagerInstance().startListeningForEvent(CCManagerMessage.DEVICE_OFFLINE_NOTIFICATION, this);
            
            // start getting the events
            getCCManagerInstance().StartGettingDeviceInfo(DeviceIPInfo.GetMACAddress(this));
		}
		else
		{
			// Ready: show the online count straight away, hide the spinner, and subscribe only to
			// device changes.
			addDeviceCountText.setText(String.valueOf(getCCManagerInstance().GetOnlineDevices().size()));
			hideSpinner();
			registerDeviceListeners(); // Keep the main menu updated for device changes
		}
		
        return true;
	}

	@Override
	protected void ccManagerReceiveHnapResponse(String nameSpace, String methodName, HnapMessage response, int errorCode)
	{
	}
	
	protected void ccManagerReceiveResponse(CCManagerMessage command, HnapMessage response, int errorCode)
	{		
		// The outer switch picks by errorCode, and only SUCCESS looks at which command replied.
		switch (errorCode)
		{
			case CCManager.SUCCESS:
				switch (command)
				{
					case GET_ROUTER_SETTINGS_MENU_INFO:
						routerSettingsModelText.setText(response.getString("ModelDescription"));
						
						routerSettingsSsidText.setText(response.getString("SSID"));
						break;
					
					case GET_GUEST_ACCESS_MENU_INFO:
						// Enabled shows the guest network label and its SSID. Disabled clears the
						// SSID and shows the "currently off" text.
						boolean isGuestEnabled = response.getBoolean("Enabled");
						
						if (isGuestEnabled)
						{
							guestAccessNetworkNameText.setText(R.string.guest_network_name);
							guestAccessSsidText.setText(response.getString("SSID"));
						}
						else
						{
							guestAccessSsidText.setText("");
							guestAccessNetworkNameText.setText(R.string.currently_off);
						}
						break;
						
					case DEVICE_INFO_READY:
						// Stop listening for this event and listen for device changes instead
						getCCManagerInstance().stopListeningForEvents(this);
						// Subscribes again to the three device-change events only.
						registerDeviceListeners();
						
						// Set before the pending view starts, so any later showAddDeviceMenu opens
						// its screen directly.
						deviceCacheReady.set(true);

						// update our count
						addDeviceCountText.setText(String.valueOf(getCCManagerInstance().GetOnlineDevices().size()));
						
						// Hides the spinner shown by showAddDeviceMenu and starts the waiting view
						// once.
						if (pendingView != null)
						{
							hideSpinner();
							pendingView.start(this);
							pendingView = null;
						}
						break;
						
					case NEW_DEVICE_NOTIFICATION:
					case DEVICE_ONLINE_NOTIFICATION:
					case DEVICE_OFFLINE_NOTIFICATION:
						addDeviceCountText.setText(String.valueOf(getCCManagerInstance().GetOnlineDevices().size()));
						break;
					// Losing Wi-Fi only clears the cache. Joining a new network restarts the whole
					// flow from LoadingViewController.
					case WIFI_DISCONNECTED:
						getCCManagerInstance().clearCache(true);
						break;
					case NEW_WIFI_NETWORK:
						startViewExclusive(new LoadingViewController(), null);
						break;
					case GET_NEW_APP_AVAILABILITY:
						// When "App Available" is false, nothing is shown and appMessage keeps its
						// old value.
						if (response.getBoolean("App Available"))
						{
							appMessage = response;
							// Show the popup the first time, the banner otherwise
							showNewAppPrompt(response.getBoolean("First Time"));
						}

						
						break;
				}
				break;
				
			case CCManager.ERROR_HNAP_GETGUESTNETWORK:
				// Guest access support flag, nothing to do here
        		break;
				
			// Any other failure leaves the menu through disconnectedFromNetwork to the
			// router-not-found screen. A failed new-app check is ignored so the menu stays.
			default:
				if (CCManagerMessage.GET_NEW_APP_AVAILABILITY != command)
				{
					disconnectedFromNetwork(command, errorCode, new RouterNotFoundViewController(), true);
				}
				break;
		}
	}
	
    @Override
    public void onResume()
    {
        super.onResume();

		// Re-enable clicks on the menu items
		guestAccessLayout.setEnabled(true);
		routerSettingsLayout.setEnabled(true);
		addDeviceLayout.setEnabled(true);
		routerManagementLayout.setEnabled(true);
    }
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Each new activity instance starts with the cache not ready and nothing pending.
		deviceCacheReady = new AtomicBoolean(false);
		pendingView = null;
		
		guestAccessLayout = (ViewGroup)findViewById(R.id.guestAccessLayout);
		guestAccessSsidText = (TextView)findViewById(R.id.guestAccessSSIDText);
		guestAccessNetworkNameText = (TextView)findViewById(R.id.guestAccessNetworkNameText);
		
		routerSettingsModelText = (TextView)findViewById(R.id.routerSettingsModelText);
		routerSettingsSsidText = (TextView)findViewById(R.id.routerSettingsSSIDText);
		routerSettingsLayout = (ViewGroup)findViewById(R.id.routerSettingsLayout);
		
		addDeviceCountText = (TextView)findViewById(R.id.addDeviceCountText);
		addDeviceLayout = (ViewGroup)findViewById(R.id.addDeviceLayout);
		
		routerManagementLayout = (ViewGroup)findViewById(R.id.routerManagementLayout);
		
		newAppLayout = (ViewGroup)findViewById(R.id.newAppLayout);
		// Hidden until a GET_NEW_APP_AVAILABILITY reply asks for the banner.
		newAppLayout.setVisibility(View.GONE);
		
		newAppTitleText = (TextView)findViewById(R.id.newAppTitle);
		newAppDescrText = (TextView)findViewById(R.id.newAppDescr);
		
		// listen to see if the wifi connection goes down
		CCWiFiManager.getInstance().startListen(this);
		
        // Guest access and router settings rows are hidden when unsupported, and only shown rows
        // are made selectable. The other three rows are always selectable.
        if (!getCCManagerInstance().supportsGuestAccess())
        {
        	guestAccessLayout.setVisibility(View.GONE);
        }
        else
        {
        	addSelectableView(guestAccessLayout, guestAccessClickListener);
        }
		if (!getCCManagerInstance().supportsRadioConfiguration())
		{
			routerSettingsLayout.setVisibility(View.GONE);
		}
		else
		{
			addSelectableView(routerSettingsLayout, routerSettingsClickListener);
		}
		addSelectableView(addDeviceLayout, addDeviceClickListener);
		addSelectableView(routerManagementLayout, routerManagementClickListener);
		addSelectableView(newAppLayout, newAppClickListener);
		
		// Both receivers are unregistered in onDestroy.
		this.screenOnReceiver = new ForegroundCheckReceiver(this);
		this.registerReceiver(this.screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
		
		this.screenOffReceiver = new ScreenOffReceiver(this);
		this.registerReceiver(this.screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

		// Check the screen state
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// If the screen is already off at creation, the screen-off broadcast has already passed,
		// so the DLM is paused here.
		if (pm != null && !pm.isScreenOn())
		{
			this.getCCManagerInstance().PauseDLM();
		}

	    // A successful reply can show the popup or the banner. A failure falls to the default
	    // branch, which ignores this command.
	    this.getCCManagerInstance().runGenericRequest(CCManagerMessage.GET_NEW_APP_AVAILABILITY, this);
	}

	@Override
	protected void onDestroy()
	{
		this.unregisterReceiver(this.screenOnReceiver);
		this.unregisterReceiver(this.screenOffReceiver);

		CCWiFiManager.getInstance().stopListen();
		
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.mainmenu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    boolean result = true;
	    
	    int itemId = item.getItemId();
	    switch (itemId)
	    {
			// Logout overwrites the stored password with "" and restarts LoadingViewController.
			// Its lookup then uses the empty password, and an authorization failure shows the
			// prompt without the bad-password warning.
			case R.id.logoutMenuItem:
				SecureStore.getInstance().setValueForKey("", "Password");
				startViewExclusive(new LoadingViewController(), null);
				break;

			case R.id.appInfoMenuItem:
				appInfoMenu = new AppInfoMenuViewController();
				appInfoMenu.start(this);
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
	    }
	    
		return result;
	}
	
	@Override
	protected void alertDialogWasDismissed(boolean confirmed)
	{
	}

	protected final void pauseDownloads() 
	{
		this.getCCManagerInstance().PauseDLM();
	}

	/**
	 * Unlike LoadingViewController.start, this does not set ForegroundActivity.
	 */
	public void start(Activity sourceActivity)
	{
		Intent intent = new Intent().setClass(sourceActivity, getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		sourceActivity.startActivity(intent);
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Positive opens the download link in a viewer. Any other button shows the banner instead.
		// Both report the "App Id" through setNewAppDownloaded with false.
		if (which == AlertDialog.BUTTON_POSITIVE)
		{
			String url = appMessage.getString("Download Link");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}
		else
		{
			// CANCEL Displays banner
			showNewAppPrompt(false);
		}
		
		getCCManagerInstance().setNewAppDownloaded(appMessage.getString("App Id"), false, this);
	}
	
	void showGuestAccessMenu()
	{
		guestAccessMenu = new GuestAccessMenuViewController();
		guestAccessMenu.start(this);
	}
	
	void showRouterSettingsMenu()
	{
		routerSettingsMenu = new RouterSettingsViewController();
		routerSettingsMenu.start(this);
	}
	
	void showAddDeviceMenu()
	{
		addDeviceMenu = new AddDeviceViewController();
		// If the cache is not ready, the screen is kept in pendingView and a spinner covers
		// mainLayout until DEVICE_INFO_READY starts it.
		if (!deviceCacheReady.get())
		{
			// Open the view once the device cache is ready
			pendingView = addDeviceMenu;
			showSpinner(R.id.mainLayout);
		}
		else
		{
			addDeviceMenu.start(this);
		}
	}
	
	void showRouterManagementMenu()
	{
		routerManagementMenu = new RouterManagementViewController();
		routerManagementMenu.start(this);
	}
	
	void showNewApp()
	{
		// The banner row is selectable from onCreate, but nothing opens until an app reply has
		// been stored.
		if (appMessage != null)
		{
			newAppController = new NewAppViewController();
			Bundle bundle = new Bundle();
			bundle.putString("App Id", appMessage.getString("App Id"));
			bundle.putString("App Name", appMessage.getString("App Name"));
			bundle.putString("Page Title", appMessage.getString("Page Title"));
			bundle.putString("Page Text", appMessage.getString("Page Text"));
			bundle.putString("Page Download", appMessage.getString("Page Download"));
			bundle.putString("Download Link", appMessage.getString("Download Link"));
			newAppController.start(this, bundle);
		}
	}
	
	private void showNewAppPrompt(boolean showAsPopup)
	{	
		// true builds a dialog with this controller as listener for both buttons, falling back to
		// app strings for missing button texts. false fills and shows the banner.
		if (showAsPopup)
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			
			alert.setTitle(appMessage.getString("Popup Title"));
			alert.setMessage(appMessage.getString("Popup Text"));
			
			String cancelText = appMessage.getString("Popup Cancel");
			if (cancelText == null)
			{
				alert.setNegativeButton(R.string.cancel, this);
			}
			else
			{
				alert.setNegativeButton(cancelText, this);
			}
			
			String downloadText = appMessage.getString("Popup Download");
			if (downloadText == null)
			{
				alert.setPositiveButton(R.string.download, this);
			}
			else
			{
				alert.setPositiveButton(downloadText, this);
			}
			
			alert.show();
		}
		else
		{
			newAppTitleText.setText(appMessage.getString("Main Screen Title"));
			newAppDescrText.setText(appMessage.getString("Main Screen Text"));
			newAppLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Subscribes only to the three device-change events, not DEVICE_INFO_READY or errors. It then
	 * starts fetching device info for this device's MAC address.
	 */
	private void registerDeviceListeners()
	{
		getCCManagerInstance().startListeningForEvent(CCManagerMessage.NEW_DEVICE_NOTIFICATION, this);
	    getCCManagerInstance().startListeningForEvent(CCManagerMessage.DEVICE_ONLINE_NOTIFICATION, this);
	    getCCManagerInstance().startListeningForEvent(CCManagerMessage.DEVICE_OFFLINE_NOTIFICATION, this);
        
        // start getting the events
        getCCManagerInstance().StartGettingDeviceInfo(DeviceIPInfo.GetMACAddress(this));
	}		
}
