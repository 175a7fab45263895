/*
 * Runs the app from launch through the terms screen, the password prompt, the not-found screens,
 * the main menu and logout, checking each screen against app.router and app.cloud. Tests either
 * start fresh with launch, so the terms come first, or call installedBefore with a stored password
 * and land past them; launchLoggedIn goes straight to the main menu. text reads a TextView and is
 * shared with the other test classes, and typePassword fills the prompt and presses login.
 * titleAfterRetry and polls turn screen state and router calls into values the asserts can
 * compare.
 */
package com.cisco.connect.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.RouterStub;

/** Jobs 1 to 6: terms, finding the router and logging in, the prompt, not found, main menu, logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * The cast fails if the id is not a TextView, and a missing id gives a NullPointerException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the same prompt so a caller can keep using it.
     */
    private PasswordInputViewController typePassword(PasswordInputViewController prompt, String password) {
        ((TextView) prompt.findViewById(R.id.passwordEdit)).setText(password);
        AppDriver.click(prompt.findViewById(R.id.loginButton));
        return prompt;
    }

    @Test
    public void acceptingTermsAndLoggingInShowsTheMainMenuAndLaterLaunchesSkipTheTerms() throws Exception {
        // One online and one offline client; the add-device count is expected to show 1.
        app.router.addClient("00:11:22:33:44:55", "Laptop", "127.0.0.20", true);
        app.router.addClient("00:11:22:33:44:66", "Tablet", "127.0.0.21", true).online = false;
        app.launch();
        TermsOfUseActivity terms = app.waitFor(TermsOfUseActivity.class, 20000);
        AppDriver.click(terms.findViewById(R.id.acceptButton));
        PasswordInputViewController prompt = app.waitFor(PasswordInputViewController.class, 20000);
        // The warning icon stays hidden on a first login, unlike after a wrong stored password.
        assertEquals(View.GONE, prompt.findViewById(R.id.warningImageView).getVisibility());
        typePassword(prompt, app.router.password);

        MainViewController main = app.waitFor(MainViewController.class, 20000);
        app.waitUntil(() -> app.router.ssid.equals(text(main, R.id.routerSettingsSSIDText))
                && app.router.guestSsid.equals(text(main, R.id.guestAccessSSIDText)), 20000);
        assertEquals(main.getString(R.string.guest_network_name), text(main, R.id.guestAccessNetworkNameText));
        assertEquals(app.router.modelDescription, text(main, R.id.routerSettingsModelText));
        app.waitUntil(() -> "1".equals(text(main, R.id.addDeviceCountText)), 20000);

        // Second launch: the loop checks that no terms screen other than the first was ever
        // started, so the acceptance was remembered.
        app.launch();
        app.waitFor(MainViewController.class, 20000);
        for (Activity a : app.started) {
            assertTrue(a == terms || !(a instanceof TermsOfUseActivity));
        }
    }

    @Test
    public void notAcceptingTheTermsCloses() throws Exception {
        app.launch();
        TermsOfUseActivity terms = app.waitFor(TermsOfUseActivity.class, 20000);
        AppDriver.click(terms.findViewById(R.id.dontAcceptButton));
        assertTrue(terms.isFinishing());
        // No router call was made, so refusing the terms ends before any request.
        assertEquals(0, app.router.actions.size());
    }

    @Test
    public void acceptingWithWifiOffOffersSettingsOrExit() throws Exception {
        app.setWifi(false, false, null);
        app.launch();
        TermsOfUseActivity terms = app.waitFor(TermsOfUseActivity.class, 20000);
        AppDriver.click(terms.findViewById(R.id.acceptButton));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(terms.getString(R.string.wi_fi_is_off), shadowOf(dialog).getTitle().toString());
        // The negative button is the exit choice; pressing it finishes the terms screen.
        AppDriver.click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(terms.isFinishing());
    }

    @Test
    public void wrongStoredPasswordAsksAgainWithWarningAndRejectsAnEmptyEntry() throws Exception {
        // A stored wrong password makes the launch skip the terms and land on the prompt with the
        // bad-password message and the warning icon.
        app.installedBefore("wrong");
        app.launch();
        PasswordInputViewController prompt = app.waitFor(PasswordInputViewController.class, 20000);
        assertEquals(prompt.getString(R.string.login_bad_password), text(prompt, R.id.loginMessageTextView));
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.warningImageView).getVisibility());

        // An empty entry is refused with an alert, and the prompt stays open.
        typePassword(prompt, "");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(prompt.getString(R.string.invalid_router_password), shadowOf(alert).getTitle().toString());
        assertFalse(prompt.isFinishing());

        typePassword(prompt, app.router.password);
        app.waitFor(MainViewController.class, 20000);
    }

    @Test
    public void routerFailuresAndWifiOffShowTheirNotFoundTextsAndRetryLoadsAgain() throws Exception {
        app.installedBefore(app.router.password);
        // Failing GetDeviceSettings sends the app to the not-found screen with the generic title.
        app.router.failing.add("GetDeviceSettings");
        app.launch();
        RouterNotFoundViewController notFound = app.waitFor(RouterNotFoundViewController.class, 30000);
        assertEquals(notFound.getString(R.string.router_not_found_title), text(notFound, R.id.errorTitleTextView));

        // With the router stopped, retry shows the not-supported title; each Wi-Fi change after it
        // shows its own title.
        app.router.stop();
        assertEquals(R.string.router_not_supported_title, titleAfterRetry());
        app.setWifi(true, false, null);
        assertEquals(R.string.wifi_not_connected_title, titleAfterRetry());
        app.setWifi(false, false, null);
        assertEquals(R.string.wifi_not_enabled_title, titleAfterRetry());
    }

    /**
     * Presses retry, waits for a new not-found screen, checks that a loading screen came between,
     * and maps the shown title back to one of three string ids, or 0 if none matches, so a wrong
     * title fails as an unequal id.
     */
    private int titleAfterRetry() throws Exception {
        Activity before = app.current;
        AppDriver.click(before.findViewById(R.id.retryButton));
        app.waitUntil(() -> app.current instanceof RouterNotFoundViewController && app.current != before, 30000);
        // The activity just before the new not-found screen must be the loading screen.
        assertTrue(app.started.get(app.started.size() - 2) instanceof LoadingViewController);
        String title = text(app.current, R.id.errorTitleTextView);
        for (int id : new int[] {R.string.router_not_supported_title, R.string.wifi_not_connected_title,
                R.string.wifi_not_enabled_title}) {
            if (app.current.getString(id).equals(title)) {
                return id;
            }
        }
        return 0;
    }

    @Test
    public void mainMenuPollsAgainWhenTheScreenTurnsOnAndReloadsOnANewNetwork() throws Exception {
        MainViewController main = app.launchLoggedIn();
        app.waitUntil(() -> app.router.actions.contains("GetConnectedDevices"), 20000);
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idles so the screen-off broadcast is handled before the polls are counted.
        app.idle();
        int polls = polls();
        // Registers this app as the foreground process before screen-on, as the test needs it to
        // count as foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                main.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.waitUntil(() -> polls() > polls, 20000);

        // Wi-Fi drops, then comes back on a different SSID; the wait expects a new activity after
        // main and a loading screen started since main.
        app.setWifi(true, false, null);
        app.broadcastWifi();
        app.setWifi(true, true, "OtherNet");
        app.broadcastWifi();
        app.waitUntil(() -> app.started.get(app.started.size() - 1) != main
                && app.started.stream().skip(app.started.indexOf(main)).anyMatch(a -> a instanceof LoadingViewController), 20000);
    }

    /**
     * Counts GetConnectedDevices calls, one per device poll.
     */
    private int polls() {
        return Collections.frequency(app.router.actions, "GetConnectedDevices");
    }

    @Test
    public void logoutOpensThePromptWithoutTheWarning() throws Exception {
        MainViewController main = app.launchLoggedIn();
        shadowOf(main).clickMenuItem(R.id.logoutMenuItem);
        PasswordInputViewController prompt = app.waitFor(PasswordInputViewController.class, 20000);
        assertEquals(View.GONE, prompt.findViewById(R.id.warningImageView).getVisibility());
    }

    @Test
    public void jnapOnlyRouterGetsTheNewAppPopup() throws Exception {
        app.installedBefore(app.router.password);
        // The router is put in JNAP_ONLY mode; the test expects a popup titled with the cloud's
        // "Popup Title" message.
        app.router.mode = RouterStub.Mode.JNAP_ONLY;
        app.launch();
        AlertDialog popup = app.waitForDialog(20000);
        assertEquals(app.cloud.appMessages.getProperty("Popup Title"), shadowOf(popup).getTitle().toString());
    }
}
