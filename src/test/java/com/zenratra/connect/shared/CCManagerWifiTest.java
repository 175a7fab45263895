/*
 * Tests CCManager's Wi-Fi join and video launch by calling them from a minimal screen that only
 * records results, then pumping the main looper until the expected message and code arrive. The
 * Wi-Fi side is driven through the shadow WifiManager and AppDriver's setWifi and broadcastWifi.
 * The video tests read the intent that the application context started.
 */
package com.zenratra.connect.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.cisco.connect.express.AppDriver;

/** Job 22: joining a Wi-Fi network and launching a camera's video feed through CCManager. */
@RunWith(RobolectricTestRunner.class)
public class CCManagerWifiTest {
    /** A screen of another caller, keeping the results CCManager sends it. */
    public static class Caller extends AbstractViewController {
        /**
         * A thread-safe list, so results recorded on any thread can be read while waitFor polls
         * it.
         */
        final List<String> results = new CopyOnWriteArrayList<>();

        protected boolean reload() {
            return false;
        }

        protected void alertDialogWasDismissed(boolean b) {
        }

        protected void ccManagerReceiveHnapResponse(String a, String s, HnapMessage m, int id) {
        }

        /**
         * Each result is stored as the message, a space and the code, for example CONNECT_TO_WIFI
         * 0, which is the form waitFor matches.
         */
        protected void ccManagerReceiveResponse(CCManagerMessage message, HnapMessage m, int code) {
            results.add(message + " " + code);
        }
    }

    @Rule
    public final AppDriver app = new AppDriver();
    private Caller caller;
    private WifiManager wifi;

    @Before
    public void setUp() throws Exception {
        // setup takes the activity through create, start and resume, so CCManager has a live
        // screen to report to.
        caller = Robolectric.buildActivity(Caller.class).setup().get();
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** Runs the main looper (not AppDriver.idle, which would take the viewer's intent) until the result came. */
    private void waitFor(String result) throws InterruptedException {
        // Up to 1000 rounds of 20 ms, about 20 s in all. Each round idles the main looper so that
        // posted callbacks run.
        for (int i = 0; i < 1000 && !caller.results.contains(result); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On failure the message lists every result that did arrive.
        assertTrue(caller.results + " lacks " + result, caller.results.contains(result));
    }

    @Test
    public void connectToWiFiAddsTheNetworkAndReportsSuccessOnceJoined() throws Exception {
        caller.getCCManagerInstance().connectToWiFi("CamNet", "cam-pass", caller);
        // The progress codes must both arrive before the final one.
        waitFor("CONNECT_TO_WIFI " + CCWiFiManager.ADDING_NETWORK);
        waitFor("CONNECT_TO_WIFI " + CCWiFiManager.CONNECTING);
        // The shadow records the last enableNetwork call as its network id and its disableOthers
        // flag, which must be true.
        Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
        assertTrue(enabled.second);
        WifiConfiguration joined = shadowOf(wifi).getWifiConfiguration(enabled.first);
        // WifiConfiguration keeps SSID and key in double quotes.
        assertEquals("\"CamNet\"", joined.SSID);
        assertEquals("\"cam-pass\"", joined.preSharedKey);
        // Success must not be reported while the device is not yet on the network.
        assertFalse(caller.results.contains("CONNECT_TO_WIFI 0"));

        // Puts the device on CamNet and broadcasts the change, which is what lets the final 0 come
        // through.
        app.setWifi(true, true, "CamNet");
        app.broadcastWifi();
        waitFor("CONNECT_TO_WIFI 0");
    }

    @Test
    public void withWifiOffItIsTurnedOnFirstAndAFailedAddIsReported() throws Exception {
        app.setWifi(false, false, null);
        shadowOf(wifi).setAddNetworkFailure();
        caller.getCCManagerInstance().connectToWiFi("CamNet", "cam-pass", caller);
        waitFor("CONNECT_TO_WIFI " + CCWiFiManager.CONNECTING);
        // By the time CONNECTING arrives, Wi-Fi has been switched on.
        assertTrue(wifi.isWifiEnabled());
        // The broadcast lets the app go past enabling Wi-Fi to adding the network, which the
        // shadow makes fail.
        app.broadcastWifi();
        waitFor("CONNECT_TO_WIFI " + CCWiFiManager.ERROR_ADDING_NETWORK);
    }

    @Test
    public void startVideoSendsTheViewerIntentForTheCamerasAddress() throws Exception {
        caller.getCCManagerInstance().startVideo("127.0.0.9", caller);
        waitFor("LAUNCH_VIDEO 0");
        // The Application shadow records activities started from its context.
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("rtsp://127.0.0.9/img/media.sav", video.getDataString());
        assertEquals("com.redirectin.rockplayer.android.OpenRockPlayerActivity", video.getComponent().getClassName());
    }

    @Test
    public void withoutAPlayerTheVideoFailsWithANotice() throws Exception {
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the player launch fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        caller.getCCManagerInstance().startVideo("127.0.0.9", caller);
        waitFor("LAUNCH_VIDEO " + CCManager.ERROR_EXCEPTION);
        assertEquals("Cannot Show Video Feed - You must install RockPlayer Lite to play the video feed",
                ShadowToast.getTextOfLatestToast());
    }
}
