/*
 * Drives the app's connected-device screens against app.router and checks what each screen shows
 * and what reaches the router. setUp gives this phone its Wi-Fi MAC and seeds a wired laptop, a
 * wireless tablet and the phone marked offline. Most tests first call addDeviceMenu, which logs in
 * and waits for the device cache and WPS support, then open screens from app.current. Because the
 * app answers on its own threads, every check polls with waitUntil. pollNow forces a fresh device
 * poll, and rows and macs turn the list view and device collections into sets and maps that can be
 * compared.
 */
package com.cisco.connect.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.zenratra.connect.shared.CCManager;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.ConnectedDevice;
import com.zenratra.connect.shared.HnapMessage;

import standin.RouterStub;

/** Jobs 10 to 13 and 21: connected devices, device details, adding a device by hand or with WPS, device list calls. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * MAC addresses of the three seeded clients; PHONE is also given to the Wi-Fi connection, so
     * it names this device itself.
     */
    static final String PHONE = "02:00:00:00:00:05", LAPTOP = "00:11:22:33:44:55", TABLET = "00:11:22:33:44:66";
    /**
     * JUnit builds a new test-class instance per test method, so each test gets its own AppDriver
     * with its own router, cloud and started-activity list.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // Done in @Before so the MAC is in place before any test launches the app.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setMacAddress(PHONE); // the app knows this phone by its Wi-Fi MAC
        // The last argument marks the client wireless; the first test expects the laptop (false)
        // to show wired_icon and the tablet (true) wireless_icon.
        app.router.addClient(LAPTOP, "Laptop", "127.0.0.20", false);
        app.router.addClient(TABLET, "Tablet", "127.0.0.21", true);
        // The phone is seeded offline, yet the first test expects it listed, because the app
        // counts its own device as online.
        app.router.addClient(PHONE, "Phone", "127.0.0.5", true).online = false;
    }

    /** Logs in and opens the add-device menu once the device cache is ready. */
    private AddDeviceViewController addDeviceMenu() throws Exception {
        MainViewController main = app.launchLoggedIn();
        // the WPS support data loads on a thread of its own after login; the menu hides the row until then
        CCManager cc = main.getCCManagerInstance();
        app.waitUntil(() -> cc.IsDeviceCacheReady() && cc.supportsWPS(), 20000);
        // Clicks the add-device row on the main screen and returns the started menu; the WPS tests
        // read its wpsLayout row.
        return app.open(app.current.findViewById(R.id.addDeviceLayout), AddDeviceViewController.class);
    }

    /** The screen-on broadcast resumes the device poller, which polls at once rather than in 10 s. */
    private void pollNow() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
    }

    /** Each row of the list: device name to the drawable of its icon. */
    static Map<String, Integer> rows(ConnectedDevicesViewController list) {
        // Keyed by name, so two rows with the same name collapse into one entry and size() counts
        // distinct names.
        Map<String, Integer> rows = new HashMap<>();
        ViewGroup table = list.findViewById(R.id.connectedDevicesListLayout);
        // Each child of the table is one device row holding a name text and an icon.
        for (int i = 0; i < table.getChildCount(); i++) {
            // getCreatedFromResId gives the drawable resource the icon was loaded from, which the
            // asserts compare with R.drawable ids.
            ImageView icon = table.getChildAt(i).findViewById(R.id.pcDeviceIcon);
            rows.put(((TextView) table.getChildAt(i).findViewById(R.id.pcDeviceNameText)).getText().toString(),
                    shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        return rows;
    }

    /**
     * A set, so comparisons ignore order; a non-ConnectedDevice element fails the cast with
     * ClassCastException.
     */
    static Set<String> macs(Collection<?> devices) {
        Set<String> macs = new HashSet<>();
        for (Object d : devices)
            macs.add(((ConnectedDevice) d).mMACAddress);
        return macs;
    }

    /**
     * Waits for the dialog the app shows for a newly seen device, types the name and presses OK;
     * callers then wait for the name to reach the router.
     */
    private void nameNewDevice(String name) throws Exception {
        // Checks isShowing too, since the latest dialog could be an earlier one that was already
        // dismissed.
        app.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.nameEdit)).setText(name);
        AppDriver.click(dialog.findViewById(R.id.okButton));
    }

    @Test
    public void connectedDevicesListsOnlineClientsWithTheirIconsAndThisPhoneAlwaysOnline() throws Exception {
        // Called only for its wait on the device cache; the returned menu is not used here.
        addDeviceMenu();
        ConnectedDevicesViewController list = app.open(app.current.findViewById(R.id.devicesLayout), ConnectedDevicesViewController.class);
        // Three rows, because the phone is listed even though the router reports it offline.
        app.waitUntil(() -> rows(list).size() == 3, 20000);
        assertEquals(Map.of("Laptop", R.drawable.wired_icon, "Tablet", R.drawable.wireless_icon,
                "Phone", R.drawable.wireless_icon), rows(list));

        // Taking the tablet offline and polling should drop its row while the offline phone stays.
        app.router.client(TABLET).online = false;
        pollNow();
        app.waitUntil(() -> rows(list).keySet().equals(Set.of("Laptop", "Phone")), 20000);

        // Takes an iterator over the manager's device collection before the next poll adds a
        // device.
        Iterator<?> taken = list.getCCManagerInstance().GetAllDevices().iterator();
        taken.next();
        // The new client makes the next poll change the device list while the iterator is still
        // open.
        app.router.addClient("00:11:22:33:44:99", "Watch", "127.0.0.24", true);
        pollNow();
        app.waitUntil(() -> rows(list).containsKey("Watch"), 20000);
        taken.next(); // the poll that added a device left a list taken before it alone
    }

    @Test
    public void renamingADeviceReachesTheRouterAndTheListAndAnInvalidNameIsRefused() throws Exception {
        addDeviceMenu();
        ConnectedDevicesViewController list = app.open(app.current.findViewById(R.id.devicesLayout), ConnectedDevicesViewController.class);
        app.waitUntil(() -> rows(list).size() == 3, 20000);
        // Rows carry their MAC as tag, so findViewWithTag picks the tablet's row.
        AppDriver.click(list.findViewById(R.id.connectedDevicesListLayout).findViewWithTag(TABLET));
        DeviceDetailsViewController details = app.waitFor(DeviceDetailsViewController.class, 20000);
        assertEquals(TABLET, LoginJobsTest.text(details, R.id.macAddress));

        // A name with a non-ASCII letter; the expected result is the invalid_friendly_name alert
        // with the details screen left open.
        details.deviceNameEdit.setText("Caf\u00e9");
        AppDriver.click(details.findViewById(R.id.doneButton));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(details.getString(R.string.invalid_friendly_name), shadowOf(alert).getTitle().toString());
        assertFalse(details.isFinishing());

        details.deviceNameEdit.setText("Kids tablet");
        AppDriver.click(details.findViewById(R.id.doneButton));
        // isFinishing is already true right after the click, before the router has the new name,
        // so the next waits poll for it.
        assertTrue(details.isFinishing());
        app.waitUntil(() -> "Kids tablet".equals(app.router.client(TABLET).name), 20000);
        // The list picks up the new name only from a later poll, hence the second wait.
        app.waitUntil(() -> rows(list).containsKey("Kids tablet"), 20000);
    }

    @Test
    public void addingByHandShowsTheRadioAndOffersANewWirelessClientForNaming() throws Exception {
        addDeviceMenu();
        AddDeviceManualViewController manual = app.open(app.current.findViewById(R.id.manualLayout), AddDeviceManualViewController.class);
        // Waits for the radio info to fill the SSID field; the next two asserts read the password
        // and security type without waiting.
        app.waitUntil(() -> app.router.ssid.equals(LoginJobsTest.text(manual, R.id.ssidText)), 20000);
        assertEquals(app.router.key, LoginJobsTest.text(manual, R.id.passwordText));
        assertEquals(manual.getString(R.string.wpa2), LoginJobsTest.text(manual, R.id.securityTypeText));
        // Pairs of an Encryption value and the label string expected for it; the empty value
        // expects the none label.
        Object[][] labels = {{"WEP-64", R.string.wep}, {"TKIP", R.string.wpa}, {"TKIPORAES", R.string.wpa2_or_wpa}, {"", R.string.none}};
        for (Object[] label : labels) {
            HnapMessage radio = new HnapMessage();
            radio.put("Encryption", (String) label[0]);
            // Feeds each reply straight to the controller's response callback instead of going
            // through the router, so each label can be checked at once.
            manual.ccManagerReceiveResponse(CCManagerMessage.GET_FIRST_RADIO_INFO, radio, 0);
            assertEquals(manual.getString((Integer) label[1]), LoginJobsTest.text(manual, R.id.securityTypeText));
        }

        // A wireless client with an empty name, which the app is expected to offer for naming
        // after the next poll.
        app.router.addClient("00:11:22:33:44:77", "", "127.0.0.22", true);
        pollNow();
        nameNewDevice("Camera");
        app.waitUntil(() -> "Camera".equals(app.router.client("00:11:22:33:44:77").name), 20000);
    }

    @Test
    public void addingWithWpsPostsTheModelContentTimesOutAndOffersAJoiningClientForNaming() throws Exception {
        AddDeviceViewController menu = addDeviceMenu();
        // Visible only because addDeviceMenu waited for supportsWPS.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.wpsLayout).getVisibility());
        AddDeviceWPSViewController wps = app.open(app.current.findViewById(R.id.wpsLayout), AddDeviceWPSViewController.class);
        assertTrue(AppDriver.texts(wps.getWindow().getDecorView()).contains(wps.getString(R.string.wps)));
        AppDriver.click(wps.findViewById(R.id.wpsButton));
        // One press should make exactly one post to the router.
        app.waitUntil(() -> app.router.wpsPosts.size() == 1, 20000);
        // The posted body must equal the cloud's WPS support entry for the router's model key.
        assertEquals(app.cloud.wpsSupport.getProperty("E1200"), app.router.wpsPosts.get(0));
        wps.timeoutTask.cancel(); // the timer would run it 130 s after the push: run it now
        wps.timeoutTask.run();
        // The timeout dialog is dismissed with its neutral button before the second attempt.
        AlertDialog timeout = app.waitForDialog(20000);
        assertEquals(wps.getString(R.string.wps_timeout_title), shadowOf(timeout).getTitle().toString());
        AppDriver.click(timeout.getButton(AlertDialog.BUTTON_NEUTRAL));

        // joinOnWps makes the router add this unnamed client when the next WPS push arrives.
        app.router.joinOnWps = new RouterStub.Client("00:11:22:33:44:88", "", "127.0.0.23", true);
        AppDriver.click(wps.findViewById(R.id.wpsButton));
        // Waits until the router lists the client before polling, so the poll sees it.
        app.waitUntil(() -> app.router.client("00:11:22:33:44:88") != null, 20000);
        pollNow();
        nameNewDevice("Printer");
        app.waitUntil(() -> "Printer".equals(app.router.client("00:11:22:33:44:88").name), 20000);
    }

    @Test
    public void wpsPostsTheContentOfTheRoutersOwnFirmwareVersionWhenTheModelHasSeveral() throws Exception {
        // Cleared so only versioned entries exist, each keyed as model, dash and firmware version;
        // the router's own version sits between two others, so picking the first or last entry by
        // position would fail the assert.
        app.cloud.wpsSupport.clear();
        for (String version : new String[] {"2.0.00", app.router.firmwareVersion, "2.0.02"})
            app.cloud.wpsSupport.setProperty("E1200-" + version, "submit_type=wps_method1&for=" + version);
        AddDeviceWPSViewController wps = app.open(addDeviceMenu().findViewById(R.id.wpsLayout), AddDeviceWPSViewController.class);
        AppDriver.click(wps.findViewById(R.id.wpsButton));
        app.waitUntil(() -> app.router.wpsPosts.size() == 1, 20000);
        assertEquals("submit_type=wps_method1&for=" + app.router.firmwareVersion, app.router.wpsPosts.get(0));
    }

    @Test
    public void wpsOnARouterInFactoryDefaultsIsRefused() throws Exception {
        // Set before login, so the app sees the factory-default state from its first load.
        app.router.factoryDefaults();
        addDeviceMenu();
        AddDeviceWPSViewController wps = app.open(app.current.findViewById(R.id.wpsLayout), AddDeviceWPSViewController.class);
        AppDriver.click(wps.findViewById(R.id.wpsButton));
        AlertDialog refused = app.waitForDialog(20000);
        assertEquals(wps.getString(R.string.wps_factory_reset_text), shadowOf(refused).getMessage().toString());
        AppDriver.click(refused.getButton(AlertDialog.BUTTON_NEUTRAL));
        // The refusal happens before any post reaches the router.
        assertTrue(app.router.wpsPosts.isEmpty());
    }

    @Test
    public void deviceListCallsOfACallerThatMonitorsTheMacFilter() throws Exception {
        CCManager cc = CCManager.getInstance(true); // made before the app asks for getInstance(false)
        // The laptop is blocked and the tablet offline before login, so the first device load
        // already reflects both.
        app.router.block(LAPTOP);
        app.router.client(TABLET).online = false;
        addDeviceMenu();
        // Blocked holds only the laptop; allowed and offline both hold the tablet and phone, so
        // being offline does not remove a device from the allowed list.
        assertEquals(Set.of(LAPTOP), macs(cc.GetBlockedDevices()));
        assertEquals(Set.of(TABLET, PHONE), macs(cc.GetAllowedDevices()));
        assertEquals(Set.of(TABLET, PHONE), macs(cc.GetOfflineDevices()));
        ConnectedDevicesViewController list = app.open(app.current.findViewById(R.id.devicesLayout), ConnectedDevicesViewController.class);
        // Two rows: the offline tablet is left out, the phone shows, and the blocked laptop is
        // still listed with the blocked icon.
        app.waitUntil(() -> rows(list).size() == 2, 20000);
        assertEquals(Integer.valueOf(R.drawable.wireless_blocked), rows(list).get("Laptop"));

        cc.allowDevice(LAPTOP);
        // Allowing the only blocked device leaves nothing to filter, so the router's MAC filter is
        // expected to be switched off.
        app.waitUntil(() -> !app.router.macFilterEnabled, 20000);
        // The action count so far, so the next wait only looks at calls made after this point.
        int sets = app.router.actions.size();
        cc.blockDevice(PHONE); // this phone is kept off the filter
        app.waitUntil(() -> app.router.actions.subList(sets, app.router.actions.size()).contains("SetMACFilters2"), 20000);
        assertFalse(app.router.macFilterEnabled);
        cc.blockDevice(TABLET);
        app.waitUntil(() -> app.router.isBlocked(TABLET), 20000);
        // Only the tablet is on the list, so blocking the phone earlier never added it.
        assertEquals(Arrays.asList(TABLET), app.router.blockedMacs);

        // Puts the router in allow-list mode so SwitchToBlacklist has something to change; the
        // wait expects both the mode and the filter off.
        app.router.allowList = true;
        cc.SwitchToBlacklist();
        app.waitUntil(() -> !app.router.allowList && !app.router.macFilterEnabled, 20000);

        cc.StopGettingDeviceInfo();
        assertEquals(null, cc.GetAllDevices());
        int calls = app.router.actions.size();
        pollNow(); // resumes polling: with the list stopped it asks the router nothing
        // Gives any poll started by the broadcast 300 ms to reach the router; the action count
        // must not grow.
        Thread.sleep(300);
        assertEquals(calls, app.router.actions.size());
    }
}
