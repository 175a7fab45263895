/*
 * Tests HnapMessage both as a parser and as a request builder. SOAP bodies parse into keys: struct
 * arrays become vectors of messages and string arrays become strings. A result named after the
 * action plus Result maps to a numeric code. The last test sends a request through HnapDevice to
 * the router model and reads it back with a Get, so what is checked is the round trip of arrays
 * and escaped characters.
 */
package com.zenratra.connect.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.cisco.connect.express.AppDriver;

/** HNAP messages: parsing SOAP responses, and building requests that the router reads back. */
@RunWith(RobolectricTestRunner.class)
public class HnapMessageTest {
    /**
     * HEAD and TAIL wrap each body in a SOAP envelope, as the router's responses are.
     */
    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope "
            + "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
    private static final String TAIL = "</soap:Body></soap:Envelope>";

    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void parsesArraysOfStructsStringArraysAndSeveralResponsesIntoOneMessage() {
        HnapMessage m = new HnapMessage();
        assertTrue(m.parseXmlString(HEAD + "<GetWLanRadiosResponse xmlns=\"x\"><GetWLanRadiosResult>OK"
                + "</GetWLanRadiosResult><RadioInfos><RadioInfo><RadioID>2.4GHZ</RadioID></RadioInfo>"
                + "<RadioInfo><RadioID>5GHZ</RadioID></RadioInfo></RadioInfos></GetWLanRadiosResponse>" + TAIL));
        // A second parse into the same message adds its keys alongside the first one's. The &amp;
        // entity must come out as &, and the empty ConnectedClients element must give an empty
        // array.
        assertTrue(m.parseXmlString(HEAD + "<GetDeviceSettingsResponse><SOAPActions><string>a</string>"
                + "<string>b &amp; c</string></SOAPActions><ConnectedClients/></GetDeviceSettingsResponse>" + TAIL));
        Vector<HnapMessage> radios = m.getStructArray("RadioInfos");
        assertEquals(2, radios.size());
        assertEquals("5GHZ", radios.get(1).getString("RadioID"));
        assertEquals("b & c", m.getStringArray("SOAPActions").get(1));
        assertEquals(0, m.getStructArray("ConnectedClients").size());
        // An OK result gives code 0.
        assertEquals(0, m.responseResult("GetWLanRadios"));
        // Text without a SOAP envelope does not parse.
        assertFalse(new HnapMessage().parseXmlString("<html>no soap</html>"));
    }

    @Test
    public void resultsMapToOkRebootErrorAndInvalid() {
        // The index is the expected code: OK 0, REBOOT 1, ERROR 2, and ERROR_BAD_RADIO 3. Only the
        // first two count as success.
        String[] results = {"OK", "REBOOT", "ERROR", "ERROR_BAD_RADIO"};
        for (int i = 0; i < results.length; i++) {
            HnapMessage m = new HnapMessage();
            // The result key is the action name plus Result; for example, SetThing reads
            // SetThingResult.
            m.put("SetThingResult", results[i]);
            assertEquals(i, m.responseResult("SetThing"));
            assertEquals(i < 2, m.responseSuccess("SetThing"));
        }
    }

    @Test
    public void requestsWithArraysAndMarkupCharactersReachTheRouterIntact() {
        app.router.addClient("00:11:22:33:44:55", "Laptop", "127.0.0.20", true);
        ForegroundActivity.setActivity(Robolectric.buildActivity(Activity.class).create().get());
        HnapDevice device = new HnapDevice();
        // A foreground activity is set, then findRouter logs in with the router's password before
        // the requests below.
        assertTrue(device.findRouter(app.router.password));

        HnapMessage info = new HnapMessage();
        info.put("MACAddress", "00:11:22:33:44:55");
        // Ampersand, apostrophe and angle brackets must be escaped on the way out and restored
        // when the reply is read.
        info.put("FriendlyName", "Tom & Ann's <PC>");
        Vector<HnapMessage> infos = new Vector<>();
        infos.add(info);
        HnapMessage request = new HnapMessage();
        request.put("DeviceInfos", infos);
        assertTrue(device.sendMessage(HnapDevice.HotSpotNamespace, "SetDeviceInfo", request, new HnapMessage()));

        HnapMessage reply = new HnapMessage();
        assertTrue(device.sendMessage(HnapDevice.HotSpotNamespace, "GetDeviceInfo", null, reply));
        // The name comes back from the router unchanged, inside the first struct of the
        // DeviceInfos array.
        assertEquals("Tom & Ann's <PC>", reply.getStructArray("DeviceInfos").get(0).getString("FriendlyName"));
    }
}
