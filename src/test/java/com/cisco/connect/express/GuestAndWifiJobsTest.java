/*
 * Checks the guest access and Wi-Fi settings screens against app.router: what they load, what Done
 * sends, which inputs raise an alert and when nothing is sent. setUp logs in and keeps the main
 * screen, from which openGuestSettings and openWifiSettings click through and wait until the form
 * is filled. saveConfirmed, alertOnDone, assertReadyAfter and assertNothingSet wrap the Done press
 * and the checks on app.router.actions, the ordered list of calls the router received. Saves
 * answered with a reboot need rejoinWifi before the screen can finish.
 */
package com.cisco.connect.express;

import static com.cisco.connect.express.LoginJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.zenratra.connect.shared.SecureStore;

/** Jobs 7 to 9: guest access settings, sending the guest password, Wi-Fi settings. */
@RunWith(RobolectricTestRunner.class)
public class GuestAndWifiJobsTest {
    @Rule
    public final AppDriver app = new AppDriver();
    /**
     * Main screen from the login in setUp; every test starts its clicks from it.
     */
    private MainViewController main;

    @Before
    public void setUp() throws Exception {
        main = app.launchLoggedIn();
    }

    private GuestAccessViewController openGuestSettings() throws Exception {
        AppDriver.click(main.findViewById(R.id.guestAccessLayout));
        GuestAccessMenuViewController menu = app.waitFor(GuestAccessMenuViewController.class, 20000);
        AppDriver.click(menu.findViewById(R.id.settingsLayout));
        GuestAccessViewController guest = app.waitFor(GuestAccessViewController.class, 20000);
        // Waits until the guest SSID is shown, since the settings arrive after the screen opens.
        app.waitUntil(() -> text(guest, R.id.guestSSIDText).length() > 0, 20000);
        return guest;
    }

    private RouterSettingsViewController openWifiSettings() throws Exception {
        AppDriver.click(main.findViewById(R.id.routerSettingsLayout));
        RouterSettingsViewController wifi = app.waitFor(RouterSettingsViewController.class, 20000);
        // the guest settings that Done sends along come on a request thread of their own
        Field guest = RouterSettingsViewController.class.getDeclaredField("guestNetworkInfo");
        // The field is private, so reflection is needed to see whether it has been set.
        guest.setAccessible(true);
        // Waits for both the name field and the guest settings, so Done is never pressed before
        // the guest data is there.
        app.waitUntil(() -> text(wifi, R.id.routerNameEdit).length() > 0 && fieldSet(guest, wifi), 20000);
        return wifi;
    }

    /**
     * Wraps the checked exception so the check can run inside the waitUntil lambda.
     */
    private static boolean fieldSet(Field field, Object owner) {
        try {
            return field.get(owner) != null;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks Done and answers the disconnect warning with Confirm. */
    private void saveConfirmed(int doneButton) throws Exception {
        AppDriver.click(app.current.findViewById(doneButton));
        // waitForDialog returns the warning shown after Done; its positive button is the Confirm
        // answer.
        AppDriver.click(app.waitForDialog(20000).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Clicks Done and returns the title of the alert shown. */
    private String alertOnDone(int doneButton) {
        // Reset first so getLatestAlertDialog cannot return an alert from an earlier Done; the
        // alert is then read at once, without waiting.
        ShadowAlertDialog.reset();
        AppDriver.click(app.current.findViewById(doneButton));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /** The router was asked whether it is ready after the Set call, and the screen closed without the not-found screen. */
    private void assertReadyAfter(String set) {
        // indexOf finds the first Set call; if it is missing, at is -1 and the assert fails.
        int at = app.router.actions.indexOf(set);
        // The last IsDeviceReady must come after the Set call, so the readiness check followed the
        // save.
        assertTrue(at >= 0 && app.router.actions.lastIndexOf("IsDeviceReady") > at);
        // app.started holds every activity started during the test; none may be the not-found
        // screen.
        assertFalse(app.started.stream().anyMatch(RouterNotFoundViewController.class::isInstance));
    }

    /** Nothing was set on the router. */
    private void assertNothingSet() throws InterruptedException {
        // Gives a late request thread 300 ms to reach the router; any action starting with Set
        // fails the check.
        Thread.sleep(300);
        assertTrue(app.router.actions.stream().noneMatch(a -> a.startsWith("Set")));
    }

    @Test
    public void guestSettingsAreSavedThroughTheWarningAndShownOnReopening() throws Exception {
        app.router.guestSsid = "Caf\u00e9 guests"; // each save sends it back
        // Clears the manager's cache so the screen loads the non-ASCII SSID set just above.
        main.getCCManagerInstance().clearCache(false);
        GuestAccessViewController guest = openGuestSettings();
        assertEquals(app.router.guestSsid, text(guest, R.id.guestSSIDText));
        assertEquals(app.router.guestPassword, text(guest, R.id.guestPasswordEdit));
        // Spinner positions count from zero: position p means p + 1 guests, so 4 is 5 guests and
        // the 2 chosen below becomes 3.
        assertEquals(4, ((Spinner) guest.findViewById(R.id.guestsNumberSpinner)).getSelectedItemPosition());
        // The box starts checked, so this click turns guest access off.
        AppDriver.click(guest.findViewById(R.id.checkBoxEnabled));
        saveConfirmed(R.id.guestAccessDoneButton);
        app.waitUntil(guest::isFinishing, 20000);
        assertFalse(app.router.guestEnabled);
        // The SSID comes back with its non-ASCII letter unchanged.
        assertEquals("Caf\u00e9 guests", app.router.guestSsid);

        GuestAccessViewController again = openGuestSettings();
        assertFalse(((CheckBox) again.findViewById(R.id.checkBoxEnabled)).isChecked());
        AppDriver.click(again.findViewById(R.id.checkBoxEnabled));
        ((TextView) again.findViewById(R.id.guestPasswordEdit)).setText("Visitor42");
        ((Spinner) again.findViewById(R.id.guestsNumberSpinner)).setSelection(2);
        saveConfirmed(R.id.guestAccessDoneButton);
        app.waitUntil(again::isFinishing, 20000);
        assertTrue(app.router.guestEnabled);
        assertEquals("Visitor42", app.router.guestPassword);
        assertEquals(3, app.router.maxGuests);

        // Reopening shows the saved state: box checked, new password and spinner position 2.
        GuestAccessViewController third = openGuestSettings();
        assertTrue(((CheckBox) third.findViewById(R.id.checkBoxEnabled)).isChecked());
        assertEquals("Visitor42", text(third, R.id.guestPasswordEdit));
        assertEquals(2, ((Spinner) third.findViewById(R.id.guestsNumberSpinner)).getSelectedItemPosition());
    }

    @Test
    public void guestPasswordRulesAndAnUnchangedFormSendNothing() throws Exception {
        GuestAccessViewController guest = openGuestSettings();
        TextView password = guest.findViewById(R.id.guestPasswordEdit);
        // Each value must raise the invalid_guest_password alert when Done is pressed.
        for (String bad : new String[] {"abc", "guest-123"}) {
            password.setText(bad);
            assertEquals(guest.getString(R.string.invalid_guest_password), alertOnDone(R.id.guestAccessDoneButton));
        }
        // Putting the router's own password back leaves the form unchanged, so Done closes at once
        // and no Set call may follow.
        password.setText(app.router.guestPassword);
        AppDriver.click(guest.findViewById(R.id.guestAccessDoneButton));
        assertTrue(guest.isFinishing());
        assertNothingSet();
    }

    @Test
    public void guestSaveAnsweredWithRebootRejoinsWifiAndWaitsForTheRouter() throws Exception {
        // rebootOnSet makes the router answer the save with a reboot, which the app waits out
        // before finishing.
        app.router.rebootOnSet = true;
        app.router.rebootNotReady = 0;
        GuestAccessViewController guest = openGuestSettings();
        ((TextView) guest.findViewById(R.id.guestPasswordEdit)).setText("Visitor42");
        // Cleared here so assertReadyAfter only sees calls made from the save on.
        app.router.actions.clear();
        saveConfirmed(R.id.guestAccessDoneButton);
        // The screen cannot finish until Wi-Fi is back, so the test rejoins the router's SSID
        // itself.
        app.rejoinWifi(app.router.ssid);
        app.waitUntil(guest::isFinishing, 20000);
        assertEquals("Visitor42", app.router.guestPassword);
        assertReadyAfter("SetGuestNetwork");
    }

    @Test
    public void sendGuestPasswordSharesTheJoinInvitation() throws Exception {
        AppDriver.click(main.findViewById(R.id.guestAccessLayout));
        GuestAccessMenuViewController menu = app.waitFor(GuestAccessMenuViewController.class, 20000);
        AppDriver.click(menu.findViewById(R.id.sendPasswordLayout));
        // Polls for the started chooser for up to 20 s, idling the main looper each time so posted
        // work runs; if none appears, chooser stays null and the next line throws
        // NullPointerException.
        long end = System.currentTimeMillis() + 20000;
        Intent chooser;
        while ((chooser = shadowOf(menu).peekNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The chooser carries the share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text is the join_invitation string filled with the guest SSID and password.
        assertEquals(menu.getString(R.string.join_invitation, app.router.guestSsid, app.router.guestPassword),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void newWifiNameAndPasswordGoToTheRouterAndTheAppRejoins() throws Exception {
        RouterSettingsViewController wifi = openWifiSettings();
        assertEquals(app.router.ssid, text(wifi, R.id.routerNameEdit));
        assertEquals(app.router.key, text(wifi, R.id.routerPasswordEdit));
        String name = "Upstairs Network With A Long Na"; // 31 characters
        ((TextView) wifi.findViewById(R.id.routerNameEdit)).setText(name);
        ((TextView) wifi.findViewById(R.id.routerPasswordEdit)).setText("new key 2024");
        app.router.actions.clear();
        saveConfirmed(R.id.doneButton);
        // Rejoins under the new name, because saving renames the network.
        app.rejoinWifi(name);
        app.waitUntil(wifi::isFinishing, 30000);
        assertEquals(name, app.router.ssid);
        assertEquals("new key 2024", app.router.key);
        // The guest SSID is the first 26 characters plus "-guest": 26 + 6 = 32 characters.
        assertEquals(name.substring(0, 26) + "-guest", app.router.guestSsid);
        assertEquals(5, app.router.maxGuests);
        // The new key is also what the app keeps under Password in SecureStore.
        assertEquals("new key 2024", SecureStore.getInstance().valueForKey("Password"));
        assertReadyAfter("SetDefaultWireless");
    }

    @Test
    public void wifiNameAndPasswordRulesShowTheirAlertsAndUnchangedCloses() throws Exception {
        RouterSettingsViewController wifi = openWifiSettings();
        TextView name = wifi.findViewById(R.id.routerNameEdit), key = wifi.findViewById(R.id.routerPasswordEdit);
        // 33 characters, two more than the 31-character name accepted in the test above, is
        // expected to raise invalid_name.
        name.setText("N".repeat(33));
        assertEquals(wifi.getString(R.string.invalid_name), alertOnDone(R.id.doneButton));
        name.setText(app.router.ssid);
        // Seven characters long, expected to raise invalid_network_password.
        key.setText("7 chars");
        assertEquals(wifi.getString(R.string.invalid_network_password), alertOnDone(R.id.doneButton));
        // Both fields are back at the router's values, so Done closes without any Set call.
        key.setText(app.router.key);
        AppDriver.click(wifi.findViewById(R.id.doneButton));
        assertTrue(wifi.isFinishing());
        assertNothingSet();
    }
}
