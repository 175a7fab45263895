// Stands in for the two outside services the app calls by URL: the app-messages service
// (http://cloud.vendor.example/ustatic/appmessages/..., Properties XML: new-app messages and the
// wps-support/android.xml model table) on 127.0.0.2:80, and the firmware update service
// (http://firmware-updates.example/redir/update/valet/connectioncenter/) on 127.0.0.3:80.
// stubs/hosts maps the two names to those addresses.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves two HTTP services from memory. The messages side writes appMessages or wpsSupport as
 * Properties XML, but only for the two paths it recognises. The firmware side answers its redirect
 * path with a 302 to the update path, which returns a fixed SOAP GetFirmwareResponse built from
 * latestVersion, releaseDate and dateFormat. Call start before use; stop assumes start ran.
 * Clearing messagesUp or firmwareUp makes that service answer 404 everywhere, though non-empty
 * firmware posts are still recorded first. Responses are built with RouterStub's send, x and t.
 */
public class CloudStub {
    /** Whether each service answers (otherwise 404). */
    public boolean messagesUp = true, firmwareUp = true;
    /** Served for any client and language at /ustatic/appmessages/<client>/app-messages-<lang>.xml. */
    public final Properties appMessages = new Properties();
    /** Served at /ustatic/appmessages/wps-support/android.xml: model name (or model-version) to /apply.cgi content. */
    public final Properties wpsSupport = new Properties();
    /** Newest firmware the service offers, its release date and that date's pattern. */
    public String latestVersion = "2.0.02", releaseDate = "2013-06-01", dateFormat = "yyyy-MM-dd";
    /** Bodies of the GetFirmwareRequest posts received. */
    public final List<String> firmwareRequests = new CopyOnWriteArrayList<>();
    private HttpServer cloud, firmware;

    public CloudStub() {
        String[] messages = {"App Id", "newapp-1", "App Name", "New App", "App Available", "true",
                "Popup Title", "A new app is available", "Popup Text", "Get the new app for your router.",
                "Popup Cancel", "Not now", "Popup Download", "Download", "Page Title", "New App",
                "Page Text", "The new app sets up newer routers.", "Page Download", "Download",
                "Download Link", "http://cloud.vendor.example/newapp", "Main Screen Title", "New app",
                "Main Screen Text", "Get the new app"};
        for (int i = 0; i < messages.length; i += 2)
            appMessages.setProperty(messages[i], messages[i + 1]);
        wpsSupport.setProperty("E1200", "submit_button=Wireless_Basic&submit_type=wps_method1&pbutton=0");
    }

    public void start() throws IOException {
        cloud = HttpServer.create(new InetSocketAddress("127.0.0.2", 80), 0);
        cloud.createContext("/", this::messages);
        cloud.start();
        firmware = HttpServer.create(new InetSocketAddress("127.0.0.3", 80), 0);
        firmware.createContext("/", this::firmware);
        firmware.start();
    }

    public void stop() {
        cloud.stop(0);
        firmware.stop(0);
    }

    private void messages(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Properties props = path.equals("/ustatic/appmessages/wps-support/android.xml") ? wpsSupport
                : path.matches("/ustatic/appmessages/[^/]+/app-messages-[^/]+\\.xml") ? appMessages : null;
        if (!messagesUp || props == null) {
            RouterStub.send(ex, 404, "text/html", "Not found");
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        props.storeToXML(out, null);
        RouterStub.send(ex, 200, "application/xml", out.toString(StandardCharsets.UTF_8));
    }

    private void firmware(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!body.isEmpty())
            firmwareRequests.add(body);
        if (!firmwareUp) {
            RouterStub.send(ex, 404, "text/html", "Not found");
        } else if (path.equals("/redir/update/valet/connectioncenter/")) {
            ex.getResponseHeaders().set("Location", "http://firmware-updates.example/update/valet/connectioncenter/");
            RouterStub.send(ex, 302, "text/html", "Moved");
        } else if (path.equals("/update/valet/connectioncenter/")) {
            RouterStub.send(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<ns:GetFirmwareResponse xmlns:ns=\"http://firmware-updates.example/schemas\">"
                    + RouterStub.x("ns:DeviceList", RouterStub.x("ns:Device", RouterStub.x("ns:FirmwareList", RouterStub.x("ns:Firmware",
                            RouterStub.t("ns:Version", latestVersion) + RouterStub.t("ns:ReleaseDate", releaseDate)
                                    + RouterStub.t("ns:DateFormat", dateFormat)))))
                    + "</ns:GetFirmwareResponse></soap:Body></soap:Envelope>");
        } else {
            RouterStub.send(ex, 404, "text/html", "Not found");
        }
    }
}
