/*
 * Talks to a router over HTTP or HTTPS. It builds SOAP envelopes for HNAP actions sent to /HNAP1/,
 * posts raw content to router paths, and probes the /JNAP/ endpoint. The router address, the
 * credentials and the HTTP/HTTPS choice live in static fields shared by every instance. findRouter
 * sets them and then calls hnap1, which checks that the router answers and flips the scheme if the
 * first attempt is refused or times out. All requests share one lazily built pooled client, and
 * each call records its outcome in errorCode for getErrorCode to read afterwards.
 */
package com.zenratra.connect.shared;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.Set;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HnapDevice {
    /**
     * Result codes stored in errorCode. SUCCESS and SUCCESS_REBOOT mean success. The positive HTTP
     * values match real status codes because a non-200 status is stored unchanged, and the
     * negative values are local failure kinds.
     */
    public static final int SUCCESS = 0;
    public static final int HTTP_REDIRECT_ERROR = 302;
    public static final int HTTP_UNAUTHORIZED_ERROR = 401;
    public static final int HTTP_NOTFOUND_ERROR = 404;
    public static final int CONNECTION_REFUSED_ERROR = -101;
    public static final int INVALID_RESPONSE_CODE = -1;
    public static final int SOCKET_ERROR = -102;
    public static final int RESPONSE_PARSE_ERROR = -103;
    public static final int CONNECTION_RESET_ERROR = -104;
    public static final int CONNECTION_TIMEOUT = -105;
    public static final int OTHER_ERROR = -106;
    public static final int SUCCESS_REBOOT = 1;
    public static final int PERMISSION_DENIED_ERROR = -100;

    /**
     * sendMessage adds a trailing slash to a namespace only when it is missing, then appends the
     * action to form the SOAPAction header.
     */
    public static String DefaultNamespace = "http://purenetworks.com/HNAP1/";
    public static String HotSpotSuffix = "HNAPExt/HotSpot/";
    public static String HNDSuffix = "HNAPExt/HND/";
    public static String DSLSuffix = "HNAPExt/DSLRouter/";
    public static String HotSpotNamespace = "http://linksys.com/" + HotSpotSuffix;
    public static String HNDNamespace = "http://linksys.com/" + HNDSuffix;
    public static String DSLNamespace = "http://linksys.com/" + DSLSuffix;
    public static String CiscoHNAPprefix = "http://cisco.com/";
    public static String LinksysHNAPprefix = "http://linksys.com/";

    /**
     * The Vector keys that buildSoapEnvelope recognises: each entry under MACList is wrapped in
     * MACInfo, and each entry under DeviceInfos is wrapped in DeviceInfo.
     */
    public static String MACListArray = "MACList";
    public static String MACListArrayElement = "MACInfo";
    public static String DeviceInfosArray = "DeviceInfos";
    public static String DeviceInfosArrayElement = "DeviceInfo";

    /**
     * These are static, so the address, credentials and scheme chosen by findRouter and hnap1 are
     * seen by every instance. httpClient, errorCode and useCiscoPrefix belong to each instance.
     */
    private static String routerAddress;
    private static String username;
    private static String password;
    private static boolean useHttps = false;
    /**
     * Created on first use by initHttpClient and discarded by findRouter, so the next request
     * builds a fresh pool.
     */
    private AbstractHttpClient httpClient = null;
    private int errorCode;
    private boolean useCiscoPrefix = false;

    public HnapDevice() {
        // Turns off keep-alive for the JVM's built-in HTTP connections across the whole process;
        // the Apache client set up in initHttpClient has its own connection manager.
        System.setProperty("http.keepAlive", "false");
    }

    /**
     * Replaces '&' first so that the ampersands of entities added by the later replacements are
     * not escaped a second time; for example a<b&c becomes a&lt;b&amp;c.
     */
    private static String escapeXml(String in) {
        if (in == null)
            return null;
        return in.replace("&", "&amp;").replace("\"", "&quot;")
                .replace("'", "&#39;").replace(">", "&gt;").replace("<", "&lt;");
    }

    /**
     * Builds the whole SOAP request as one string. The action element carries the namespace as its
     * default xmlns, and each entry of input becomes a child element, in keySet order. A Vector
     * value becomes a wrapper element holding one group per HnapMessage entry; for example MACList
     * holding {MACAddress: X} yields
     * <MACList><MACInfo><MACAddress>X</MACAddress></MACInfo></MACList>. Any other value is cast to
     * String and escaped.
     */
    private static String buildSoapEnvelope(String nameSpace, String action, HnapMessage input) {
        String msg = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"
                + "<soap:Body>\n" + "<" + action + " xmlns=\"" + nameSpace + "\">\n";
        // A null or empty input gives an action element with no children.
        if (null != input && !input.isEmpty()) {
            Set<String> keys = input.keySet();
            Object object;
            for (String key : keys) {
                object = input.get(key);
                if (object instanceof Vector) {
                    msg = msg + "<" + key + ">";
                    Vector<?> vector = (Vector<?>)object;
                    String elementName = null;
                    // A Vector under any other key gets no wrapper per entry, so each entry's
                    // fields sit directly inside the key element.
                    if (key.compareTo(MACListArray) == 0) {
                        elementName = MACListArrayElement;
                    } else if (key.compareTo(DeviceInfosArray) == 0) {
                        elementName = DeviceInfosArrayElement;
                    }

                    for (int i = 0; i < vector.size(); i++) {
                        if (elementName != null) {
                            msg = msg + "<" + elementName + ">";
                        }
                        // Each vector entry must be an HnapMessage whose values are Strings, or
                        // these casts throw, and sendMessage then reports OTHER_ERROR.
                        Set<String> vectorKeys = ((HnapMessage)vector.get(i)).keySet();
                        for (String innerKey : vectorKeys) {
                            msg = msg + "<" + innerKey + ">"
                                    + escapeXml((String)((HnapMessage)vector.get(i)).get(innerKey))
                                    + "</" + innerKey + ">\n";
                        }
                        if (elementName != null) {
                            msg = msg + "</" + elementName + ">";
                        }
                    }
                    msg = msg + "</" + key + ">";
                } else {
                    msg = msg + "<" + key + ">" + escapeXml((String)object)
                            + "</" + key + ">\n";
                }
            }
        }
        msg = msg + "</" + action + ">\n" + "</soap:Body>\n</soap:Envelope>\n";
        return msg;
    }

    /**
     * Reads the whole entity into memory and decodes it as UTF-8, dropping malformed or unmappable
     * bytes. It then strips every CR and LF so the XML arrives as one line. Any failure is logged
     * and yields null.
     */
    private static String readResponseBody(HttpResponse response) {
        InputStream in = null;
        String result = null;
        try {
            in = response.getEntity().getContent();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int rc;
            while ((rc = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, rc);
            }
            CharsetDecoder charsetDecoder = Charset.forName("UTF-8")
                    .newDecoder();
            charsetDecoder.onMalformedInput(CodingErrorAction.IGNORE);
            charsetDecoder.onUnmappableCharacter(CodingErrorAction.IGNORE);
            CharBuffer decodedBlock = charsetDecoder.decode(ByteBuffer
                    .wrap(bytes.toByteArray()));
            result = decodedBlock.toString();
            result = result.replace("\r", "");
            result = result.replace("\n", "");
            bytes.close();
        } catch (Exception e) {
            ErrorAlert.logException("CC HNAP", e);
            result = null;
        }
        // Closed outside the try so the stream is released whether reading succeeded or failed.
        if (null != in) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return result;
    }

    private static HttpPost buildAuthPost(String path, String address, boolean https, String username,
                                          String password) {
        String url = (https ? "https" : "http") + "://" + address + path;
        HttpPost post = new HttpPost(url);
        post.setHeader("Authorization", "Basic " + Base64.encode(username + ":"
                + password));
        post.setHeader("Content-Type", "application/x-www-form-urlencoded");
        post.setHeader("Origin", (useHttps ? "https" : "http") + "://" + address);
        return post;
    }

    /**
     * Builds the client only once: 5 s to connect, 120 s of socket inactivity before a read times
     * out, HTTP/1.1, and no Expect: 100-continue, so request bodies go out without waiting for an
     * interim reply. Both schemes are registered, so one client serves either setting of useHttps.
     * HTTPS sockets come from CCSSLSocketFactory.
     */
    private void initHttpClient() {
        if (httpClient == null) {
            HttpParams param = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(param, 5000);
            HttpConnectionParams.setSoTimeout(param, 120000);
            HttpConnectionParams.setSocketBufferSize(param, 8192);
            param.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                    HttpVersion.HTTP_1_1);
            param.setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
            param.setParameter(CoreProtocolPNames.USER_AGENT, "Linksys Connect");
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https",
                    new CCSSLSocketFactory(), 443));
            ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(
                    param, schemeRegistry);
            httpClient = new DefaultHttpClient(connectionManager, param);
        }
    }

    /**
     * Determine if a router is reachable at the IP specified with the password given.
     * Also sets the global routerAddress, username and password.
     * @param password
     * @return True if router reachable, false otherwise.
     */
    public boolean findRouter(String password) {
        // The gateway address is read again on every call, so a network change is picked up; the
        // username is always admin.
        routerAddress = getIPAddress();
        username = "admin";
        this.password = password;
        // Shutting the old client down drops pooled connections to the previous address;
        // initHttpClient rebuilds the client on the next request.
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
            httpClient = null;
        }

        // The reply serves only to check that the router answers; hnap1 fills it and may flip
        // useHttps.
        HnapMessage message = new HnapMessage();
        return hnap1(message);
    }

    public synchronized int getErrorCode() {
        return errorCode;
    }

    public String getIPAddress() {
        // On the emulator the address is fixed; otherwise the gateway value from DeviceIPInfo is
        // converted to a host address string.
        if (CCManager.RunningOnEmulator())
            return "192.168.1.1";
        return DeviceIPInfo.IntToInetAddress(
                DeviceIPInfo.GetRouterIp(ForegroundActivity.getActivity())).getHostAddress();
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Sends GetDeviceSettings with no namespace, which sendMessage turns into a plain GET of
     * /HNAP1/. Only a refused connection or a timeout triggers the single retry with the other
     * scheme. The flipped useHttps stays set for all later requests, whether or not the retry
     * succeeds. Any other failure returns false, with errorCode left from the first attempt.
     */
    public boolean hnap1(HnapMessage responseMessage) {
        final String api = "GetDeviceSettings";
        // The first time we login with a new IP, set the useHttps value
        // properly
        if (!sendMessage(null, api, null, responseMessage)) {
            // This is the case when a router is using HTTP, but we are
            // configured for HTTPS, or vice versa
            if (CONNECTION_REFUSED_ERROR == getErrorCode()
                    || CONNECTION_TIMEOUT == getErrorCode()) {
                useHttps = !useHttps;
                return sendMessage(null, api, null, responseMessage);
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * posts the given content to the specified path on the router
     *
     * @param path
     * @return response code if != 200. otherwise 0 (success).
     */
    public int postToPageWithContent(String path, String content) {
        HttpPost post = null;
        HttpResponse result = null;

        // Returns the HTTP status for any non-200 reply, SOCKET_ERROR for socket failures and
        // OTHER_ERROR for everything else, and stores the same value in errorCode.
        try {
            initHttpClient();
            post = buildAuthPost(path, routerAddress, useHttps, username, password);
            // With no charset argument, StringEntity encodes content in the library's default
            // charset, whereas sendMessage passes UTF-8 explicitly.
            StringEntity entity = new StringEntity(content);
            post.setEntity(entity);
            result = httpClient.execute(post);
            int responseCode = result.getStatusLine().getStatusCode();
            if (responseCode != HttpStatus.SC_OK) {
                return (errorCode = responseCode);
            }
            errorCode = SUCCESS;
            return errorCode;
        } catch (SocketException exSocket) {
            ErrorAlert.logException("CC POST", exSocket);
            errorCode = SOCKET_ERROR;
            return errorCode;
        } catch (Exception e) {
            ErrorAlert.logException("CC POST", e);
            // This path has no return of its own, so it reaches the final return after the finally
            // block has consumed the entity.
            errorCode = OTHER_ERROR;
        } finally {
            if (null != result) {
                try {
                    // Consume the content even if we don't need it, so that the
                    // connection can be immediately returned to the pool for
                    // re-use
                    result.getEntity().consumeContent();
                } catch (IOException ioEx1) {
                }
            }
        }
        return errorCode;
    }

    /**
     * Sends one HNAP request and returns a boolean, with details in errorCode. A namespace and an
     * action together make an authenticated SOAP POST; a null namespace makes a GET of /HNAP1/
     * with no credentials. After a 200 reply the body is parsed into responseMessage, and
     * responseResult(action) is mapped as follows: 0 gives SUCCESS and 1 gives SUCCESS_REBOOT
     * (both return true), 2 gives OTHER_ERROR and 3 gives INVALID_RESPONSE_CODE.
     */
    public boolean sendMessage(String nameSpace, String action, HnapMessage requestMessage, HnapMessage responseMessage) {
        // Reset first so a value from an earlier call never carries over into this one.
        errorCode = SUCCESS;
        HttpResponse result = null;
        try {
            initHttpClient();
            // The statics are copied into locals, so the URL and headers of this request all use
            // one consistent set even if findRouter or hnap1 changes the statics meanwhile.
            String routerAddr = routerAddress;
            boolean useHttps = HnapDevice.useHttps;
            String username = HnapDevice.username;
            String password = HnapDevice.password;
            HttpRequestBase request;
            String url = (useHttps ? "https" : "http") + "://" + routerAddr + "/HNAP1/";
            if (nameSpace != null && action != null) {
                // This is a Hnap message
                request = new HttpPost(url);
                request.setHeader("SOAPAction",
                        (nameSpace.endsWith("/") ? nameSpace : (nameSpace + "/"))
                                + action);
                request.setHeader("Authorization", "Basic "
                        + Base64.encode(username + ":" + password));
                request.setHeader("Content-Type",
                        "text/xml; charset=\"utf-8\"");
            } else {
                request = new HttpGet(url);
            }
            // Only the POST carries a body.
            if (request.getClass() == HttpPost.class) {
                String msg = buildSoapEnvelope(nameSpace, action, requestMessage);
                StringEntity entity = new StringEntity(msg, "UTF-8");
                ((HttpPost) request).setEntity(entity);
            }
            result = httpClient.execute(request);
            int responseCode = result.getStatusLine().getStatusCode();
            // A non-200 status such as 401 is stored unchanged, so callers can compare it with
            // HTTP_UNAUTHORIZED_ERROR.
            if (responseCode != HttpStatus.SC_OK) {
                errorCode = responseCode;
                return false;
            }
            String responseXml = readResponseBody(result);
            if (responseMessage.parseXmlString(responseXml)) {
                int ret = responseMessage.responseResult(action);
                switch (ret) {
                    case 0:
                        errorCode = SUCCESS;
                        return true;
                    case 1:
                        errorCode = SUCCESS_REBOOT;
                        return true;
                    case 2:
                        errorCode = OTHER_ERROR;
                        return false;
                    case 3:
                        errorCode = INVALID_RESPONSE_CODE;
                        return false;
                }
            } else {
                errorCode = RESPONSE_PARSE_ERROR;
            }
        } catch (HttpResponseException exHttp) {
            errorCode = exHttp.getStatusCode();
            ErrorAlert.logException("CC HNAP", exHttp);
        } catch (SocketException exSocket) {
            // The error kind is read from the exception's message text, so these checks depend on
            // the platform's exact wording. The refused and timed-out codes are what let hnap1
            // retry with the other scheme.
            String errStr = exSocket.getMessage();
            if (errStr.equals("Permission denied")) {
                errorCode = PERMISSION_DENIED_ERROR;
            } else if (errStr.endsWith("Connection refused")
                    || (errStr.startsWith("Connection") && errStr.endsWith("refused"))) {
                errorCode = CONNECTION_REFUSED_ERROR;
            } else if (errStr.equals("Connection reset by peer")) {
                errorCode = CONNECTION_RESET_ERROR;
            } else if (errStr.equals("Connection timed out")) {
                errorCode = CONNECTION_TIMEOUT;
            } else {
                errorCode = SOCKET_ERROR;
            }
            ErrorAlert.logException("CC HNAP", exSocket);
        } catch (ConnectTimeoutException exConnectTimeout) {
            errorCode = CONNECTION_TIMEOUT;
            ErrorAlert.logException("CC HNAP", exConnectTimeout);
        } catch (SocketTimeoutException exTimeout) {
            errorCode = CONNECTION_TIMEOUT;
            ErrorAlert.logException("CC HNAP", exTimeout);
        } catch (Exception e) {
            errorCode = OTHER_ERROR;
            ErrorAlert.logException("CC HNAP", e);
        } finally {
            if (null != result) {
                try {
                    // Consume the content even if we don't need it, so that the
                    // connection can be immediately returned to the pool for
                    // re-use
                    result.getEntity().consumeContent();
                } catch (IOException ioEx1) {
                }
            }
        }
        // Reached after any caught exception, after a parse failure, or when responseResult
        // returns a value outside 0 to 3.
        return false;
    }

    /// Determines if the device supports basic JNAP operation.  Must be called before making any other JNAP calls.
    /// \return True if the device supports JNAP.
    public boolean supportsJNAP() {
        // Posts an empty JSON object to /JNAP/ with the GetDeviceInfo action in the X-JNAP-Action
        // header, then searches the reply for either known Core service string.
        final String linksysAction = LinksysHNAPprefix + "jnap/core/GetDeviceInfo";
        final String ciscoAction = CiscoHNAPprefix + "jnap/core/GetDeviceInfo";
        final String[] correctFirmware = {
                "http://linksys.com/jnap/core/Core",
                "http://cisco.com/jnap/core/Core"
        };
        HttpResponse result = null;
        boolean correctFw = false;
        try {
            initHttpClient();
            String path = "/JNAP/"; // This is the special URI for JNAP
            String ip = routerAddress;
            boolean useHttps = HnapDevice.useHttps;
            String username = HnapDevice.username;
            String password = HnapDevice.password;
            HttpPost post = buildAuthPost(path, ip, useHttps, username, password);
            // useCiscoPrefix starts false, so the first probe on a new instance uses the Linksys
            // prefix.
            post.setHeader("X-JNAP-Action", useCiscoPrefix ? ciscoAction : linksysAction);
            StringEntity entity = new StringEntity("{\n}\n");
            post.setEntity(entity);
            result = httpClient.execute(post);
            int responseCode = result.getStatusLine().getStatusCode();
            // A non-200 status returns false at once, with no retry under the other prefix and
            // with errorCode left unchanged.
            if (responseCode != HttpStatus.SC_OK) {
                return false;
            }
            String bodyStr = readResponseBody(result);
            // Any match sets useCiscoPrefix, so every later call to this method uses the Cisco
            // prefix.
            for (String firmware : correctFirmware) {
                if (bodyStr.contains(firmware)) {
                    useCiscoPrefix = true;
                    correctFw = true;
                }
            }
        } catch (Exception e) {
            // Any failure, including a null body from readResponseBody, returns false without a
            // retry.
            ErrorAlert.logException("CC POST", e);
            return false;
        } finally {
            if (null != result) {
                try {
                    // Consume the content even if we don't need it, so that the
                    // connection can be immediately returned to the pool for
                    // re-use
                    result.getEntity().consumeContent();
                } catch (IOException ioEx1) {
                }
            }
        }

        // If the Linksys prefix was used and no known firmware matched,
        // try again with the Cisco prefix.
        if (!useCiscoPrefix) {
            // The retry happens at most once: the recursive call runs with useCiscoPrefix already
            // true, so it goes straight to the final return.
            useCiscoPrefix = true;
            return supportsJNAP();
        }
        return correctFw;
    }

    /// Informs the device to allow our internal 3rd party browser to bypass authentication.  Only works if the device
    /// supports HTTP sessions.
    /// \return Always false.
    public boolean useSessionAuthExemption() {
        // Asks the router, through the HotSpot namespace, to exempt this device's MAC address from
        // web GUI login with Duration 60. Because the return value is always false, the outcome
        // can be read only from errorCode.
        HnapMessage mesOut = new HnapMessage();
        mesOut.put("MACAddress", DeviceIPInfo.GetMACAddress(ForegroundActivity.getActivity()));
        mesOut.put("Duration", "60");
        HnapMessage mesIn = new HnapMessage();
        sendMessage(HotSpotNamespace, "AddWebGUIAuthExemption", mesOut, mesIn);
        return false;
    }
}
