/*
 * Tests how DeviceListManager merges a polled device into its map by MAC, which change events each
 * merge queues, and how local edits marked dirty survive a poll until SetDeviceInfo pushes them.
 * setUp adds the client to the router model, sets a foreground activity and logs an HnapDevice
 * into the router, so pushes reach it. events() drains eventQueue directly, and tearDown calls
 * Pause on the manager.
 */
package com.zenratra.connect.shared;

import static com.zenratra.connect.shared.DeviceListManager.DeviceChangeType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.cisco.connect.express.AppDriver;

/** How a polled device is merged into the device map and which events the merge queues. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListManagerTest {
    static final String MAC = "00:11:22:33:44:55";
    @Rule
    public final AppDriver app = new AppDriver();
    private final DeviceListManager devices = new DeviceListManager(false);

    @Before
    public void setUp() throws Exception {
        app.router.addClient(MAC, "Laptop", "127.0.0.20", false);
        ForegroundActivity.setActivity(Robolectric.buildActivity(Activity.class).create().get());
        // findRouter logs in with the router's password before any test sends to it.
        new HnapDevice().findRouter(app.router.password);
    }

    @After
    public void tearDown() throws Exception {
        devices.Pause();
    }

    /**
     * Builds a device as a poll would deliver it: an HnapMessage with the router's field names,
     * wrapped in ConnectedDevice.
     */
    static ConnectedDevice polled(String mac, String name, String ip, boolean online, boolean wireless, boolean blocked) {
        HnapMessage m = new HnapMessage();
        m.put("MACAddress", mac);
        m.put("FriendlyName", name);
        m.put("IPAddress", ip);
        m.putBoolean("Online", online);
        m.putBoolean("Wireless", wireless);
        m.putBoolean("Blocked", blocked);
        return new ConnectedDevice(m);
    }

    /** The change types of each queued event, emptying the queue. */
    private List<EnumSet<DeviceListManager.DeviceChangeType>> events() {
        List<EnumSet<DeviceListManager.DeviceChangeType>> out = new ArrayList<>();
        // poll returns null once the queue is empty, which ends the loop.
        for (DeviceStateChange c; (c = devices.eventQueue.poll()) != null; )
            out.add(c.changeTypes);
        return out;
    }

    @Test
    public void eachChangeOfAPolledDeviceGivesItsEvent() throws Exception {
        // Neither the first merge, with the flag false, nor an identical repeat queues an event;
        // both return true.
        assertTrue(devices.updateDevice(polled(MAC, "Laptop", "127.0.0.20", true, false, false), false));
        assertTrue(devices.updateDevice(polled(MAC, "Laptop", "127.0.0.20", true, false, false), true));
        assertEquals(Arrays.asList(), events());
        // Several changes in one poll give a single event holding all their change types: here
        // going offline, wireless and blocked at once, then the exact reverse.
        devices.updateDevice(polled(MAC, "Laptop", "127.0.0.20", false, true, true), true);
        devices.updateDevice(polled(MAC, "Laptop", "127.0.0.20", true, false, false), true);
        assertEquals(Arrays.asList(EnumSet.of(DEVICE_DISCONNECTED, DEVICE_WENT_WIRELESS, DEVICE_BLOCKED),
                EnumSet.of(DEVICE_CONNECTED, DEVICE_WENT_WIRED, DEVICE_ALLOWED)), events());

        devices.updateDevice(polled(MAC, "Den PC", "127.0.0.20", true, false, false), true);
        // A rename that differs only in letter case still replaces the stored name, but it queues
        // an event whose changeTypes is null, as the middle entry shows.
        devices.updateDevice(polled(MAC, "DEN PC", "127.0.0.20", true, false, false), true);
        devices.updateDevice(polled("00:11:22:33:44:66", "Tablet", "127.0.0.21", true, true, false), true);
        assertEquals(Arrays.asList(EnumSet.of(DEVICE_CHANGED_NAME), null, EnumSet.of(DEVICE_NEW)), events());
        assertEquals("DEN PC", devices.GetDevice(MAC).mFriendlyName);
    }

    @Test
    public void localEditsAreKeptOverThePollUntilTheRouterTakesThem() throws Exception {
        devices.updateDevice(polled(MAC, "Laptop", "127.0.0.20", true, false, false), false);
        // A local block marked dirty meets a poll that still shows the device unblocked. The local
        // value wins and is pushed, so the device ends blocked and clean, while the poll's new IP
        // is still taken.
        devices.SetDeviceEnabled(MAC, false, true);
        devices.Pause();
        devices.updateDevice(polled(MAC, "Laptop", "127.0.0.30", true, false, false), true);
        assertEquals(Arrays.asList(EnumSet.of(DEVICE_BLOCKED)), events());
        ConnectedDevice kept = devices.GetDevice(MAC);
        assertTrue(kept.mBlocked && !kept.GetDirtyState());
        assertEquals("127.0.0.30", kept.mIPAddress);

        devices.SetDeviceFriendlyName(MAC, "Den PC", true);
        devices.Pause();
        // With SetDeviceInfo failing, the merge returns false, queues DEVICE_ERROR and keeps the
        // rename dirty for the next poll.
        app.router.failing.add("SetDeviceInfo");
        assertFalse(devices.updateDevice(polled(MAC, "Laptop", "127.0.0.30", true, false, false), true));
        assertEquals(Arrays.asList(EnumSet.of(DEVICE_ERROR)), events());
        assertTrue(devices.GetDevice(MAC).GetDirtyState());
        app.router.failing.clear();
        // The next poll pushes the kept rename, and router and map then agree.
        assertTrue(devices.updateDevice(polled(MAC, "Laptop", "127.0.0.30", true, false, false), true));
        assertEquals("Den PC", app.router.client(MAC).name);
        assertEquals("Den PC", devices.GetDevice(MAC).mFriendlyName);
    }

    /** Renamed to this by the user while the next SetDeviceInfo push is on its way to the router. */
    private String renameDuringPush;

    @Test
    public void anEditMadeWhileAPollRunsIsKeptAndPushedByTheNext() throws Exception {
        // Wraps sendMessage so that right after a SetDeviceInfo goes out, a user rename is
        // applied, as an edit made during a running poll would be.
        devices.hnapDevice = new HnapDevice() {
            @Override
            public boolean sendMessage(String ns, String action, HnapMessage request, HnapMessage response) {
                boolean sent = super.sendMessage(ns, action, request, response);
                if ("SetDeviceInfo".equals(action) && renameDuringPush != null) {
                    devices.SetDeviceFriendlyName(MAC, renameDuringPush, true);
                    devices.Pause();
                    renameDuringPush = null;
                }
                return sent;
            }
        };
        devices.updateDevice(polled(MAC, "Laptop", "127.0.0.20", true, false, false), false);
        renameDuringPush = "Study PC";
        devices.updateDevice(polled(MAC, "Den PC", "127.0.0.20", true, false, false), true); // renamed on the router
        // The rename made during the poll wins over the router's Den PC; the poll must not
        // overwrite it.
        assertEquals("Study PC", devices.GetDevice(MAC).mFriendlyName);
        // The following poll pushes the kept rename to the router.
        devices.updateDevice(polled(MAC, "Den PC", "127.0.0.20", true, false, false), true);
        assertEquals("Study PC", app.router.client(MAC).name);

        devices.SetDeviceFriendlyName(MAC, "Den PC", true);
        devices.Pause();
        renameDuringPush = "Hall PC";
        // Den PC reaches the router in this poll. Hall PC, set during that push, stays dirty and
        // goes out with the next poll.
        devices.updateDevice(polled(MAC, "Study PC", "127.0.0.20", true, false, false), true);
        assertEquals("Den PC", app.router.client(MAC).name);
        devices.updateDevice(polled(MAC, "Den PC", "127.0.0.20", true, false, false), true);
        assertEquals("Hall PC", app.router.client(MAC).name);
    }

    @Test
    public void devicesWithOneMacAreOneDevice() {
        ConnectedDevice lower = polled("aa:bb:cc:dd:ee:ff", "Laptop", "127.0.0.20", true, false, false);
        ConnectedDevice upper = polled("AA:BB:CC:DD:EE:FF", "Laptop", "127.0.0.20", true, false, false);
        // ConnectedDevice equality and hashing ignore the letter case of the MAC, so the set holds
        // one device.
        assertEquals(1, new HashSet<>(Arrays.asList(lower, upper)).size());
    }

    @Test
    public void blacklistOnIsReportedOnceAfterTheAllowListIsSwitchedOff() throws Exception {
        DeviceListManager filtered = new DeviceListManager(true);
        List<DeviceListManager.DeviceChangeType> seen = new CopyOnWriteArrayList<>();
        filtered.RegisterListener(1, new DeviceEventListener() {
            public void ProcessDeviceEvent(DeviceListManager.DeviceChangeType type, ConnectedDevice device, DeviceError error) {
                seen.add(type);
            }

            public boolean ListensFor(DeviceListManager.DeviceChangeType type) {
                return true;
            }

            public EnumSet ListensFor() {
                return EnumSet.allOf(DeviceListManager.DeviceChangeType.class);
            }
        });
        filtered.Startup("02:00:00:00:00:05");
        app.waitUntil(filtered::IsInitialized, 20000);
        filtered.Pause();
        // Puts the router into allow-list MAC filtering; after the polls it must be off and
        // DEVICES_BLACKLIST_ON reported.
        app.router.allowList = app.router.macFilterEnabled = true;
        DeviceListRefreshTask poll = new DeviceListRefreshTask(new DeviceListPoller(filtered), false, true);
        poll.run();
        // The second run of the same task must not report DEVICES_BLACKLIST_ON again.
        poll.run(); // the next scheduled poll of the same task
        // Events go out in queue order, so once DEVICES_REBOOTING is seen, every event from both
        // polls has been delivered and the count below is final.
        filtered.postDevicesRebooting(); // a marker queued after both polls' events
        app.waitUntil(() -> seen.contains(DEVICES_REBOOTING), 20000);
        assertFalse(app.router.allowList);
        assertEquals(1, seen.stream().filter(DEVICES_BLACKLIST_ON::equals).count());
        filtered.Shutdown();
    }
}
