/*
 * Drives the router management screens through the AppDriver rule. Each test logs in, opens the
 * management menu from the main menu, then clicks rows and dialog buttons and waits for the screen
 * or the router model to change. app.router plays two parts: its fields give the values the
 * screens must show, and its actions list logs every HNAP action the app sent. Assertions either
 * compare on-screen text with those fields or count entries in that log. Firmware tests also drive
 * app.cloud, whose reply decides which result layout the firmware screen settles on. Router and
 * cloud fields must be set before the screen that reads them opens.
 */
package com.cisco.connect.express;

import static com.cisco.connect.express.LoginJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 14 to 17: renew the WAN IP, reboot the router, check for firmware, router details. */
@RunWith(RobolectricTestRunner.class)
public class RouterManagementJobsTest {
    /**
     * JUnit makes a new test class instance for each test method, so every test gets its own
     * AppDriver and router state.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    /** Logs in and opens the management menu from the main menu, its WAN IP loaded. */
    private RouterManagementViewController openManagement() throws Exception {
        MainViewController main = app.launchLoggedIn();
        AppDriver.click(main.findViewById(R.id.routerManagementLayout));
        RouterManagementViewController menu = app.waitFor(RouterManagementViewController.class, 20000);
        // The WAN IP text fills in after the menu opens. Waiting until it is non-empty makes sure
        // the initial load is done before tests click or compare, so later waits never match the
        // empty start value.
        app.waitUntil(() -> !text(menu, R.id.wanIPText).isEmpty(), 20000);
        return menu;
    }

    @Test
    public void renewingTheWanIpShowsTheNewAddressAndCancelSendsNothing() throws Exception {
        RouterManagementViewController menu = openManagement();
        AppDriver.click(menu.findViewById(R.id.renewIPLayout));
        // Cancel comes first: the negative button must close the confirmation without adding
        // RenewWanConnection to the router's action log.
        AppDriver.click(app.waitForDialog(20000).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(app.router.actions.contains("RenewWanConnection"));

        // The old address is captured before confirming, so the wait below can tell the renewed
        // address from it.
        String before = app.router.wanIp;
        AppDriver.click(menu.findViewById(R.id.renewIPLayout));
        AppDriver.click(app.waitForDialog(20000).getButton(AlertDialog.BUTTON_POSITIVE));
        // Passes only when the router has a new address and the screen shows that same new
        // address. A screen still showing the old value keeps the wait going.
        app.waitUntil(() -> !before.equals(app.router.wanIp) && app.router.wanIp.equals(text(menu, R.id.wanIPText)), 20000);
        // Exactly one renewal: the cancelled attempt added none and the confirmed one added one.
        assertEquals(1, app.router.actions.stream().filter("RenewWanConnection"::equals).count());
    }

    /** The texts on the screen once the spinners' 500 ms fade-outs are over. */
    private static List<String> textsAfterFading(RouterManagementViewController menu) {
        // Advancing the main looper's clock by one second lets the 500 ms fade-outs run to their
        // end, so a spinner removed at the end of its fade is gone before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return AppDriver.texts(menu.getWindow().getDecorView());
    }

    @Test
    public void aSpinnerShownWhileTheLastOneFadesOutStaysUntilItIsHidden() throws Exception {
        RouterManagementViewController menu = openManagement();
        // First race: a spinner shown while the previous one is still fading must replace it.
        // After the fade, only the second label may remain.
        menu.showSpinner(R.id.mainLayout, "Renewing");
        menu.hideSpinner(); // the answer came
        menu.showSpinner(R.id.mainLayout, "Renewing again"); // the next request, during the fade-out
        List<String> texts = textsAfterFading(menu);
        assertTrue(texts.contains("Renewing again") && !texts.contains("Renewing"));
        menu.hideSpinner();
        // Reverse race: a spinner hidden while the one before it is still fading must not stay on
        // screen, so afterwards neither label remains.
        menu.showSpinner(R.id.mainLayout, "Loading");
        menu.hideSpinner(); // answered during the fade-out of the one before
        texts = textsAfterFading(menu);
        assertFalse(texts.contains("Renewing again") || texts.contains("Loading"));
    }

    /** Confirms the reboot warning; the router reboots. */
    private RouterManagementViewController reboot() throws Exception {
        RouterManagementViewController menu = openManagement();
        AppDriver.click(menu.findViewById(R.id.rebootLayout));
        AppDriver.click(app.waitForDialog(20000).getButton(AlertDialog.BUTTON_POSITIVE));
        // The reboot request goes out after the dialog closes. Waiting for it in the action log
        // makes sure the router got it before the test rejoins Wi-Fi.
        app.waitUntil(() -> app.router.actions.contains("Reboot"), 20000);
        return menu;
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    @Test
    public void rebootRejoinsWifiWaitsUntilReadyAndCloses() throws Exception {
        // Set to 0 so readiness needs no extra not-ready polls. Each poll waits 10 s, so the 30 s
        // wait below leaves room for only a few.
        app.router.rebootNotReady = 0; // each readiness poll of the app waits 10 s first
        RouterManagementViewController menu = reboot();
        // The reboot drops the device off Wi-Fi; rejoining the router's SSID lets the app's
        // reconnect step go on.
        app.rejoinWifi(app.router.ssid);
        app.waitUntil(menu::isFinishing, 30000);
        // Only actions after the last Reboot count, so an IsDeviceReady sent before the reboot
        // cannot satisfy the check.
        List<String> after = app.router.actions.subList(app.router.actions.lastIndexOf("Reboot"), app.router.actions.size());
        assertTrue(after.contains("IsDeviceReady"));
        // The app must have saved the router's network with its key. WifiConfiguration holds SSID
        // and preSharedKey wrapped in double quotes, hence the added quotes.
        assertTrue(wifi().getConfiguredNetworks().stream().anyMatch(n -> n.SSID.equals("\"" + app.router.ssid + "\"")
                && n.preSharedKey.equals("\"" + app.router.key + "\"")));
        // The failure screen was never started, not even briefly, during the reboot.
        assertFalse(app.started.stream().anyMatch(a -> a instanceof RouterNotFoundViewController));
    }

    @Test
    public void rebootWhoseWifiNeverRejoinsShowsRebootFailedAfterThreeTries() throws Exception {
        // Every addNetwork on the shadow WifiManager now fails, so none of the app's rejoin
        // attempts can succeed.
        shadowOf(wifi()).setAddNetworkFailure();
        reboot();
        // One rejoin with no SSID per try. After the third, the app gives up and shows the
        // reboot-failed screen.
        for (int i = 0; i < 3; i++) {
            app.rejoinWifi(null);
        }
        RouterNotFoundViewController failed = app.waitFor(RouterNotFoundViewController.class, 20000);
        assertEquals(failed.getString(R.string.reboot_failed_title), text(failed, R.id.errorTitleTextView));
    }

    @Test
    public void rebootOfARouterThatNeverGetsReadyShowsRebootFailed() throws Exception {
        // The router never reports ready. At 8 polls 10 s apart the app gives up after about 80 s,
        // which is why the wait below allows 120 s.
        app.router.neverReady = true; // the app gives up after 8 readiness polls, 10 s apart
        reboot();
        app.rejoinWifi(app.router.ssid);
        RouterNotFoundViewController failed = app.waitFor(RouterNotFoundViewController.class, 120000);
        assertEquals(failed.getString(R.string.reboot_failed_title), text(failed, R.id.errorTitleTextView));
    }

    /** Opens the firmware screen and returns the text of the layout it settles on. */
    private String checkFirmware(RouterManagementViewController menu) throws Exception {
        FirmwareUpgradeViewController fw = app.open(menu.findViewById(R.id.upgradeFirmwareLayout), FirmwareUpgradeViewController.class);
        // The check is over once checkingLayout goes GONE; only then is a result layout read.
        app.waitUntil(() -> fw.findViewById(R.id.checkingLayout).getVisibility() == View.GONE, 20000);
        // Finished here so the menu is in front again for the next call; its views are still read
        // below.
        fw.finish();
        // The first visible layout among update, no-update and error decides the answer, and its
        // first text is the message. null means none of them became visible.
        for (int id : new int[] {R.id.updateLayout, R.id.noUpdateLayout, R.id.errorLayout}) {
            if (fw.findViewById(id).getVisibility() == View.VISIBLE) {
                return AppDriver.texts(fw.findViewById(id)).get(0);
            }
        }
        return null;
    }

    @Test
    public void firmwareCheckAsksARouterThatCanCheckItself() throws Exception {
        // With routerFirmwareCheck set, the app asks the router itself. The last two assertions
        // check that the router got those three actions and the cloud got no request.
        app.router.routerFirmwareCheck = true;
        app.router.routerUpdateVersion = "2.0.05";
        RouterManagementViewController menu = openManagement();
        assertEquals("Firmware 2.0.05 is now available.", checkFirmware(menu));
        // With no update version, the router reports none, which gives the up-to-date message.
        app.router.routerUpdateVersion = null;
        assertEquals(menu.getString(R.string.router_firmware_is_up_to_date), checkFirmware(menu));
        assertTrue(app.router.actions.containsAll(List.of("UpdateFirmwareNow", "GetFirmwareUpdateStatus", "GetFirmwareInfo")));
        assertTrue(app.cloud.firmwareRequests.isEmpty());
    }

    @Test
    public void firmwareServiceOffersOnlyAnotherLaterVersionAndFailsToTheErrorLayout() throws Exception {
        RouterManagementViewController menu = openManagement();
        // The default cloud reply offers a later version, and the request sent to the cloud
        // carries the router's model number.
        assertEquals("Firmware 2.0.02 is now available.", checkFirmware(menu));
        assertTrue(app.cloud.firmwareRequests.get(0).contains("<ModelNo>" + app.router.modelName + "</ModelNo>"));
        // A release dated before the router's own firmware is not offered, even though its version
        // differs.
        app.cloud.releaseDate = "2011-06-01"; // before the router's firmware date
        assertEquals(menu.getString(R.string.router_firmware_is_up_to_date), checkFirmware(menu));
        app.cloud.releaseDate = "2013-06-01";
        // A release whose version equals the installed one is not offered either.
        app.cloud.latestVersion = app.router.firmwareVersion;
        assertEquals(menu.getString(R.string.router_firmware_is_up_to_date), checkFirmware(menu));
        // With the cloud service stopped, the check cannot finish and the screen falls back to its
        // error layout.
        app.cloud.stop();
        FirmwareUpgradeViewController fw = app.open(menu.findViewById(R.id.upgradeFirmwareLayout), FirmwareUpgradeViewController.class);
        app.waitUntil(() -> fw.findViewById(R.id.checkingLayout).getVisibility() == View.GONE, 20000);
        assertEquals(menu.getString(R.string.can_t_check_for_firmware_updates), AppDriver.texts(fw.findViewById(R.id.errorLayout)).get(0));
        app.cloud.start();
        // After the service restarts, reload must swap the error layout for the real result and
        // hide the error layout again.
        fw.reload(); // as resuming the screen does
        app.waitUntil(() -> fw.findViewById(R.id.noUpdateLayout).getVisibility() == View.VISIBLE, 20000);
        assertEquals(View.GONE, fw.findViewById(R.id.errorLayout).getVisibility());
    }

    private RouterDetailsViewController openDetails() throws Exception {
        RouterDetailsViewController details = app.open(openManagement().findViewById(R.id.routerDetailsLayout), RouterDetailsViewController.class);
        // Same wait as in openManagement: the details screen loads its WAN IP after opening.
        app.waitUntil(() -> !text(details, R.id.wanIPText).isEmpty(), 20000);
        return details;
    }

    @Test
    public void routerDetailsShowTheRouterAndThisDevice() throws Exception {
        RouterDetailsViewController details = openDetails();
        assertEquals(app.router.modelDescription, text(details, R.id.modelNameText));
        assertEquals(app.router.modelName, text(details, R.id.modelNumberText));
        assertEquals(app.router.serialNumber, text(details, R.id.serialNumberText));
        assertEquals(app.router.firmwareVersion, text(details, R.id.fwVersionText));
        assertEquals(app.router.wanType, text(details, R.id.wanTypeText));
        assertEquals(app.router.wanIp, text(details, R.id.wanIPText));
        // Fixed loopback values expected for the router's LAN side and for this device.
        assertEquals("127.0.0.1", text(details, R.id.lanIPText));
        assertEquals("127.0.0.5", text(details, R.id.deviceIPText));
    }

    /**
     * Sets the WAN port, opens a fresh details screen and compares type and IP in one string, so a
     * failure message shows both.
     */
    private void assertWan(String port, String type, String ip) throws Exception {
        app.router.wanPort = port;
        RouterDetailsViewController details = openDetails();
        assertEquals(type + " " + ip, text(details, R.id.wanTypeText) + " " + text(details, R.id.wanIPText));
    }

    @Test
    public void routerDetailsReadDslAndEthernetWansAndShowWhatCannotBeRead() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // With GetWanSettings unlisted, the app takes the WAN type from the port. RJ_11 shows DSL
        // and RJ_45 shows the router's WAN type. An unknown port such as USB shows the connection
        // error in both fields.
        app.router.unlisted.add("GetWanSettings");
        app.router.wanType = "PPPoE";
        assertWan("RJ_11", "DSL", app.router.wanIp);
        assertWan("RJ_45", "PPPoE", app.router.wanIp);
        assertWan("USB", c.getString(R.string.connection_error), c.getString(R.string.connection_error));
        app.router.unlisted.clear();
        // When GetWanSettings is listed but fails, both fields show the load-failure text,
        // whatever the port.
        app.router.failing.add("GetWanSettings");
        assertWan(null, c.getString(R.string.load_failure), c.getString(R.string.load_failure));
    }
}
