/*
 * Test rule that runs the app under Robolectric against a local RouterStub and CloudStub. start
 * clears the app's static singletons, starts both stubs and reports Wi-Fi connected to the
 * router's SSID. Tests then launch and click, while idle, waitFor, waitUntil and open pump the
 * main looper and turn every activity the app starts into a real Robolectric activity. The newest
 * one is tracked in current. stop shuts the stubs down, clears the singletons again and interrupts
 * and joins the app's leftover threads. The static ABANDONED set carries threads that would not
 * end from one run to the next.
 */
package com.cisco.connect.express;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import com.zenratra.connect.shared.CCManager;
import com.zenratra.connect.shared.CCWiFiManager;
import com.zenratra.connect.shared.ErrorAlert;
import com.zenratra.connect.shared.ForegroundActivity;
import com.zenratra.connect.shared.SecureStore;

import standin.CloudStub;
import standin.RouterStub;

/**
 * Plays the host's part for the app under Robolectric: the device's Wi-Fi (on, connected, DHCP
 * gateway 127.0.0.1, where the router stand-in listens) and the launching of each activity the
 * app starts, as Android would. As a JUnit rule it starts and stops the stand-ins around each test.
 */
public class AppDriver extends ExternalResource {
    public static final int LOOPBACK_GATEWAY = 0x0100007f; // 127.0.0.1, low byte first
    public static final int DEVICE_IP = 0x0500007f; // 127.0.0.5

    /**
     * JUnit builds a new test-class instance, and so a new rule, for each test, so every test gets
     * fresh stubs and an empty started list.
     */
    public final RouterStub router = new RouterStub();
    public final CloudStub cloud = new CloudStub();
    /**
     * Every activity passed to show, in order; the list is never cleared.
     */
    public final List<Activity> started = new ArrayList<>();
    /**
     * This is set only by show, so finishing an activity does not move it back. waitFor and open
     * read this field, not the real foreground.
     */
    public Activity current;

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        // after may not throw checked exceptions, so a failure to stop is rethrown unchecked and
        // still fails the test.
        try {
            stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void start() throws Exception {
        // The singletons are cleared before the stubs start, so no manager left from an earlier
        // test can talk to the new router.
        resetSingletons();
        router.start();
        cloud.start();
        // Wi-Fi is reported last, as connected to the SSID of the router just started.
        setWifi(true, true, router.ssid);
    }

    public void stop() throws Exception {
        // The stubs go down first. resetSingletons then stops the manager's device-info polling
        // and the Wi-Fi timer, and only then are the remaining app threads interrupted and joined.
        router.stop();
        cloud.stop();
        resetSingletons();
        joinAppThreads();
    }

    /** Threads of an earlier run that outlived their wait, e.g. a new-app check waiting for a login that was cut off. */
    private static final Set<Thread> ABANDONED = ConcurrentHashMap.newKeySet();

    /** Waits for the app's request threads, so that none answers into the next test. */
    static void joinAppThreads() throws InterruptedException {
        // getAllStackTraces gives a snapshot of the live threads, so threads started during the
        // loop are not seen.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Threads that survived an earlier join are skipped, so each later stop does not spend
            // another 5 s on them.
            if (ABANDONED.contains(t)) {
                continue;
            }
            for (StackTraceElement frame : t.getStackTrace()) {
                // A thread counts as the app's when any frame on its current stack is in the app's
                // own packages. The calling thread is excluded because its stack holds this test
                // class too, and it would otherwise wait on itself.
                if (t != Thread.currentThread() && (frame.getClassName().startsWith("com.zenratra")
                        || frame.getClassName().startsWith("com.cisco"))) {
                    // interrupt wakes a thread blocked in sleep or wait. join then gives it up to
                    // 5000 ms to end.
                    t.interrupt();
                    t.join(5000);
                    // A thread still alive after the wait is recorded once and skipped in every
                    // later run.
                    if (t.isAlive()) {
                        ABANDONED.add(t);
                    }
                    // Each thread is handled once, at its first matching frame.
                    break;
                }
            }
        }
    }

    /** The app keeps its managers in static singletons; each run begins without them. */
    static void resetSingletons() throws Exception {
        Field manager = CCManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        // The old manager is read before its field is cleared, because it is the only reference
        // through which its device-info polling can be stopped.
        CCManager old = (CCManager) manager.get(null);
        if (old != null) {
            old.StopGettingDeviceInfo();
        }
        Field wifi = CCWiFiManager.class.getDeclaredField("instance");
        wifi.setAccessible(true);
        // The Wi-Fi manager's Timer is cancelled so its scheduled tasks cannot fire into the next
        // test.
        if (wifi.get(null) != null) {
            Field timer = CCWiFiManager.class.getDeclaredField("timer");
            timer.setAccessible(true);
            ((java.util.Timer) timer.get(wifi.get(null))).cancel();
        }
        // Each class's private static instance is set to null in turn.
        for (Class<?> c : new Class<?>[] {CCManager.class, CCWiFiManager.class, SecureStore.class,
                ForegroundActivity.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The static rebootFailed flag of RouterNotFoundViewController would otherwise carry a
        // failed reboot into the next test.
        Field rebootFailed = RouterNotFoundViewController.class.getDeclaredField("rebootFailed");
        rebootFailed.setAccessible(true);
        rebootFailed.set(null, false);
        // ErrorAlert drops the activity it held from the run that just ended.
        ErrorAlert.setActivity(null);
    }

    /** Leaves what an earlier run of the app stored: the terms accepted and the router password. */
    public void installedBefore(String password) {
        // A plain throwaway Activity serves as the context and the foreground activity. It is not
        // passed to show, so started and current stay unchanged.
        Activity any = Robolectric.buildActivity(Activity.class).create().get();
        ForegroundActivity.setActivity(any);
        SecureStore store = SecureStore.getInstance();
        store.init(any, "ConnectGatekeeper");
        store.setValueForKey(true, "termsOfServiceAccepted");
        store.setValueForKey(password, "Password");
    }

    /** Launches the app as an earlier run left it, logged in, and waits for the main menu. */
    public MainViewController launchLoggedIn() throws InterruptedException {
        // Storing the RouterStub's own password lets the app's stored-login path succeed without
        // the login screen.
        installedBefore(router.password);
        launch();
        // The main menu must appear within 20000 ms, or waitFor fails the test.
        return waitFor(MainViewController.class, 20000);
    }

    /** Sets the device's Wi-Fi state as the system would report it. */
    public void setWifi(boolean on, boolean connected, String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Only the state changes here; the app's receivers hear of it only after broadcastWifi.
        wifi.setWifiEnabled(on);
        DhcpInfo dhcp = new DhcpInfo();
        // When not connected, the DhcpInfo keeps all its default zero fields, so no gateway is
        // reported.
        if (connected) {
            dhcp.gateway = LOOPBACK_GATEWAY;
            dhcp.ipAddress = DEVICE_IP;
            dhcp.netmask = 0x00ffffff;
        }
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // "<unknown ssid>" is the value Android reports while the device is on no network.
        shadowOf(info).setSSID(connected ? ssid : "<unknown ssid>");
        shadowOf(info).setSupplicantState(connected ? SupplicantState.COMPLETED : SupplicantState.DISCONNECTED);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the Wi-Fi type, subtype 0, available, and whether
        // it is connected.
        NetworkInfo net = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
    }

    /** Sends the system's Wi-Fi broadcasts for the state now set. */
    public void broadcastWifi() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi on/off broadcast carries the state now set. The network broadcast carries the
        // network info and the connection info. idle then runs the receivers and creates any
        // activity they start.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, wifi.getWifiState()));
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI))
                .putExtra(WifiManager.EXTRA_WIFI_INFO, wifi.getConnectionInfo()));
        idle();
    }

    /** Launches the app as its launcher icon does. */
    public Activity launch() {
        // setup takes the activity through create, start and resume and makes it visible before it
        // is recorded.
        return show(Robolectric.buildActivity(ConnectActivity.class).setup().get());
    }

    /**
     * show only records the activity. The caller must pass one that is already set up.
     */
    public Activity show(Activity activity) {
        started.add(activity);
        current = activity;
        return activity;
    }

    /** Runs the main looper once and creates the activities the app started meanwhile. */
    public void idle() {
        // The looper runs first, so work the app posted can start activities before the queue of
        // started intents is drained.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // getNextStartedActivity removes the intent from the queue, so an implicit intent
            // taken here is lost. Tests therefore read such intents straight after click, which
            // does not drain the queue.
            if (next.getComponent() == null) {
                continue; // an outside app's intent (share, browser, settings)
            }
            try {
                // The activity is built with the very intent that started it, so its getIntent
                // returns that intent and its extras.
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                show(Robolectric.buildActivity(c, next).setup().get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // The looper runs again so the new activity's posted work runs, and any activity it
            // starts is picked up by the same loop.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the app run until the given activity is in front, or fails after the timeout. */
    public <T extends Activity> T waitFor(Class<T> type, long timeoutMs) throws InterruptedException {
        // The deadline is wall-clock time. Each round idles before checking, so an activity
        // started meanwhile counts. With 20 ms sleeps, a 20000 ms timeout allows roughly a
        // thousand rounds.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (type.isInstance(current)) {
                return type.cast(current);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited for " + type.getSimpleName() + ", in front: "
                        + (current == null ? null : current.getClass().getSimpleName()));
            }
            // Sleeping lets the app's background threads make progress between rounds.
            Thread.sleep(20);
        }
    }

    /** Lets the app run until the condition holds, or fails after the timeout. */
    public void waitUntil(java.util.function.BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        // Unlike waitFor, the condition is tested before any idling, so one that already holds
        // returns without running the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** Clicks a row and waits for the new screen of the given type it opens. */
    public <T extends Activity> T open(View row, Class<T> type) throws InterruptedException {
        // The activity in front before the click is remembered so that an earlier screen of the
        // same type does not count. In the help test, every row opens a TextViewController, and
        // without the check the previous page would satisfy the wait at once.
        Activity before = current;
        click(row);
        waitUntil(() -> type.isInstance(current) && current != before, 20000);
        return type.cast(current);
    }

    /**
     * Plays the system's part when the app turns Wi-Fi off to rejoin: it reports Wi-Fi off. Unless ssid is null,
     * it then reports Wi-Fi on once the app turned it on again (at once under Robolectric) and the device joined
     * ssid. With null the device joins nothing: the app's failed join may already have turned Wi-Fi off to retry.
     */
    public void rejoinWifi(String ssid) throws InterruptedException {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The app turns Wi-Fi off itself. The system's off report is sent only once that happened.
        waitUntil(() -> !wifi.isWifiEnabled(), 20000);
        setWifi(false, false, null);
        broadcastWifi();
        if (ssid != null) {
            // The device reports Wi-Fi on but not yet joined, and then joined to ssid, each with
            // its own broadcasts, as a real device passes through both states.
            waitUntil(wifi::isWifiEnabled, 20000);
            setWifi(true, false, null);
            broadcastWifi();
            setWifi(true, true, ssid);
            broadcastWifi();
        }
    }

    /** Waits for an alert dialog to show and returns it. */
    public AlertDialog waitForDialog(long timeoutMs) throws InterruptedException {
        // A dialog from earlier stays the latest one even after it is dismissed, so it must also
        // be showing. Callers reset ShadowAlertDialog first so an old dialog cannot pass.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), timeoutMs);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void click(View view) {
        // Only the looper runs, not idle, so activities the app started are not yet created.
        // Implicit intents also stay queued for the test to read.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every visible TextView in the window, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A view that is INVISIBLE or GONE hides its whole subtree.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Any TextView subclass, such as a Button, counts. Views with empty text are left out, and
        // the walk is depth-first with each parent before its children.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    public String screenText() {
        // This reads the window of current, which is the last activity shown and not always the
        // one in front.
        return String.join("\n", texts(current.getWindow().getDecorView()));
    }
}
