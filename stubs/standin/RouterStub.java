// Stands in for the home Wi-Fi router: HNAP (SOAP over HTTP) on http://127.0.0.1/HNAP1/, the JNAP
// probe on /JNAP/ and the WPS button page /apply.cgi, answering from settings and a client list
// kept in memory, so a Set call changes what later Get calls return.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Keeps one router's settings and clients in public fields, so a Set action changes what later Get
 * actions return. handle serves requests one at a time: it checks Basic credentials against
 * "admin" plus password and routes by path and mode. For HNAP it takes the action from the
 * SOAPAction header's last segment, and a plain GET counts as GetDeviceSettings. answer returns
 * the fields, or null for an unknown action, which gives a 404. The shared result field starts at
 * OK; answer, setResult or the failing set may change it, and ERROR drops the fields.
 * IsDeviceReady counts notReadyAnswers down, and Reboot or a rebooting Set resets it to
 * rebootNotReady.
 */
public class RouterStub {
    public enum Mode { HNAP, HNAP_AND_JNAP, JNAP_ONLY }

    public static class Client {
        public String mac, name, ip;
        public boolean wireless, online = true;

        public Client(String mac, String name, String ip, boolean wireless) {
            this.mac = mac;
            this.name = name;
            this.ip = ip;
            this.wireless = wireless;
        }
    }

    static final String HNAP = "http://purenetworks.com/HNAP1/";
    static final String HOTSPOT = "http://linksys.com/HNAPExt/HotSpot/";

    public Mode mode = Mode.HNAP;
    public String password = "admin";
    public String modelName = "E1200", modelDescription = "Wireless Router", modelRevision = "1";
    public String firmwareVersion = "2.0.01", firmwareDate = "2012-01-01T00:00:00";
    public String serialNumber = "10A10C654321", locale = "en-US";
    public boolean radioEnabled = true;
    public String ssid = "HomeNet", key = "homenet-key", encryption = "AES";
    public boolean guestEnabled = true;
    public String guestSsid = "HomeNet-guest", guestPassword = "guest123";
    public int maxGuests = 5;
    public String wanType = "DHCP", wanIp = "203.0.113.10";
    /** WAN port GetWANConnectionInfo reports (RJ_11 DSL, RJ_45 Ethernet); asked when GetWanSettings is unlisted. */
    public String wanPort = "RJ_11";
    public final List<Client> clients = new CopyOnWriteArrayList<>();
    public boolean macFilterEnabled, allowList;
    public final List<String> blockedMacs = new CopyOnWriteArrayList<>();
    /** IsDeviceReady answers notReadyResult this many more times (Reboot sets it to rebootNotReady). */
    public int notReadyAnswers, rebootNotReady = 2;
    public boolean neverReady;
    public String notReadyResult = "REBOOT";
    /** SetDefaultWireless and SetGuestNetwork answer REBOOT (and the router reboots) instead of OK. */
    public boolean rebootOnSet;
    /** Lists UpdateFirmwareNow so the app asks the router, not the firmware service. */
    public boolean routerFirmwareCheck;
    /** Newer firmware the router-side check finds; null means up to date. */
    public String routerUpdateVersion;
    /** Actions left out of the SOAPActions list, and actions that answer ERROR. */
    public final Set<String> unlisted = new HashSet<>(), failing = new HashSet<>();
    /** Every HNAP action received (GET included as GetDeviceSettings), and every body posted to /apply.cgi. */
    public final List<String> actions = new CopyOnWriteArrayList<>(), wpsPosts = new CopyOnWriteArrayList<>();
    /** Joins (online) when the WPS button is pushed. */
    public Client joinOnWps;
    private HttpServer server;
    private String result;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public Client addClient(String mac, String name, String ip, boolean wireless) {
        Client c = new Client(mac, name, ip, wireless);
        clients.add(c);
        return c;
    }

    public Client client(String mac) {
        for (Client c : clients)
            if (c.mac.equalsIgnoreCase(mac))
                return c;
        return null;
    }

    public void block(String mac) {
        macFilterEnabled = true;
        blockedMacs.add(mac);
    }

    public boolean isBlocked(String mac) {
        return macFilterEnabled && !allowList && blockedMacs.stream().anyMatch(mac::equalsIgnoreCase);
    }

    /** Disabled radio and a default SSID ending in the serial's last five characters. */
    public void factoryDefaults() {
        radioEnabled = false;
        ssid = "Linksys" + serialNumber.substring(serialNumber.length() - 5);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        boolean post = "POST".equals(ex.getRequestMethod());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        boolean authorized = auth != null && auth.startsWith("Basic ")
                && ("admin:" + password).equals(new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8));
        if (path.startsWith("/JNAP/") && mode != Mode.HNAP && post) {
            send(ex, 200, "application/json", "{\"result\": \"OK\", \"output\": {\"modelNumber\": \"" + modelName
                    + "\", \"firmwareVersion\": \"" + firmwareVersion + "\", \"services\": [\"http://linksys.com/jnap/core/Core\"]}}");
        } else if (path.equals("/apply.cgi") && mode != Mode.JNAP_ONLY && post) {
            if (!authorized) {
                send(ex, 401, "text/html", "Unauthorized");
                return;
            }
            wpsPosts.add(body);
            if (joinOnWps != null && client(joinOnWps.mac) == null)
                clients.add(joinOnWps);
            send(ex, 200, "text/html", "<html><body>OK</body></html>");
        } else if (path.startsWith("/HNAP1") && mode != Mode.JNAP_ONLY && (post || "GET".equals(ex.getRequestMethod()))) {
            if (post && !authorized) {
                send(ex, 401, "text/html", "Unauthorized");
                return;
            }
            String soapAction = post ? ex.getRequestHeaders().getFirst("SOAPAction") : null;
            String full = soapAction == null ? HNAP + "GetDeviceSettings" : soapAction.replace("\"", "");
            String action = full.substring(full.lastIndexOf('/') + 1);
            actions.add(action);
            Document doc = null;
            try {
                if (post && !body.isEmpty())
                    doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                send(ex, 400, "text/html", "Bad request");
                return;
            }
            result = "OK";
            String fields = answer(action, doc);
            if (fields == null) {
                send(ex, 404, "text/html", "Not found");
                return;
            }
            if (failing.contains(action))
                result = "ERROR";
            send(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><" + action + "Response xmlns=\"" + full.substring(0, full.lastIndexOf('/') + 1) + "\">"
                    + t(action + "Result", result) + (result.equals("ERROR") ? "" : fields)
                    + "</" + action + "Response></soap:Body></soap:Envelope>");
        } else {
            send(ex, 404, "text/html", "Not found");
        }
    }

    /** The response fields of an action, after applying a Set; may change result from OK. */
    private String answer(String action, Document in) {
        switch (action) {
            case "GetDeviceSettings": {
                StringBuilder list = new StringBuilder();
                for (String a : soapActions())
                    list.append(t("string", a));
                return t("DeviceName", modelName) + t("VendorName", "Vendor") + t("ModelDescription", modelDescription)
                        + t("ModelName", modelName) + t("FirmwareVersion", firmwareVersion) + x("SOAPActions", list.toString());
            }
            case "GetDeviceSettings2":
                return t("SerialNumber", serialNumber) + t("Locale", locale);
            case "IsDeviceReady":
                if (neverReady || notReadyAnswers > 0) {
                    notReadyAnswers--;
                    result = notReadyResult;
                }
                return "";
            case "GetWLanRadios":
                return x("RadioInfos", x("RadioInfo", t("RadioID", "RADIO_2.4GHz") + t("Frequency", "2")));
            case "GetWLanRadioSettings":
                return t("Enabled", radioEnabled) + t("SSID", ssid);
            case "GetWLanRadioSecurity":
                return t("Encryption", encryption) + t("Key", key);
            case "GetGuestNetwork":
                return t("CanBeActive", true) + t("Enabled", guestEnabled) + t("SSID", guestSsid)
                        + t("Password", guestPassword) + t("MaxGuestsAllowed", maxGuests);
            case "SetGuestNetwork":
                guestEnabled = Boolean.parseBoolean(get(in, "Enabled", "" + guestEnabled));
                guestSsid = get(in, "SSID", guestSsid);
                guestPassword = get(in, "Password", guestPassword);
                maxGuests = Integer.parseInt(get(in, "MaxGuestsAllowed", "" + maxGuests));
                return setResult();
            case "SetDefaultWireless":
                ssid = get(in, "SSID", ssid);
                key = get(in, "Key", key);
                password = key; // the admin password follows the Wi-Fi key, as the app logs in with it next
                guestEnabled = Boolean.parseBoolean(get(in, "GuestEnabled", "" + guestEnabled));
                guestSsid = get(in, "GuestSSID", guestSsid);
                guestPassword = get(in, "GuestPassword", guestPassword);
                maxGuests = Integer.parseInt(get(in, "MaxGuestsAllowed", "" + maxGuests));
                return setResult();
            case "GetWanSettings":
                return t("Type", wanType) + t("IPAddress", wanIp) + t("SubnetMask", "255.255.255.0")
                        + t("Gateway", wanIp.substring(0, wanIp.lastIndexOf('.')) + ".1");
            case "GetWANConnectionInfo":
                return t("ConnectionType", wanPort);
            case "GetDSLSettings":
            case "GetWANSettings":
                return t("WANType", wanType) + t("IPAddress", wanIp);
            case "RenewWanConnection": {
                int last = Integer.parseInt(wanIp.substring(wanIp.lastIndexOf('.') + 1));
                wanIp = wanIp.substring(0, wanIp.lastIndexOf('.') + 1) + (last % 250 + 2);
                return "";
            }
            case "Reboot":
                notReadyAnswers = rebootNotReady;
                return "";
            case "GetDeviceInfo": {
                StringBuilder list = new StringBuilder();
                for (Client c : clients)
                    list.append(x("DeviceInfo", t("MACAddress", c.mac) + t("FriendlyName", c.name) + t("IPAddress", c.ip)));
                return x("DeviceInfos", list.toString());
            }
            case "SetDeviceInfo":
                for (Element e : elements(in, "DeviceInfo")) {
                    Client c = client(get(e, "MACAddress", ""));
                    if (c != null)
                        c.name = get(e, "FriendlyName", c.name);
                }
                return "";
            case "GetConnectedDevices": {
                StringBuilder list = new StringBuilder();
                for (Client c : clients)
                    if (c.online)
                        list.append(x("ConnectedClient", t("MacAddress", c.mac) + t("DeviceName", c.name)
                                + t("PortName", c.wireless ? "WLAN" : "LAN") + t("Wireless", c.wireless) + t("Active", true)));
                return x("ConnectedClients", list.toString());
            }
            case "GetMACFilters2": {
                StringBuilder list = new StringBuilder();
                for (String mac : blockedMacs) {
                    Client c = client(mac);
                    list.append(x("MACInfo", t("MacAddress", mac) + t("DeviceName", c == null ? "" : c.name)));
                }
                return t("Enabled", macFilterEnabled) + t("IsAllowList", allowList) + x("MACList", list.toString());
            }
            case "SetMACFilters2":
                macFilterEnabled = Boolean.parseBoolean(get(in, "Enabled", "false"));
                allowList = Boolean.parseBoolean(get(in, "IsAllowList", "false"));
                blockedMacs.clear();
                for (Element e : elements(in, "MACInfo"))
                    blockedMacs.add(get(e, "MacAddress", ""));
                return "";
            case "GetFirmwareSettings":
                return t("VendorName", "Vendor") + t("ModelName", modelName) + t("ModelRevision", modelRevision)
                        + t("FirmwareVersion", firmwareVersion) + t("FirmwareDate", firmwareDate);
            case "UpdateFirmwareNow":
            case "AddWebGUIAuthExemption":
                return "";
            case "GetFirmwareUpdateStatus":
                return t("UpdateStatus", routerUpdateVersion == null ? "Idle" : "UpdateReady");
            case "GetFirmwareInfo":
                return t("NewFirmwareVersion", routerUpdateVersion == null ? firmwareVersion : routerUpdateVersion)
                        + t("NewFirmwareStatusDetails", "OK");
            default:
                return null;
        }
    }

    private String setResult() {
        if (!rebootOnSet)
            return "";
        notReadyAnswers = rebootNotReady;
        result = "REBOOT";
        return "";
    }

    private List<String> soapActions() {
        List<String> list = new ArrayList<>();
        for (String a : ("GetDeviceSettings GetDeviceSettings2 IsDeviceReady GetWLanRadios GetWLanRadioSettings GetWLanRadioSecurity "
                + "GetWanSettings RenewWanConnection Reboot GetConnectedDevices GetMACFilters2 SetMACFilters2 GetFirmwareSettings").split(" "))
            if (!unlisted.contains(a))
                list.add(HNAP + a);
        for (String a : ("GetGuestNetwork SetGuestNetwork SetDefaultWireless GetDeviceInfo SetDeviceInfo AddWebGUIAuthExemption"
                + (routerFirmwareCheck ? " UpdateFirmwareNow GetFirmwareUpdateStatus GetFirmwareInfo" : "")).split(" "))
            if (!unlisted.contains(a))
                list.add(HOTSPOT + a);
        return list;
    }

    private static List<Element> elements(Document in, String tag) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = in == null ? null : in.getElementsByTagName(tag);
        for (int i = 0; nodes != null && i < nodes.getLength(); i++)
            list.add((Element) nodes.item(i));
        return list;
    }

    private static String get(Document in, String tag, String otherwise) {
        return in == null ? otherwise : get(in.getDocumentElement(), tag, otherwise);
    }

    private static String get(Element in, String tag, String otherwise) {
        NodeList nodes = in.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? otherwise : nodes.item(0).getTextContent();
    }

    static String t(String name, Object value) {
        return x(name, String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
    }

    static String x(String name, String inner) {
        return "<" + name + ">" + inner + "</" + name + ">";
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
