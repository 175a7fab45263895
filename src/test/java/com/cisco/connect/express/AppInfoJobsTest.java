/*
 * Robolectric tests, each run through a fresh AppDriver, for the screens reached from the main
 * menu's app-info item and for the new-app offer. They open help pages and compare them with the
 * bundled raw files. They check the about text and the outside intents its rows start. They push a
 * new-app check to run before a support check. They then follow the offer as a popup on the first
 * launch and as a banner on the next. Outside intents are read straight after AppDriver.click,
 * before any idle can drain them.
 */
package com.cisco.connect.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.zenratra.connect.shared.CCManager;
import com.zenratra.connect.shared.CCManagerMessage;
import com.zenratra.connect.shared.SecureStore;
import com.zenratra.connect.shared.TextViewController;

import standin.RouterStub;

/** Jobs 18 to 20: help pages, about, and the new-app offer. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoJobsTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /** The outside app's intent just started (AppDriver.idle passes over such intents). */
    private static Intent outsideIntent() {
        // The intent is taken off the started queue, so each one can be read only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String raw(int id) throws Exception {
        // The whole raw resource is read as UTF-8 text, for exact comparison with what the WebView
        // was given.
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private AppInfoMenuViewController appInfo() throws Exception {
        // After the options-menu click, idle turns the started intent into the activity that
        // current then holds.
        MainViewController main = app.launchLoggedIn();
        shadowOf(main).clickMenuItem(R.id.appInfoMenuItem);
        app.idle();
        return (AppInfoMenuViewController) app.current;
    }

    @Test
    public void helpRowsOpenTheirBundledPagesUnderTheirTitles() throws Exception {
        HelpMenuViewController help = app.open(appInfo().findViewById(R.id.helpLayout), HelpMenuViewController.class);
        // Each row lists the layout to click, the title string expected on the page, and the raw
        // file the page must load.
        int[][] rows = {{R.id.addDeviceHelpLayout, R.string.add_device, R.raw.addadevice},
                {R.id.guestAccessHelpLayout, R.string.guest_access, R.raw.guestaccess},
                {R.id.wifiHelpLayout, R.string.wi_fi_settings, R.raw.wifisettings},
                {R.id.routerManagementHelpLayout, R.string.router_management, R.raw.routermanagement}};
        for (int[] row : rows) {
            TextViewController page = app.open(help.findViewById(row[0]), TextViewController.class);
            assertEquals(help.getString(row[1]), LoginJobsTest.text(page, R.id.textTitle));
            WebView web = page.findViewById(R.id.webResources);
            // The page must pass the raw file's text, unchanged, to loadDataWithBaseURL.
            assertEquals(raw(row[2]), shadowOf(web).getLastLoadDataWithBaseURL().data);
        }
    }

    @Test
    public void aboutShowsTheVersionAndItsRowsOpenTheTermsAndPrivacyLinks() throws Exception {
        AboutMenuViewController about = app.open(appInfo().findViewById(R.id.aboutLayout), AboutMenuViewController.class);
        // The expected text is the app name, a space, the version label, a space and "1.3".
        assertEquals(about.getString(R.string.app_name) + " " + about.getString(R.string.version) + " 1.3",
                LoginJobsTest.text(about, R.id.aboutVersionText));
        // The terms row starts an implicit ACTION_VIEW intent for eula_link, which is read here
        // before anything drains the queue.
        AppDriver.click(about.findViewById(R.id.termsLayout));
        Intent terms = outsideIntent();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(about.getString(R.string.eula_link), terms.getDataString());
        AppDriver.click(about.findViewById(R.id.privacyLayout));
        assertEquals(about.getString(R.string.privacy_link), outsideIntent().getDataString());
    }

    @Test
    public void aNewAppCheckWaitingForTheSupportCheckLetsItRun() throws Exception {
        MainViewController main = app.launchLoggedIn();
        CCManager cc = main.getCCManagerInstance();
        // Once supportsWPS is true, the support check that follows login has finished.
        app.waitUntil(cc::supportsWPS, 20000);
        Field loaded = CCManager.class.getDeclaredField("deviceInfoLoaded");
        loaded.setAccessible(true);
        // The private deviceInfoLoaded flag is set back to false, which puts the manager in the
        // state it was in before that check.
        loaded.set(cc, false); // as before the support check that follows a login
        cc.runGenericRequest(CCManagerMessage.GET_NEW_APP_AVAILABILITY, main);
        // The 300 ms sleep gives the new-app request time to reach its wait before the support
        // check is queued behind it.
        Thread.sleep(300); // the new-app check is waiting for the support check
        cc.runGenericRequest(CCManagerMessage.SUPPORT_CHECK, main);
        app.waitUntil(cc::supportsWPS, 20000);
    }

    private AlertDialog offer() throws Exception {
        // The reset clears earlier dialogs, so waitForDialog can only return one shown after this
        // launch.
        ShadowAlertDialog.reset();
        // The router mode is set before launch, so the login and the later checks already see it.
        app.router.mode = RouterStub.Mode.HNAP_AND_JNAP;
        app.launchLoggedIn();
        return app.waitForDialog(20000);
    }

    @Test
    public void newAppIsOfferedByPopupFirstThenByBannerWhosePageOpensTheDownloadLink() throws Exception {
        AlertDialog popup = offer();
        // The popup's title must be the "Popup Title" text that CloudStub serves.
        assertEquals(app.cloud.appMessages.getProperty("Popup Title"), shadowOf(popup).getTitle().toString());
        // The positive button opens "Download Link" as an outside intent.
        AppDriver.click(popup.getButton(AlertDialog.BUTTON_POSITIVE));
        String link = app.cloud.appMessages.getProperty("Download Link");
        assertEquals(link, outsideIntent().getDataString());
        // The test waits until the app records the offer in SecureStore, so that the next launch
        // sees it was already shown.
        app.waitUntil(() -> SecureStore.getInstance().valueForKey("App newapp-1") != null, 20000);

        // On the second launch, the offer appears only as a banner; assertNull proves no dialog
        // was built.
        ShadowAlertDialog.reset();
        app.launch();
        MainViewController main = app.waitFor(MainViewController.class, 20000);
        app.waitUntil(() -> main.findViewById(R.id.newAppLayout).getVisibility() == View.VISIBLE, 20000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.cloud.appMessages.getProperty("Main Screen Title"), LoginJobsTest.text(main, R.id.newAppTitle));
        NewAppViewController page = app.open(main.findViewById(R.id.newAppLayout), NewAppViewController.class);
        assertEquals(app.cloud.appMessages.getProperty("Page Title"), LoginJobsTest.text(page, R.id.pageTitleText));
        AppDriver.click(page.findViewById(R.id.downloadButton));
        assertEquals(link, outsideIntent().getDataString());
    }

    @Test
    public void withoutTheServiceTheBundledMessagesAreOfferedAndCancelShowsTheBanner() throws Exception {
        // With the message service down, the app falls back to its bundled texts, "New app
        // available" and "Tap to learn more.", instead of CloudStub's.
        app.cloud.messagesUp = false;
        AlertDialog popup = offer();
        assertEquals("New app available", shadowOf(popup).getTitle().toString());
        // The negative button shows the banner at once, so it is checked without waiting. Only the
        // "Canceled" record, stored under "App 1" rather than the first test's key, is waited for.
        AppDriver.click(popup.getButton(AlertDialog.BUTTON_NEGATIVE));
        MainViewController main = (MainViewController) app.current;
        assertEquals(View.VISIBLE, main.findViewById(R.id.newAppLayout).getVisibility());
        assertEquals("Tap to learn more.", LoginJobsTest.text(main, R.id.newAppDescr));
        app.waitUntil(() -> "Canceled".equals(SecureStore.getInstance().valueForKey("App 1")), 20000);
    }
}
