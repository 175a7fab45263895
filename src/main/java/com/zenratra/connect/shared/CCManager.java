/*
 * Coordinates the app's conversation with a home router over HNAP and keeps a process-wide
 * singleton. Public methods wrap work in CCRequest objects and start one thread per request, and
 * each thread comes back through runRequest into the synchronized executeRequest, so requests run
 * one at a time on the manager. Replies to cached calls sit in methodCache for two minutes. The
 * GetDeviceSettings reply captured during router discovery (deviceResponses) decides which methods
 * and namespaces count as supported. Device list features forward to a DeviceListManager, and
 * event listeners are kept per view controller hash code. Discovery has to succeed first, because
 * support checks, WPS and firmware paths all read deviceResponses and the shared router.
 */
package com.zenratra.connect.shared;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;

import com.zenratra.connect.shared.DeviceListManager.DeviceChangeType;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;

/**
 * Request results are int codes. SUCCESS is 0 and the named errors are negative, but a few paths
 * return other values, such as an HTTP status from requestFirmwareInfo or a CCWiFiManager state.
 */
public class CCManager {

	public static final int UNKNOWN_METHOD = -1;
	public static final int SUCCESS = 0;

	/**
	 * The error codes run without gaps from -2 down to -40, and errorCodeForDeviceError maps
	 * device list errors onto a subset of them.
	 */
	public final static int HNAP_SEND_MESSAGE_ERROR = -2;
	public final static int ERROR_HNAP_PERMISSION_DENIED = -3;
	public final static int ERROR_HNAP_CONNECTION_REFUSED = -4;
	public final static int ERROR_HNAP_SOCKET = -5;
	public final static int ERROR_HNAP_INVALID_RESPONSE = -6;
	public final static int ERROR_HNAP_UNAUTHORIZED = -7;
	public final static int ERROR_HNAP_GET_ALL_DEVICES_CALL_FAILED = -8;
	public final static int ERROR_HNAP_GET_FILTERED_DEVICES_CALL_FAILED = -9;
	public final static int ERROR_HNAP_SET_MACFILTERS_CALL_FAILED = -10;
	public final static int ERROR_HNAP_SET_DEVICE_INFO_CALL_FAILED = -11;
	public final static int ERROR_EXCEPTION = -12;
	public final static int ERROR_GET_MACFILTER_INFO = -13;
	public final static int ERROR_ENABLE_WITH_DISABLED_MACFILTER = -14;
	public final static int ERROR_WHITELIST_NOT_SUPPORTED = -15;
	public final static int ERROR_GENERIC = -16;
	public final static int ERROR_HNAP_GETWANSETTINGS = -17;
	public final static int ERROR_HNAP_GETDEVICESETTINGS2 = -18;
	public final static int ERROR_HNAP_GETDEVICESETTINGS = -19;
	public final static int ERROR_HNAP_GETWLANRADIOSECURITY = -20;
	public final static int ERROR_HNAP_GETWLANRADIOSETTINGS = -21;
	public final static int ERROR_HNAP_GETWLANRADIOS = -22;
	public final static int ERROR_HNAP_GETGUESTNETWORK = -23;
	public final static int ERROR_NOWLANRADIOS = -24;
	public final static int ERROR_INVALIDROUTERMODEL = -25;
	public final static int ERROR_HNAP_GETFIRMWARESETTINGS = -26;
	public final static int ERROR_INVALIDHTTPCONNECTION = -27;
	public final static int ERROR_INVALID_DEVICELIST = -28;
	public final static int ERROR_INVALID_FWLIST = -29;
	public final static int ERROR_NOT_CONNECTED = -30;
	public final static int ERROR_HNAP_GETWANCONNECTIONINFO = -31;
	public final static int ERROR_WAN_CONNECTION_TYPE = -32;
	public final static int ERROR_HNAP_GETDSLSETTINGS = -33;
	public final static int ERROR_DEVICE_NOT_READY = -34;
	public final static int ERROR_UPDATE_FIRMWARE = -35;
	public final static int ERROR_FACTORY_DEFAULTS = -36;
	public final static int ERROR_HNAP_RENEWWAN = -37;
	public final static int ERROR_RENEW_WAN_TIMEOUT = -38;
	public final static int ERROR_CONNECTION_TIMEOUT = -39;
	public static final int ERROR_INITIALIZATION_FAILURE = -40;

	/**
	 * Created only by getInstance(boolean). Nothing shown here resets it, so the first caller's
	 * MAC filter choice holds for the life of the process.
	 */
	private static CCManager instance = null;
	/**
	 * Maps a key of the form "Action", or "Action.<request text>", to a CachedMessage. Entries
	 * older than 120000 ms are treated as missing but stay in the map until they are overwritten
	 * or cleared.
	 */
	private LinkedHashMap methodCache;

	/**
	 * Set by runFindRouter and by SUPPORT_CHECK, and read by checkNewApp and
	 * connectedToJNAPRouter.
	 */
	private boolean jnapConnected;
	private DeviceListManager deviceList;
	HnapDevice router;

	/**
	 * While this is true ResumeDLM does nothing. RECONNECT_TO_WIFI sets it, and waitForDeviceReady
	 * clears it on success.
	 */
	private boolean rebooting;
	public boolean appOnBackground;
	/**
	 * Guarded by lock. It is null until a successful discovery stores the "GetDeviceSettings"
	 * reply, whose SOAPActions list answers every supports* query.
	 */
	private LinkedHashMap deviceResponses = null;
	/**
	 * Keyed by the view controller's hashCode, so each controller has at most one registered
	 * listener.
	 */
	private HashMap eventListeners;
	/**
	 * A separate monitor from the manager's own, so supports* queries and getModelName do not have
	 * to wait for a long synchronized request.
	 */
	private Object lock = new Object();

	/**
	 * Both are filled by checkWpsSupport and both must be non-null before pushWps will post.
	 */
	String wpsContent, wpsPage;

	boolean wpsSupported;

	/**
	 * Written on the WPS check thread and polled by checkNewApp on a request thread. Declaring it
	 * volatile makes that write visible to the polling loop.
	 */
	volatile boolean deviceInfoLoaded = false;

	/**
	 * Leaves every field null. getInstance only ever uses the boolean constructor.
	 */
	private CCManager() {
	}

	/**
	 * monitorMacFilters is passed to DeviceListManager, and getInstance(boolean) later compares
	 * callers against it.
	 */
	private CCManager(boolean monitorMacFilters) {
		rebooting = false;
		appOnBackground = false;
		router = new HnapDevice();
		methodCache = new LinkedHashMap();
		deviceList = new DeviceListManager(monitorMacFilters);
		eventListeners = new HashMap();
	}

	/**
	 * Only compares Build.MODEL against three fixed model names and makes no other check.
	 */
	public static boolean RunningOnEmulator() {
		if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk") || Build.MODEL.equals("EDK")) {
			return true;
		}
		return false;
	}

	/**
	 * Runs a queued request; called from the background request task.
	 */
	static int runRequest(CCManager manager, CCRequest request, HnapMessage responseMessage) {
		// Entry point for the background task. Because it goes through the synchronized
		// executeRequest, a second task blocks until the running one returns.
		return manager.executeRequest(request, responseMessage);
	}

	/**
	 * Maps a device list error to the matching CCManager error code.
	 */
	static int errorCodeForDeviceError(DeviceError error) {
		// Converts each DeviceError to the same-named CCManager code, for example
		// DEVICE_ERROR_HNAP_SOCKET to -5. Any value without a case becomes ERROR_GENERIC (-16).
		int code;
		switch (error) {
			case DEVICE_ERROR_NONE:
				code = SUCCESS;
				break;
			case DEVICE_ERROR_GET_MACFILTER_INFO:
				code = ERROR_GET_MACFILTER_INFO;
				break;
			case DEVICE_ERROR_ENABLE_WITH_DISABLED_MACFILTER:
				code = ERROR_ENABLE_WITH_DISABLED_MACFILTER;
				break;
			case DEVICE_ERROR_HNAP_PERMISSION_DENIED:
				code = ERROR_HNAP_PERMISSION_DENIED;
				break;
			case DEVICE_ERROR_HNAP_CONNECTION_REFUSED:
				code = ERROR_HNAP_CONNECTION_REFUSED;
				break;
			case DEVICE_ERROR_HNAP_SOCKET:
				code = ERROR_HNAP_SOCKET;
				break;
			case DEVICE_ERROR_HNAP_INVALID_RESPONSE:
				code = ERROR_HNAP_INVALID_RESPONSE;
				break;
			case DEVICE_ERROR_HNAP_UNAUTHORIZED:
				code = ERROR_HNAP_UNAUTHORIZED;
				break;
			case DEVICE_ERROR_HNAP_GET_ALL_DEVICES_CALL_FAILED:
				code = ERROR_HNAP_GET_ALL_DEVICES_CALL_FAILED;
				break;
			case DEVICE_ERROR_HNAP_GET_FILTERED_DEVICES_CALL_FAILED:
				code = ERROR_HNAP_GET_FILTERED_DEVICES_CALL_FAILED;
				break;
			case DEVICE_ERROR_HNAP_SET_MACFILTERS_CALL_FAILED:
				code = ERROR_HNAP_SET_MACFILTERS_CALL_FAILED;
				break;
			case DEVICE_ERROR_HNAP_SET_DEVICE_INFO_CALL_FAILED:
				code = ERROR_HNAP_SET_DEVICE_INFO_CALL_FAILED;
				break;
			case DEVICE_ERROR_WHITELIST_NOT_SUPPORTED:
				code = ERROR_WHITELIST_NOT_SUPPORTED;
				break;
			case DEVICE_ERROR_CONNECTION_TIMEOUT:
				code = ERROR_CONNECTION_TIMEOUT;
				break;
			default:
				code = ERROR_GENERIC;
				break;
		}
		return code;
	}

	/**
	 * Merges the first radio's settings and security replies into radioSettings. Any exception,
	 * including the one get(0) throws on an empty RadioInfos list, lands in the catch and leaves
	 * ERROR_EXCEPTION.
	 */
	private int queryFirstRadio(HnapMessage radioSettings) {
		int retVal = ERROR_EXCEPTION;
		try {
			HnapMessage response = new HnapMessage();
			// A false send means the call itself failed, while responseSuccess catches a reply
			// that came back with an error result. Both checks are needed.
			if (!sendCachedMessage(HnapDevice.DefaultNamespace, "GetWLanRadios", null, response)) {
				retVal = ERROR_HNAP_GETWLANRADIOS;
			} else if (!response.responseSuccess("GetWLanRadios")) {
				retVal = ERROR_HNAP_GETWLANRADIOS;
			} else {
				Vector<HnapMessage> radios = response.getStructArray("RadioInfos");

				HnapMessage radio = radios.get(0);

				String radioID = radio.getString("RadioID");

				// The same request is used for both calls, so the settings and security cache keys
				// end in the same request text.
				HnapMessage request = new HnapMessage();
				request.put("RadioID", radioID);
				if (!sendCachedMessage(HnapDevice.DefaultNamespace, "GetWLanRadioSettings", request,
						radioSettings)) {
					retVal = ERROR_HNAP_GETWLANRADIOSETTINGS;
				} else if (!radioSettings.responseSuccess("GetWLanRadioSettings")) {
					retVal = ERROR_HNAP_GETWLANRADIOSETTINGS;
				} else if (!sendCachedMessage(HnapDevice.DefaultNamespace, "GetWLanRadioSecurity", request,
						radioSettings)) {
					retVal = ERROR_HNAP_GETWLANRADIOSECURITY;
				} else if (!radioSettings.responseSuccess("GetWLanRadioSecurity")) {
					retVal = ERROR_HNAP_GETWLANRADIOSECURITY;
				} else {
					retVal = SUCCESS;
				}
			}
		} catch (Exception ex) {
		}
		return retVal;
	}

	/**
	 * Collects the app version, the phone's IP and the router's LAN IP, then merges device
	 * settings and WAN details into the same message. WANConnectionType ends up holding the
	 * connection type whichever router interface supplied it.
	 */
	private int loadDeviceDetails(HnapMessage message, AbstractViewController viewController) {
		int retVal = ERROR_EXCEPTION;
		try {
			PackageManager pm = viewController.getPackageManager();
			PackageInfo info = pm.getPackageInfo(viewController.getPackageName(), 0);
			message.put("AppVersion", info.versionName);
			InetAddress addr = DeviceIPInfo.IntToInetAddress(DeviceIPInfo.GetDeviceIp(viewController));
			message.put("DeviceIP", addr.getHostAddress());
			message.put("LANIP", router.getIPAddress());

			if (!sendCachedMessage(HnapDevice.DefaultNamespace, "GetDeviceSettings", null, message)) {
				retVal = ERROR_HNAP_GETDEVICESETTINGS;
			} else if (!sendCachedMessage(HnapDevice.DefaultNamespace, "GetDeviceSettings2", null,
					message)) {
				retVal = ERROR_HNAP_GETDEVICESETTINGS2;
			} else if (supportsMethod("GetWanSettings", HnapDevice.DefaultNamespace)) {
				if (!sendCachedMessage(HnapDevice.DefaultNamespace, "GetWanSettings", null, message)) {
					retVal = ERROR_HNAP_GETWANSETTINGS;
				} else {
					String connType = message.getString("Type");
					message.put("WANConnectionType", connType);
					retVal = SUCCESS;
				}
			} else if (!sendCachedMessage(HnapDevice.DSLNamespace, "GetWANConnectionInfo", null,
					message)) {
				retVal = ERROR_HNAP_GETWANCONNECTIONINFO;
			} else {
				String connType = message.getString("ConnectionType");
				// RJ_11 leads to a DSL settings query and the value "DSL". RJ_45 leads to
				// GetWANSettings and copies its "WANType". Any other value, including null, gives
				// ERROR_WAN_CONNECTION_TYPE.
				if ("RJ_11".equals(connType)) {
					if (!sendCachedMessage(HnapDevice.DSLNamespace, "GetDSLSettings", null, message)) {
						retVal = ERROR_HNAP_GETDSLSETTINGS;
					} else {
						message.put("WANConnectionType", "DSL");
						retVal = SUCCESS;
					}
				} else if ("RJ_45".equals(connType)) {
					if (!sendCachedMessage(HnapDevice.DSLNamespace, "GetWANSettings", null, message)) {
						retVal = ERROR_HNAP_GETWANSETTINGS;
					} else {
						message.put("WANConnectionType", message.getString("WANType"));
						retVal = SUCCESS;
					}
				} else {
					retVal = ERROR_WAN_CONNECTION_TYPE;
				}
			}

		} catch (Exception ex) {
		}
		return retVal;
	}

	/**
	 * Always returns SUCCESS and reports the outcome in FindRouterResult: "OK", "Wi-Fi Off",
	 * "Wi-Fi NotConnected", "RouterNotSupported", "JNAPOnlyRouter", "AuthorizationFailed" or
	 * "RouterNotFound".
	 */
	private int runFindRouter(HnapMessage requestMessage, HnapMessage responseMessage) {
		// Delay sets both the initial wait and the pause before the single retry. With Delay 3000
		// it sleeps 3 s and retries after 3 s. With Delay 0 it does not wait and retries after
		// 1000 ms.
		final int delay = requestMessage.getInteger("Delay");
		int retryDelay = 1000;
		if (delay > 0) {
			retryDelay = delay;
			try {
				Thread.sleep(delay);
			} catch (Exception ex) {
			}
		}
		synchronized (lock) {
			// Dropping the previous reply first means every supports* query answers false while
			// discovery runs and after it fails.
			deviceResponses = null;
		}
		String result = "OK";
		if (!CCWiFiManager.getInstance().isWiFiRadioOn()) {
			result = "Wi-Fi Off";
		} else if (!CCWiFiManager.getInstance().isWiFiConnected()) {
			result = "Wi-Fi NotConnected";
		} else {
			router.findRouter(requestMessage.getString("Password"));
			int err = router.getErrorCode();
			// retry once after a socket error
			if (err == HnapDevice.SOCKET_ERROR) {
				try {
					Thread.sleep(retryDelay);
				} catch (InterruptedException e) {
				}
				router.findRouter(requestMessage.getString("Password"));
				err = router.getErrorCode();
			}
			if (err == HnapDevice.SUCCESS) {
				synchronized (lock) {
					deviceResponses = null;
					if (CCWiFiManager.getInstance().isWiFiRadioOn()) {
						deviceResponses = new LinkedHashMap();
						HnapMessage response = new HnapMessage();
						// The hnap1 reply is stored only if the Wi-Fi radio is still on and the
						// call returned true. This is the only place deviceResponses is filled.
						if (router.hnap1(response)) {
							deviceResponses.put("GetDeviceSettings", response);
						}
					}
				}
				boolean validModel = false;
				// This check also switches the shared namespaces to the prefix that lists
				// SetDefaultWireless. Model names of the form E plus digits pass only at 1000 or
				// above: "E900" fails, "E1200" passes, and "EA4500" passes because it does not
				// match the pattern.
				if (supportsMethodNamespaceSuffix("SetDefaultWireless", HnapDevice.HotSpotSuffix)) {
					HnapMessage deviceSettings = (HnapMessage) deviceResponses
							.get("GetDeviceSettings");
					String model = deviceSettings.getString("ModelName");
					if (model != null) {
						if (!model.matches("E\\d+")) {
							validModel = true;
						} else if (Integer.parseInt(model.substring(1)) >= 1000) {
							validModel = true;
						}
					}
				}
				// If the IsDeviceReady call itself fails, the result is "OK" and err is taken from
				// the router, so the switch below can still override it. If the reply reports
				// not-ready, err becomes waitForDeviceReady's code, which the switch then matches
				// against HnapDevice codes.
				if (validModel) {
					if (router.sendMessage(HnapDevice.DefaultNamespace, "IsDeviceReady", null,
							responseMessage)) {
						if (!responseMessage.responseSuccess("IsDeviceReady")) {
							err = waitForDeviceReady();
						} else {
							result = "OK";
						}
					} else {
						result = "OK";
						err = router.getErrorCode();
					}
				} else {
					result = "RouterNotSupported";
				}
			} else {
				// Discovery failed. A JNAP-only router, or an unauthorized HNAP reply, gets a
				// named result, and err is forced to success so the switch below keeps that
				// result.
				jnapConnected = router.supportsJNAP();
				if (jnapConnected) {
					result = "JNAPOnlyRouter";
					err = HnapDevice.SUCCESS;
				} else if (HnapDevice.HTTP_UNAUTHORIZED_ERROR == err) {
					result = "RouterNotSupported";
					err = HnapDevice.SUCCESS;
				}
			}
			// The switch only overwrites the result on error. On HnapDevice.SUCCESS it keeps
			// whatever result the branches above set.
			switch (err) {
				case HnapDevice.SUCCESS:
					break;
				case HnapDevice.HTTP_REDIRECT_ERROR:
				case HnapDevice.HTTP_NOTFOUND_ERROR:
				case HnapDevice.INVALID_RESPONSE_CODE:
				case HnapDevice.CONNECTION_REFUSED_ERROR:
				case HnapDevice.RESPONSE_PARSE_ERROR:
					result = "RouterNotSupported";
					break;
				case HnapDevice.HTTP_UNAUTHORIZED_ERROR:
				case HnapDevice.PERMISSION_DENIED_ERROR:
				case HnapDevice.CONNECTION_RESET_ERROR:
					result = "AuthorizationFailed";
					break;
				default:
					result = "RouterNotFound";
					break;
			}
		}
		responseMessage.put("FindRouterResult", result);
		return SUCCESS;
	}

	/**
	 * Request type 1 is a raw HNAP method with retries, and type 2 dispatches on request.message.
	 * Any other type returns UNKNOWN_METHOD.
	 */
	private synchronized int executeRequest(CCRequest request, HnapMessage responseMessage) {
		switch (request.requestType) {
			case 1:
				// HNAP method call, retried on failure
				if (sendMessage(request.hnapName, request.actionName, request.hnapMessage,
						responseMessage, request.responseRequired)
						&& !"ERROR".equals(responseMessage.getString(request.actionName + "Result"))) {
					return SUCCESS;
				} else {
					int count = request.attempts;
					while (count > 1) {
						count--;
						try {
							Thread.sleep(request.retryDelay);
						} catch (InterruptedException e) {
						}
						if (sendMessage(request.hnapName, request.actionName, request.hnapMessage,
								responseMessage, request.responseRequired)
								&& !"ERROR".equals(responseMessage.getString(request.actionName
										+ "Result"))) {
							return SUCCESS;
						}
					}
					return HNAP_SEND_MESSAGE_ERROR;
				}
			case 2: {
				// generic CCManager request
				switch (request.message) {
					// The radio list goes into its own message. Only the first radio's settings
					// and the device settings are merged into responseMessage.
					case GET_ROUTER_SETTINGS_MENU_INFO: {
						HnapMessage radios = new HnapMessage();
						if (!sendCachedMessage(HnapDevice.DefaultNamespace, "GetWLanRadios", null,
								radios)) {
							return ERROR_HNAP_GETWLANRADIOS;
						} else if (!radios.responseSuccess("GetWLanRadios")) {
							return ERROR_HNAP_GETWLANRADIOS;
						} else {
							Vector<HnapMessage> radioInfos = radios.getStructArray("RadioInfos");
							if (radioInfos.size() > 0) {
								HnapMessage wlanSettings = new HnapMessage();
								String radioID = radioInfos.get(0).getString("RadioID");
								wlanSettings.put("RadioID", radioID);
								if (!sendCachedMessage(HnapDevice.DefaultNamespace, "GetWLanRadioSettings",
										wlanSettings, responseMessage)) {
									return ERROR_HNAP_GETWLANRADIOSETTINGS;
								} else if (!responseMessage.responseSuccess("GetWLanRadioSettings")) {
									return ERROR_HNAP_GETWLANRADIOSETTINGS;
								} else if (!sendCachedMessage(HnapDevice.DefaultNamespace, "GetDeviceSettings",
										null, responseMessage)) {
									return ERROR_HNAP_GETDEVICESETTINGS;
								} else if (!responseMessage.responseSuccess("GetDeviceSettings")) {
									return ERROR_HNAP_GETDEVICESETTINGS;
								} else {
									return SUCCESS;
								}
							} else {
								return ERROR_NOWLANRADIOS;
							}
						}
					}
					case GET_FIRST_RADIO_INFO: {
						return queryFirstRadio(responseMessage);
					}
					case GET_GUEST_ACCESS_MENU_INFO:
						if (!sendCachedMessage(HnapDevice.HotSpotNamespace, "GetGuestNetwork", null,
								responseMessage)) {
							return ERROR_HNAP_GETGUESTNETWORK;
						} else if (!responseMessage.responseSuccess("GetGuestNetwork")) {
							return ERROR_HNAP_GETGUESTNETWORK;
						} else {
							return SUCCESS;
						}
					// For a non-JNAP router with a known model, this starts the WPS lookup thread
					// and returns at once, and that thread sets deviceInfoLoaded later. Every
					// other case sets the flag here.
					case SUPPORT_CHECK: {
						wpsSupported = false;
						jnapConnected = router.supportsJNAP();
						if (!jnapConnected) {
							String model = getModelName();
							if (model != null) {
								HnapMessage deviceSettings = new HnapMessage();
								String firmwareVersion = null;
								if (!sendCachedMessage(HnapDevice.DefaultNamespace, "GetFirmwareSettings",
										null, deviceSettings)) {
									// don't fail support check over an error
									// getting firmware settings
								} else if (!deviceSettings.responseSuccess("GetFirmwareSettings")) {
									// GetDeviceSettings is tried only when GetFirmwareSettings
									// answered with an error result. If the first send failed
									// outright, the version stays null.
									if (!sendCachedMessage(HnapDevice.DefaultNamespace,
											"GetDeviceSettings", null, deviceSettings)) {
										// firmware version stays unknown
									} else if (!deviceSettings.responseSuccess("GetDeviceSettings")) {
										// firmware version stays unknown
									} else {
										firmwareVersion = deviceSettings.getString("FirmwareVersion");
									}
								} else {
									firmwareVersion = deviceSettings.getString("FirmwareVersion");
								}
								// A null firmwareVersion limits checkWpsSupport to an exact model
								// entry or the single "-1.0" key.
								WpsSupportCheckTask runnable = new WpsSupportCheckTask(this, model,
										firmwareVersion);
								new Thread(runnable).start();
								return SUCCESS;
							}
						}
						deviceInfoLoaded = true;
						return SUCCESS;
					}
					case PUSH_WPS_BUTTON: {
						return pushWps();
					}
					case FIND_ROUTER:
						return runFindRouter(request.hnapMessage, responseMessage);
					// Returns CONNECTING right away. The final outcome reaches listeners later
					// through onCCWifiManagerResponse.
					case CONNECT_TO_WIFI: {
						HnapMessage findResult = request.hnapMessage;
						AbstractViewController viewController = request.viewController;
						String ssid = findResult.getString("SSID");
						String password = findResult.getString("Password");
						CCWiFiManager.getInstance().connect(ssid, password, viewController);
						return CCWiFiManager.CONNECTING;
					}
					// Entering reboot mode before pausing keeps ResumeDLM from restarting the
					// device list until waitForDeviceReady succeeds. The method cache is cleared
					// so replies from before the reconnect are not served, while the device list
					// is kept.
					case RECONNECT_TO_WIFI: {
						HnapMessage findResult = request.hnapMessage;
						AbstractViewController viewController = request.viewController;
						setRebootMode(true);
						PauseDLM();
						clearCache(false);
						String ssid = findResult.getString("SSID");
						String password = findResult.getString("Password");
						CCWiFiManager.getInstance().reconnect(ssid, password, viewController);
						return CCWiFiManager.RECONNECTING;
					}
					// Unpacks a message built by sendResponse. It rewrites request.actionName and
					// request.message so the result is reported as the original message, and
					// returns the stored ErrorCode.
					case SEND_RESPONSE: {
						if (request != null) {
							HnapMessage response = request.hnapMessage;
							request.actionName = response.getString("Method");
							String messageName = response.getString("Message");
							if (messageName != null) {
								// valueOf throws if the stored name is not a CCManagerMessage
								// constant.
								request.message = CCManagerMessage.valueOf(messageName);
							}
							responseMessage.putAll(response);
							return response.getInteger("ErrorCode");
						}
						return SUCCESS;
					}
					case GET_DEVICE_DETAILS:
						return loadDeviceDetails(responseMessage, request.viewController);
					case LAUNCH_VIDEO:
						return launchVideoFeed(request.hnapMessage, request.viewController);
					case CHECK_FW_UPDATE:
						return doCheckFirmwareUpdate(responseMessage);
					case RENEW_IP:
						return renewWanIp();
					case WAIT_FOR_DEVICE_READY:
						return waitForDeviceReady();
					case GET_NEW_APP_AVAILABILITY:
						return checkNewApp(request.hnapMessage, responseMessage);
					// Stores "Downloaded" or "Canceled" under the key "App <id>", which
					// checkNewApp reads back.
					case SET_NEW_APP_DOWNLOADED: {
						HnapMessage message = request.hnapMessage;
						String appID = message.getString("App Id");
						boolean downloaded = message.getBoolean("Downloaded");
						SecureStore.getInstance().setValueForKey(
								downloaded ? "Downloaded" : "Canceled",
								"App " + appID);
						return SUCCESS;
					}
					default:
						return UNKNOWN_METHOD;
				}
			}
			default:
				break;
		}
		return UNKNOWN_METHOD;
	}

	/**
	 * Asks the firmware update service for the newest firmware of the given
	 * model, following redirects.
	 */
	private static int requestFirmwareInfo(String hardwareVersion, String modelNo, String languageCode,
			String countryCode, HnapMessage responseMessage) {
		// Posts a SOAP firmware query and follows 300–303 redirects for as long as they come. A
		// 200 reply is parsed into responseMessage and gives SUCCESS. Any other status is returned
		// as is, for example 500. Exceptions give ERROR_EXCEPTION.
		HttpURLConnection con = null;
		try {
			// Only the Device element carries real values. The top-level LanguageCode and
			// CountryCode stay empty, and each call sends a fresh random GUID.
			String content = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" soap:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
					+ "<soap:Body>" + "<GetFirmwareRequest xmlns=\"http://firmware-updates.example/schemas\">"
					+ "<LanguageCode></LanguageCode>" + "<CountryCode></CountryCode>"
					+ "<ServiceProvider></ServiceProvider>" + "<DeviceList>" + "<Device>"
					+ "<MacAddress></MacAddress>" + "<HardwareVersion>" + hardwareVersion
					+ "</HardwareVersion>" + "<IsGateway>false</IsGateway>" + "<Name></Name>"
					+ "<Description></Description>" + "<Hostname></Hostname>" + "<IPAddress></IPAddress>"
					+ "<IPSubnetMask></IPSubnetMask>" + "<IsOnline>false</IsOnline>"
					+ "<SerialNumber></SerialNumber>" + "<ModelNo>" + modelNo + "</ModelNo>"
					+ "<CurrentFirmwareName></CurrentFirmwareName>" + "<CurrentFirmwareVersion></CurrentFirmwareVersion>"
					+ "<CurrentFirmwareRevision></CurrentFirmwareRevision>"
					+ "<UUID>00000000-0000-0000-0000-000000000000</UUID>" + "<Manufacturer></Manufacturer>"
					+ "<ManufacturerWebsite></ManufacturerWebsite>" + "<IsWireless>false</IsWireless>"
					+ "<PlayerID></PlayerID>" + "<FirmwareDate>0000-00-00T00:00:00Z</FirmwareDate>"
					+ "<GUID>" + UUID.randomUUID().toString() + "</GUID>" + "<SubType></SubType>"
					+ "<GatewayMacAddress></GatewayMacAddress>" + "<LanguageCode>" + languageCode
					+ "</LanguageCode>" + "<CountryCode>" + countryCode + "</CountryCode>"
					+ "</Device>" + "</DeviceList>" + "</GetFirmwareRequest>" +

					"</soap:Body>" + "</soap:Envelope>";

			String url = "http://firmware-updates.example/redir/update/valet/connectioncenter/?bt=shp";
			while (true) {

				URL endpoint = new URL(url);
				con = (HttpURLConnection) endpoint.openConnection();
				if (con != null) {
					con.setRequestMethod("POST");
					con.setDoOutput(true);
					OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
					out.write(content);
					out.flush();
					out.close();
				}
				if (con == null) {
					return ERROR_INVALIDHTTPCONNECTION;
				}

				int responseCode = con.getResponseCode();
				// On a redirect this takes the Location header and closes the connection. The
				// empty branch below then loops with the new url. A missing header makes new URL
				// throw, which lands in the catch.
				if (300 <= responseCode && responseCode <= 303) {
					url = con.getHeaderField("location");
					con.disconnect();
				}
				if (300 <= responseCode && responseCode <= 303) {
					// follow the redirect
				} else if (HttpURLConnection.HTTP_OK == responseCode) {
					// readLine drops line breaks, so the parser receives the body as one joined
					// line.
					InputStream istream = con.getInputStream();
					BufferedReader bufReader = new BufferedReader(new InputStreamReader(istream));
					String line = null;
					StringBuilder resultStr = new StringBuilder();
					while ((line = bufReader.readLine()) != null) {
						resultStr.append(line);
					}
					bufReader.close();
					con.disconnect();
					responseMessage.parseXmlString(resultStr.toString());
					return SUCCESS;
				} else {
					con.disconnect();
					return responseCode;
				}
			}
		} catch (Exception ex) {
			if (con != null) {
				con.disconnect();
			}
			ErrorAlert.logException("CC FW Upgrade", ex);
			return ERROR_EXCEPTION;
		}
	}

	/**
	 * Maps a device list change to the message sent to listeners.
	 */
	static CCManagerMessage messageForChangeType(DeviceChangeType type) {
		// The inverse of the switch in startListeningForEvent. A change type without a case gives
		// null.
		CCManagerMessage message = null;
		switch (type) {
			case DEVICES_INITIALIZED:
				message = CCManagerMessage.DEVICE_INFO_READY;
				break;
			case DEVICES_REBOOTING:
				message = CCManagerMessage.DEVICE_REBOOTING;
				break;
			case DEVICES_BLACKLIST_ON:
				message = CCManagerMessage.DEVICE_BLACKLIST_CONFIGURED;
				break;
			case DEVICE_NEW:
				message = CCManagerMessage.NEW_DEVICE_NOTIFICATION;
				break;
			case DEVICE_CHANGED_NAME:
				message = CCManagerMessage.DEVICE_NAME_NOTIFICATION;
				break;
			case DEVICE_CONNECTED:
				message = CCManagerMessage.DEVICE_ONLINE_NOTIFICATION;
				break;
			case DEVICE_DISCONNECTED:
				message = CCManagerMessage.DEVICE_OFFLINE_NOTIFICATION;
				break;
			case DEVICE_BLOCKED:
				message = CCManagerMessage.DEVICE_BLOCKED_NOTIFICATION;
				break;
			case DEVICE_ALLOWED:
				message = CCManagerMessage.DEVICE_ALLOWED_NOTIFICATION;
				break;
			case DEVICE_WENT_WIRELESS:
				message = CCManagerMessage.DEVICE_WIRELESS_NOTIFICATION;
				break;
			case DEVICE_WENT_WIRED:
				message = CCManagerMessage.DEVICE_WIRED_NOTIFICATION;
				break;
			case DEVICE_ERROR:
				message = CCManagerMessage.DEVICE_ERROR_NOTIFICATION;
				break;
			default:
				break;
		}
		return message;
	}

	/**
	 * Returns null until discovery has stored a GetDeviceSettings reply, or when that reply has no
	 * ModelName.
	 */
	private String getModelName() {
		String retVal = null;
		synchronized (lock) {
			if (deviceResponses != null) {
				HnapMessage deviceSettings = (HnapMessage) deviceResponses.get("GetDeviceSettings");
				if (deviceSettings != null) {
					retVal = deviceSettings.getString("ModelName");
				}
			}
		}
		return retVal;
	}

	/**
	 * Looks up the WPS post content for the router model and marks the device
	 * info as loaded. Entries keyed "model-version" are tried when there is no
	 * entry for the plain model name.
	 */
	static void checkWpsSupport(CCManager manager, String model, String firmwareVersion) {
		// Example: model "E1000" with no exact entry, keys "E1000-1.0" and "E1000-2.0.05", and
		// firmware "2.0.01". The loop keeps the last key that compares at or below "E1000-2.0.01",
		// which is "E1000-1.0". Comparison is by string, so "E1000-10.0" sorts before "E1000-2.0".
		Properties supportData = loadWpsSupportData();
		if (supportData != null) {
			String content = supportData.getProperty(model);
			if (content == null) {
				Vector<String> versionKeys = new Vector<String>();
				Enumeration<?> names = supportData.propertyNames();
				int count = 0;
				while (names.hasMoreElements()) {
					String key = (String) names.nextElement();
					if (key.startsWith(model + "-")) {
						if (count > 0) {
							// keep the keys sorted
							int index;
							// An insertion sort: index stops at the first stored key that is not
							// less than the new key, so versionKeys stays in ascending string
							// order.
							for (index = 0; index < count && versionKeys.elementAt(index).compareTo(key) < 0; index++) {
							}
							versionKeys.add(index, key);
						} else {
							versionKeys.add(key);
						}
						count++;
					}
				}
				if (count > 0) {
					// With exactly one versioned key, only "<model>-1.0" is looked up. A lone
					// "E1000-2.0" therefore gives no content.
					if (1 == count) {
						content = supportData.getProperty(model + "-1.0");
					}
					if (content == null && count > 1 && firmwareVersion != null) {
						for (String key : versionKeys) {
							content = key.compareTo(model + "-" + firmwareVersion) <= 0 ? supportData.getProperty(key)
									: content;
						}
					}
				}
			}
			// An empty string counts as unsupported, the same as a missing entry.
			manager.wpsSupported = content != null && content.length() > 0;
			manager.wpsContent = content;
			manager.wpsPage = "/apply.cgi";
			if (manager.wpsSupported) {
				// Called only when WPS content was found.
				manager.router.useSessionAuthExemption();
			}
		}
		// Set on every path. This releases the wait loop in checkNewApp and lets supportsWPS
		// report a result.
		manager.deviceInfoLoaded = true;
	}

	/**
	 * Each request gets its own thread. Threads compete for the manager's monitor, so queued
	 * requests are not guaranteed to run in call order.
	 */
	private void runInBackground(CCRequest request) {
		HnapRequestTask tsk = new HnapRequestTask(this, request);
		(new Thread(tsk)).start();
	}

	private static boolean isValidIpAddress(String ipAddress) {
		if (ipAddress == null || !ipAddress.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")
				|| ipAddress.equals("0.0.0.0")) {
			return false;
		}
		return true;
	}

	/**
	 * Always uses the cache: a fresh entry is returned without contacting the router.
	 */
	private boolean sendCachedMessage(String hnapName, String actionName, HnapMessage hnapMessage,
			HnapMessage responseMessage) {
		return sendMessage(hnapName, actionName, hnapMessage, responseMessage, true);
	}

	/**
	 * Sends an HNAP call. With responseRequired set, responses are cached for
	 * two minutes; otherwise cached results of "Get" methods are dropped first.
	 */
	private boolean sendMessage(String hnapName, String actionName, HnapMessage hnapMessage,
			HnapMessage responseMessage, boolean responseRequired) {
		// Example key: "GetWLanRadioSettings" plus "." and the request text. On a hit, putAll
		// merges into responseMessage, so keys already there stay unless the cached reply
		// overwrites them. The entry is built from the whole responseMessage, which may already
		// hold keys merged from earlier calls.
		String cacheKey = null;
		if (responseRequired) {
			cacheKey = actionName;
			if (hnapMessage != null) {
				cacheKey += "." + hnapMessage.toString();
			}
			CachedMessage cache = (CachedMessage) methodCache.get(cacheKey);
			// 120000 ms is two minutes. An entry stored at time t is still served at t+119999 and
			// is fetched again at t+120000.
			if (cache != null && (System.currentTimeMillis() - cache.timestamp) >= 120000L) {
				cache = null;
			}
			if (cache != null) {
				responseMessage.putAll(cache.message);
				return true;
			}
		} else if (actionName.startsWith("Get")) {
			// An uncached "Get" call evicts that action's cached entries, so later cached calls
			// fetch again. Calls whose names do not start with "Get" leave the cache alone.
			clearMethodCache(actionName);
		}
		boolean result = router.sendMessage(hnapName, actionName, hnapMessage, responseMessage);
		if (responseRequired && result) {
			methodCache.put(cacheKey, new CachedMessage(this, responseMessage));
		}
		return result;
	}

	/**
	 * Requires the WPS lookup to have finished with content and a known model. It refuses a router
	 * that looks factory-default, then posts the WPS form to wpsPage.
	 */
	private int pushWps() {
		int result;
		if (deviceInfoLoaded && (wpsContent != null && wpsPage != null)) {
			String modelName = getModelName();
			if (modelName == null) {
				result = ERROR_INVALIDROUTERMODEL;
			} else {
				HnapMessage message = new HnapMessage();
				boolean factoryDefault = false;
				// a disabled radio with a default SSID matching the serial number means factory defaults
				if (queryFirstRadio(message) == SUCCESS && !message.getBoolean("Enabled")) {
					String ssid = message.getString("SSID");
					if (ssid != null
							&& (ssid.matches("Cisco\\d\\d\\d\\d\\d") || ssid
									.matches("Linksys\\d\\d\\d\\d\\d"))
							&& sendCachedMessage(HnapDevice.DefaultNamespace, "GetDeviceSettings2", null,
									message)) {
						// Compares the last five characters of the SSID with the end of the
						// router's serial number. A default-pattern SSID ending in "12345" with a
						// serial ending in "12345" counts as factory defaults.
						String serialEnd = ssid.substring(ssid.length() - 5);
						factoryDefault = message.getString("SerialNumber").endsWith(serialEnd);
					}
				}
				if (factoryDefault) {
					result = ERROR_FACTORY_DEFAULTS;
				} else {
					try {
						result = router.postToPageWithContent(wpsPage, wpsContent);
						// try again while a 401 is returned
						int retries = 2;
						// At most two retries, so up to three posts and about 1 s of extra waiting
						// while the router keeps answering unauthorized.
						while (HnapDevice.HTTP_UNAUTHORIZED_ERROR == result && retries > 0) {
							try {
								Thread.sleep(500L);
							} catch (InterruptedException e) {
							}
							result = router.postToPageWithContent(wpsPage, wpsContent);
							retries--;
						}
					} catch (Exception ex) {
						ErrorAlert.logException("WPS", ex);
						result = ERROR_EXCEPTION;
					}
				}
			}
		} else {
			result = ERROR_INITIALIZATION_FAILURE;
		}
		return result;
	}

	/**
	 * Reads the router's firmware version and date, takes the language and country from its
	 * locale, asks the online service for the newest firmware, and writes "Update Available" and
	 * "Update Version" into responseMessage.
	 */
	private int checkFirmwareSettings(HnapMessage responseMessage) {
		int retVal;
		try {
			if (!sendCachedMessage(HnapDevice.DefaultNamespace, "GetFirmwareSettings", null,
					responseMessage)) {
				retVal = ERROR_HNAP_GETFIRMWARESETTINGS;
			} else if (!responseMessage.responseSuccess("GetFirmwareSettings")) {
				retVal = ERROR_HNAP_GETFIRMWARESETTINGS;
			} else {
				Date currentFirmwareDate = responseMessage.getDate("FirmwareDate",
						"yyyy-MM-dd'T'HH:mm:ss");
				String currentVersion = responseMessage.getString("FirmwareVersion");
				if (currentVersion == null) {
					if (!sendCachedMessage(HnapDevice.DefaultNamespace, "GetDeviceSettings", null,
							responseMessage)) {
						return ERROR_HNAP_GETDEVICESETTINGS;
					} else if (!responseMessage.responseSuccess("GetDeviceSettings")) {
						return ERROR_HNAP_GETDEVICESETTINGS;
					} else {
						currentVersion = responseMessage.getString("FirmwareVersion");
					}
				}
				String modelRevision = responseMessage.getString("ModelRevision");
				String modelNo = responseMessage.getString("ModelName");

				String countryCode = null, languageCode = null;
				if (!sendCachedMessage(HnapDevice.DefaultNamespace, "GetDeviceSettings2", null,
						responseMessage)) {
					retVal = ERROR_HNAP_GETDEVICESETTINGS2;
				} else if (!responseMessage.responseSuccess("GetDeviceSettings2")) {
					retVal = ERROR_HNAP_GETDEVICESETTINGS2;
				} else {
					String localeString = responseMessage.getString("Locale");
					if (localeString != null) {
						// A locale of "en-US" gives language "en" and country "US". A locale
						// without '-' makes indexOf return -1, the substring call throws, and the
						// catch returns ERROR_EXCEPTION.
						languageCode = localeString.substring(0, localeString.indexOf('-'));
						countryCode = localeString.substring(localeString.indexOf('-') + 1);
					}

					HnapMessage firmwareInfo = new HnapMessage();
					retVal = requestFirmwareInfo(modelRevision, modelNo, languageCode,
							countryCode, firmwareInfo);
					if (retVal == SUCCESS) {
						// Only the first device and its first firmware entry are read.
						Vector<HnapMessage> deviceList = firmwareInfo.getStructArray("ns:DeviceList");
						if (deviceList == null || deviceList.size() <= 0) {
							retVal = ERROR_INVALID_DEVICELIST;
						} else {
							Vector<HnapMessage> fwList = deviceList.elementAt(0)
									.getStructArray("ns:FirmwareList");
							if (fwList != null && fwList.size() > 0) {
								HnapMessage fw = fwList.elementAt(0);
								String updateVersion = fw.getString("ns:Version");
								Date releaseDate = fw.getDate("ns:ReleaseDate", fw
										.getString("ns:DateFormat"));
								// An update is reported only if the version differs and the
								// current firmware date is before the release date. A matching
								// version gives false even when the dates differ.
								boolean updateAvailable = (!updateVersion.equals(currentVersion) && currentFirmwareDate
										.before(releaseDate));
								responseMessage.putBoolean("Update Available", updateAvailable);
								responseMessage.put("Update Version", updateVersion);
							} else {
								retVal = ERROR_INVALID_FWLIST;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ErrorAlert.logException("CC FW Upgrade", ex);
			retVal = ERROR_EXCEPTION;
		}
		return retVal;
	}

	private static int launchVideoFeed(HnapMessage message, AbstractViewController viewController) {
		int retVal = SUCCESS;
		try {
			String ipaddress = message.getString("IP Address");
			if (ipaddress != null) {
				String videoLink = "rtsp://" + ipaddress + "/img/media.sav";
				Intent vidIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoLink));
				vidIntent.setClassName("com.redirectin.rockplayer.android.unified.lite",
						"com.redirectin.rockplayer.android.OpenRockPlayerActivity");
				viewController.startActivity(vidIntent);
			}
		} catch (Exception ex) {
			// This runs on the request thread; the notice is shown on the UI thread.
			viewController.runOnUiThread(new Runnable() {
				public void run() {
					ErrorAlert.show("Cannot Show Video Feed",
							"You must install RockPlayer Lite to play the video feed");
				}
			});
			retVal = ERROR_EXCEPTION;
		}
		return retVal;
	}

	/**
	 * Unless "Skip Check" is set, this blocks until the support check finishes and offers nothing
	 * for non-JNAP routers. Otherwise it asks AppMessagingService and then marks the reply using
	 * the stored download state.
	 */
	private int checkNewApp(HnapMessage requestMessage, HnapMessage response) {
		boolean skipAvailabilityCheck = (requestMessage != null && requestMessage
				.getBoolean("Skip Check"));
		if (!skipAvailabilityCheck) {
			while (!deviceInfoLoaded) {
				try {
					// waits without holding the manager, so the support check can run and set the flag
					wait(500L);
				} catch (InterruptedException e) {
					ErrorAlert.logException("New App Check", e);
				}
			}
			// no new app is offered unless connected to a JNAP router
			if(!jnapConnected){
				response.putBoolean("App Available", false);
				return SUCCESS;
			}
		}
		HnapMessage requestedApp = new HnapMessage();
		// The client id depends only on isAmazonBuild.
		requestedApp.put("Client Id", (isAmazonBuild() ? "Kindle" : "Android"));
		requestedApp.put("Language", Locale.getDefault().getLanguage());
		int result = AppMessagingService.getMessage(requestedApp, response);
		if (result == SUCCESS && !skipAvailabilityCheck) {
			String state = SecureStore.getInstance().valueForKey("App " + response.getString("App Id"));
			// No stored state means "First Time" true. "Downloaded" forces "App Available" false.
			// Any other state, such as "Canceled", means "First Time" false.
			if (state == null || state.length() == 0) {
				response.putBoolean("First Time", true);
			} else if ("Downloaded".equals(state)) {
				response.putBoolean("App Available", false);
			} else {
				response.putBoolean("First Time", false);
			}
		}
		return result;
	}

	/**
	 * Polls at most eight times (count 0 through 7), each poll after a 10 s sleep, so about 80 s
	 * before ERROR_DEVICE_NOT_READY.
	 */
	private int waitForDeviceReady() {
		int status = ERROR_DEVICE_NOT_READY;
		try {
			HnapMessage responseMessage = new HnapMessage();
			for (int count = 0; count <= 7; count++) {
				Thread.sleep(10000);
				if (router.sendMessage(HnapDevice.DefaultNamespace, "IsDeviceReady", null,
						responseMessage)) {
					if ("OK".equals(responseMessage.getString("IsDeviceReadyResult"))) {
						// Reboot mode must be cleared first, because ResumeDLM does nothing while
						// rebooting is true.
						setRebootMode(false);
						ResumeDLM();
						return SUCCESS;
					}
				}
			}
		} catch (Exception ex) {
			ErrorAlert.logException("CC Manager", ex);
		}
		return status;
	}

	/**
	 * Asks the router only to check for an update, then polls the status every 2 s, up to 10 times
	 * (about 20 s), while it is still checking. These uncached "Get" sends also evict any cached
	 * replies for the same actions.
	 */
	private int updateFirmware(HnapMessage responseMessage) {
		HnapMessage request = new HnapMessage();
		request.put("UpdatePolicy", "OnlyCheckForUpdates");
		if (!sendMessage(HnapDevice.HotSpotNamespace, "UpdateFirmwareNow", request, responseMessage,
				false)) {
			return ERROR_UPDATE_FIRMWARE;
		} else if (!responseMessage.responseSuccess("UpdateFirmwareNow")) {
			return ERROR_UPDATE_FIRMWARE;
		} else {
			int count = 10;
			// status: CheckingForUpdates while checking, Idle when there is
			// no update, UpdateReady when an update is available
			String updateStatus;
			do {
				try {
					Thread.sleep(2000);
				} catch (Exception ex) {
					ErrorAlert.logException("CC FW Update", ex);
				}
				if (!sendMessage(HnapDevice.HotSpotNamespace, "GetFirmwareUpdateStatus", null,
						responseMessage, false)) {
					return ERROR_UPDATE_FIRMWARE;
				} else if (!responseMessage.responseSuccess("GetFirmwareUpdateStatus")) {
					return ERROR_UPDATE_FIRMWARE;
				} else {
					updateStatus = responseMessage.getString("UpdateStatus");
				}
				count--;
			} while ("CheckingForUpdates".equals(updateStatus) && count > 0);
			// A status still "CheckingForUpdates" after ten polls, or any value other than "Idle"
			// or "UpdateReady", gives ERROR_UPDATE_FIRMWARE.
			boolean updateAvailable = "UpdateReady".equals(updateStatus);
			if (!"Idle".equals(updateStatus) && !updateAvailable) {
				return ERROR_UPDATE_FIRMWARE;
			} else if (!sendMessage(HnapDevice.HotSpotNamespace, "GetFirmwareInfo", null,
					responseMessage, false)) {
				return ERROR_UPDATE_FIRMWARE;
			} else if (!responseMessage.responseSuccess("GetFirmwareInfo")) {
				return ERROR_UPDATE_FIRMWARE;
			} else {
				String statusDetails = responseMessage.getString("NewFirmwareStatusDetails");
				if (statusDetails != null && statusDetails.startsWith("ERROR")) {
					return ERROR_UPDATE_FIRMWARE;
				}
				responseMessage.putBoolean("Update Available", updateAvailable);
				// Uses the same output keys as checkFirmwareSettings, so callers read the result
				// the same way on either path.
				responseMessage.put("Update Version", responseMessage.getString("NewFirmwareVersion"));
			}
		}
		return SUCCESS;
	}

	/**
	 * Renews the WAN connection and polls until a valid WAN IP address is
	 * reported.
	 */
	private int renewWanIp() {
		HnapMessage message = new HnapMessage();
		message.putInteger("RenewTimeout", 120);
		HnapMessage response = new HnapMessage();
		if (!sendMessage(HnapDevice.DefaultNamespace, "RenewWanConnection", message, response,
				false)) {
			return ERROR_HNAP_RENEWWAN;
		} else {
			message = new HnapMessage();
			int count = 10;
			boolean badAddress;
			do {
				int status;
				// Same three-way WAN query as loadDeviceDetails, but uncached, so each poll gets
				// fresh data. Any query failure returns its code at once.
				if (supportsMethod("GetWanSettings", HnapDevice.DefaultNamespace)) {
					if (!sendMessage(HnapDevice.DefaultNamespace, "GetWanSettings", null, message, false)) {
						status = ERROR_HNAP_GETWANSETTINGS;
					} else {
						String connType = message.getString("Type");
						message.put("ConnectionType", connType);
						status = SUCCESS;
					}
				} else {
					if (!sendMessage(HnapDevice.DSLNamespace, "GetWANConnectionInfo", null, message, false)) {
						status = ERROR_HNAP_GETWANCONNECTIONINFO;
					} else {
						String connType = message.getString("ConnectionType");
						if ("RJ_11".equals(connType)) {
							if (!sendMessage(HnapDevice.DSLNamespace, "GetDSLSettings", null, message, false)) {
								status = ERROR_HNAP_GETDSLSETTINGS;
							} else {
								status = SUCCESS;
							}
						} else if ("RJ_45".equals(connType)) {
							if (!sendMessage(HnapDevice.DSLNamespace, "GetWANSettings", null, message, false)) {
								status = ERROR_HNAP_GETWANSETTINGS;
							} else {
								status = SUCCESS;
							}
						} else {
							status = ERROR_WAN_CONNECTION_TYPE;
						}
					}
				}
				if (status != SUCCESS) {
					return status;
				}
				String ipAddress = message.getString("IPAddress");
				count--;

				// count starts at 10 and drops each poll, so the tenth poll ends the loop even
				// with a bad address. That allows at most nine 10 s sleeps. A valid address on the
				// first poll means no sleep.
				badAddress = (!isValidIpAddress(ipAddress) && count > 0);
				if (badAddress) {
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
					}
				}
			} while (badAddress);
			// The final answer comes from the last reply. A bad address after all polls gives
			// ERROR_RENEW_WAN_TIMEOUT.
			if (isValidIpAddress(message.getString("IPAddress"))) {
				return SUCCESS;
			} else {
				return ERROR_RENEW_WAN_TIMEOUT;
			}
		}
	}

	/**
	 * @return true when the app bundles the "amazon.store" asset
	 */
	private static boolean isAmazonBuild() {
		// AssetManager.open throws when the asset is missing, so a missing asset is logged on
		// every call and gives false.
		boolean amazon = false;
		try {
			AssetManager asset = ForegroundActivity.getActivity().getAssets();
			InputStream stream = asset.open("amazon.store");
			if (stream != null) {
				amazon = true;
				stream.close();
			}
		} catch (Exception ex) {
			ErrorAlert.logException("CC Manager", ex);
		}
		return amazon;
	}

	/**
	 * Reads the file that loadWpsSupportData saves. If the file does not exist, openFileInput
	 * throws, which is logged and gives null.
	 */
	private static Properties loadWpsCache() {
		Properties cache = null;
		try (FileInputStream in = ForegroundActivity.getActivity().openFileInput("WPSCache.xml")) {
			if (in != null) {
				cache = new Properties();
				cache.loadFromXML(in);
			}
		} catch (Exception ex) {
			ErrorAlert.logException("WPS Check", ex);
			cache = null;
		}
		return cache;
	}

	/**
	 * Prefers fresh service data and saves it for later runs, then falls back to the saved file,
	 * then to the built-in table. It never returns null.
	 */
	static Properties loadWpsSupportData() {
		Properties data = AppMessagingService.getWPSSupportData();
		if (data != null) {
			try {
				FileOutputStream out = ForegroundActivity.getActivity().openFileOutput("WPSCache.xml",
						Context.MODE_PRIVATE);
				data.storeToXML(out, null);
				out.close();
			} catch (Exception ex) {
				ErrorAlert.logException("WPS Check", ex);
			}
		} else {
			data = loadWpsCache();
			if (data == null) {
				// Keys are router model names, and each value is the form body pushed to wpsPage
				// for that model.
				data = new Properties();
				data.setProperty("E1000",
						"submit_button=Wireless_Basic&action=&commit=0&pbutton=0&submit_type=wps_method1&wps_security_mode=1&wps_enr_pin=&change_action=gozila_cgi&next_page=Wireless_Basic.asp&wps_result=3&wps_guiresult=&wps_barwidth=&wps_smode=1");
				data.setProperty("E1200",
						"submit_button=Wireless_Basic&action=&commit=0&pbutton=0&submit_type=wps_method1&wps_security_mode=1&wps_enr_pin=&change_action=gozila_cgi&next_page=Wireless_Basic.asp&wps_result=3&wps_guiresult=&wps_barwidth=&wps_smode=1");
				data.setProperty("E1500",
						"submit_button=Wireless_Basic&action=&commit=0&pbutton=0&submit_type=wps_method1&wps_security_mode=1&wps_enr_pin=&change_action=gozila_cgi&next_page=Wireless_Basic.asp&wps_result=3&wps_guiresult=&wps_barwidth=&wps_smode=1");
				data.setProperty("E2000",
						"submit_button=Wireless_Basic&action=&commit=0&pbutton=0&submit_type=wps_method1&wps_security_mode=1&wps_enr_pin=&change_action=gozila_cgi&next_page=Wireless_Basic.asp&wps_result=3&wps_guiresult=&wps_barwidth=&wps_smode=1");
				data.setProperty("M10",
						"submit_button=Wireless_Basic&action=&commit=0&pbutton=0&submit_type=wps_method1&wps_security_mode=1&wps_enr_pin=&change_action=gozila_cgi&next_page=Wireless_Basic.asp&wps_result=3&wps_guiresult=&wps_barwidth=&wps_smode=1");
				data.setProperty("M20",
						"submit_button=Wireless_Basic&action=&commit=0&pbutton=0&submit_type=wps_method1&wps_security_mode=1&wps_enr_pin=&change_action=gozila_cgi&next_page=Wireless_Basic.asp&wps_result=3&wps_guiresult=&wps_barwidth=&wps_smode=1");
				data.setProperty("X2000",
						"submit_button=Wireless_WSC&submit_type=&next_page=Wireless_Basic.asp&wsc_barwidth=&wlWscConfig=client-pbc&wsc_event=a&wsc_force_restart=n&wsc_proc_status=0&wsc_method=2&wsc_config_command=1&wl_wsc_mode=enabled&wl_wsc_reg=enabled&wsc_config_state=1&wsc_smode=1");
				data.setProperty("X3000",
						"submit_button=Wireless_WSC&submit_type=&next_page=Wireless_Basic.asp&wsc_barwidth=&wlWscConfig=client-pbc&wsc_event=a&wsc_force_restart=n&wsc_proc_status=0&wsc_method=2&wsc_config_command=1&wl_wsc_mode=enabled&wl_wsc_reg=enabled&wsc_config_state=1&wsc_smode=1");
				data.setProperty("E1550",
						"submit_button=Wireless_Basic&action=&commit=&pbutton=0&submit_type=wsc_method1&wsc_security_mode=&wsc_enr_pin=&change_action=gozila_cgi&next_page=Wireless_Basic.asp&wsc_result=3&wsc_guiresult=&wsc_barwidth=&wsc_smode=1");
				data.setProperty("E2100L",
						"submit_button=Wireless_Basic&action=&commit=&pbutton=0&submit_type=wsc_method1&wsc_security_mode=&wsc_enr_pin=&change_action=gozila_cgi&next_page=Wireless_Basic.asp&wsc_result=3&wsc_guiresult=&wsc_barwidth=&wsc_smode=1");
				data.setProperty("E2500",
						"submit_button=Wireless_Basic&action=&commit=&pbutton=0&submit_type=wsc_method1&wsc_security_mode=&wsc_enr_pin=&change_action=gozila_cgi&next_page=Wireless_Basic.asp&wsc_result=3&wsc_guiresult=&wsc_barwidth=&wsc_smode=1");
				data.setProperty("E3000",
						"submit_button=Wireless_Basic&action=&commit=&pbutton=0&submit_type=wsc_method1&wsc_security_mode=&wsc_enr_pin=&change_action=gozila_cgi&next_page=Wireless_Basic.asp&wsc_result=3&wsc_guiresult=&wsc_barwidth=&wsc_smode=1");
				data.setProperty("E3200",
						"submit_button=Wireless_Basic&action=&commit=&pbutton=0&submit_type=wsc_method1&wsc_security_mode=&wsc_enr_pin=&change_action=gozila_cgi&next_page=Wireless_Basic.asp&wsc_result=3&wsc_guiresult=&wsc_barwidth=&wsc_smode=1");
				data.setProperty("E4200",
						"submit_button=Wireless_Basic&action=&commit=&pbutton=0&submit_type=wsc_method1&wsc_security_mode=&wsc_enr_pin=&change_action=gozila_cgi&next_page=Wireless_Basic.asp&wsc_result=3&wsc_guiresult=&wsc_barwidth=&wsc_smode=1");
				data.setProperty("EA2700",
						"submit_button=Wireless_Basic&action=&commit=&pbutton=0&submit_type=wsc_method1&wsc_security_mode=&wsc_enr_pin=&change_action=gozila_cgi&next_page=Wireless_Basic.asp&wsc_result=3&wsc_guiresult=&wsc_barwidth=&wsc_smode=1");
				data.setProperty("EA3500",
						"submit_button=Wireless_Basic&action=&commit=&pbutton=0&submit_type=wsc_method1&wsc_security_mode=&wsc_enr_pin=&change_action=gozila_cgi&next_page=Wireless_Basic.asp&wsc_result=3&wsc_guiresult=&wsc_barwidth=&wsc_smode=1");
				data.setProperty("EA4500",
						"submit_button=Wireless_Basic&action=&commit=&pbutton=0&submit_type=wsc_method1&wsc_security_mode=&wsc_enr_pin=&change_action=gozila_cgi&next_page=Wireless_Basic.asp&wsc_result=3&wsc_guiresult=&wsc_barwidth=&wsc_smode=1");
			}
		}
		return data;
	}

	/**
	 * Throws until getInstance(boolean) has created the instance.
	 */
	public static synchronized CCManager getInstance() throws Exception {
		if (instance == null) {
			throw new Exception(
					"MAC monitoring state not established. Call getInstance(boolean monitorMACFilters) first.");
		} else {
			return instance;
		}
	}

	/**
	 * The first call fixes the MAC filter monitoring mode. Later calls with the same flag return
	 * the instance, and a different flag throws.
	 */
	public static synchronized CCManager getInstance(boolean monitorMACFilters)
			throws Exception {
		if (instance == null) {
			instance = new CCManager(monitorMACFilters);
		} else {
			if (instance.deviceList.IsMonitoringMACFilters() != monitorMACFilters) {
				throw new Exception(
						"MAC monitoring state already established. Call getInstance() instead!");
			}
		}
		return instance;
	}

	/**
	 * This and the device list methods below call DeviceListManager directly on the caller's
	 * thread, without going through executeRequest or its monitor.
	 */
	public Collection GetAllDevices() {
		return deviceList.GetAllDevices();
	}

	public Collection GetAllowedDevices() {
		return deviceList.GetAllowedDevices();
	}

	public Collection GetBlockedDevices() {
		return deviceList.GetBlockedDevices();
	}

	public ConnectedDevice GetDevice(String address) {
		return deviceList.GetDevice(address);
	}

	public Collection GetOfflineDevices() {
		return deviceList.GetOfflineDevices();
	}

	public Collection GetOnlineDevices() {
		return deviceList.GetOnlineDevices();
	}

	public boolean IsDeviceCacheReady() {
		return deviceList.IsInitialized();
	}

	/*
	 * Device list manager (DLM) control:
	 */

	public void PauseDLM() {
		deviceList.Pause();
	}

	public void ResumeDLM() {
		if (!rebooting) {
			deviceList.Resume();
		}
	}

	public void StartGettingDeviceInfo(String macAddress) {
		deviceList.Startup(macAddress);
	}

	public void StopGettingDeviceInfo() {
		deviceList.Shutdown();
	}

	public void SwitchToBlacklist() {
		deviceList.SetBlackList();
	}

	public void allowDevice(String address) {
		deviceList.SetDeviceEnabled(address, true, true);
	}

	public void blockDevice(String address) {
		deviceList.SetDeviceEnabled(address, false, true);
	}

	/**
	 * Clear all cached method responses
	 *
	 * @param clearDeviceList
	 *            - when true, clears the cached device list also
	 */
	public void clearCache(boolean clearDeviceList) {
		// clearCache(false) clears only cached HNAP replies. true also empties the device list.
		methodCache.clear();
		if (clearDeviceList) {
			deviceList.Clear();
		}
	}

	/**
	 * Invalidate cached calls of the passed-in method, with or without
	 * parameters
	 */
	public void clearMethodCache(String methodName) {
		// Keys are collected first and removed afterwards, because removing from the key set while
		// iterating it would break the iterator. Clearing "GetDeviceSettings" removes that key and
		// "GetDeviceSettings.<...>", but not "GetDeviceSettings2".
		ArrayList keyList = new ArrayList();
		Iterator iter = methodCache.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			if (key.equals(methodName) || key.startsWith(methodName + ".")) {
				keyList.add(key);
			}
		}
		Iterator listIter = keyList.iterator();
		while (listIter.hasNext()) {
			methodCache.remove(listIter.next());
		}
	}

	public void connectToWiFi(String ssid, String password, AbstractViewController viewController) {
		HnapMessage message = new HnapMessage();
		message.put("SSID", ssid);
		message.put("Password", password);

		runGenericRequest(CCManagerMessage.CONNECT_TO_WIFI, message, viewController);
	}

	public boolean connectedToJNAPRouter() {
		return (jnapConnected);
	}

	/**
	 * Runs on the caller's thread when called directly, and on a request thread when reached
	 * through CHECK_FW_UPDATE. If the router lists UpdateFirmwareNow, it asks the router;
	 * otherwise it queries the online service.
	 */
	public int doCheckFirmwareUpdate(HnapMessage responseMessage) {
		if (supportsMethod("UpdateFirmwareNow", HnapDevice.HotSpotNamespace)) {
			return updateFirmware(responseMessage);
		} else {
			return checkFirmwareSettings(responseMessage);
		}
	}

	public void findRouter(AbstractViewController viewController, String password, int delay) {
		HnapMessage hnapMessage = new HnapMessage();
		// runFindRouter reads only Password and Delay from this message.
		hnapMessage.put("UserName", "admin");
		hnapMessage.put("Password", password);
		hnapMessage.putInteger("Delay", delay);
		runGenericRequest(CCManagerMessage.FIND_ROUTER, hnapMessage, viewController);
	}

	/**
	 * Routes the Wi-Fi result through sendResponse with no payload, so listeners receive it
	 * through the same SEND_RESPONSE path as other requests.
	 */
	public void onCCWifiManagerResponse(CCManagerMessage message, int result,
			AbstractViewController ViewController) {
		sendResponse(message, result, null, ViewController);
	}

	public void pushWPSButton(AbstractViewController viewController) {
		runGenericRequest(CCManagerMessage.PUSH_WPS_BUTTON, viewController);
	}

	public void pushWPSButton(AbstractViewController viewController, String model) {
		HnapMessage hnapMessage = new HnapMessage();
		hnapMessage.put("Model", model);
		runGenericRequest(CCManagerMessage.PUSH_WPS_BUTTON, hnapMessage, viewController);
	}

	public void reconnectToWiFi(String ssid, String password, AbstractViewController viewController) {
		HnapMessage message = new HnapMessage();
		message.put("SSID", ssid);
		message.put("Password", password);

		runGenericRequest(CCManagerMessage.RECONNECT_TO_WIFI, message, viewController);
	}

	public void renameDevice(String macAddress, String newName) throws android.util.AndroidException {
		deviceList.SetDeviceFriendlyName(macAddress, newName, true);
	}

	public void runGenericRequest(CCManagerMessage type, AbstractViewController viewController) {
		runInBackground(new CCRequest(this, type, null, viewController));
	}

	public void runGenericRequest(CCManagerMessage type, HnapMessage hnapMessage,
			AbstractViewController viewController) {
		runInBackground(new CCRequest(this, type, hnapMessage, viewController));
	}

	public void runGetMethod(String hnapName, String actionName, HnapMessage hnapMessage,
			AbstractViewController viewController) {
		// Differs from runMethod only in the final flag passed to CCRequest.
		runInBackground(new CCRequest(this, hnapName, actionName, hnapMessage, viewController, true));
	}

	public void runMethod(String hnapName, String actionName, HnapMessage hnapMessage,
			AbstractViewController viewController) {
		runInBackground(new CCRequest(this, hnapName, actionName, hnapMessage, viewController, false));
	}

	/**
	 * Packs the message name and error code into the response and queues it as SEND_RESPONSE.
	 * executeRequest unpacks it, so the response is delivered on a request thread. A null response
	 * is replaced with an empty message.
	 */
	public void sendResponse(CCManagerMessage message, int errorCode, HnapMessage response,
			AbstractViewController viewController) {
		if (response == null) {
			response = new HnapMessage();
		}
		response.put("Message", message.toString());
		response.putInteger("ErrorCode", errorCode);
		runGenericRequest(CCManagerMessage.SEND_RESPONSE, response, viewController);
	}

	public void setNewAppDownloaded(String appID, boolean downloaded, AbstractViewController viewController) {
		HnapMessage message = new HnapMessage();
		message.put("App Id", appID);
		message.putBoolean("Downloaded", downloaded);
		runGenericRequest(CCManagerMessage.SET_NEW_APP_DOWNLOADED, message, viewController);
	}

	public void setRebootMode(boolean reboot) {
		rebooting = reboot;
	}

	/**
	 * Keeps one listener per view controller. The first call registers a CCManagerDeviceListener
	 * for one event. Later calls unregister the old listener, add the new event to its set, and
	 * register a ResponseEventListener for the combined set. Returns whether registration
	 * succeeded.
	 */
	public boolean startListeningForEvent(CCManagerMessage message,
			AbstractViewController ViewController) {
		DeviceChangeType event = null;
		boolean result;
		switch (message) {
			case DEVICE_INFO_READY:
				event = DeviceChangeType.DEVICES_INITIALIZED;
				break;
			case DEVICE_REBOOTING:
				event = DeviceChangeType.DEVICES_REBOOTING;
				break;
			case DEVICE_BLACKLIST_CONFIGURED:
				event = DeviceChangeType.DEVICES_BLACKLIST_ON;
				break;
			case NEW_DEVICE_NOTIFICATION:
				event = DeviceChangeType.DEVICE_NEW;
				break;
			case DEVICE_NAME_NOTIFICATION:
				event = DeviceChangeType.DEVICE_CHANGED_NAME;
				break;
			case DEVICE_ONLINE_NOTIFICATION:
				event = DeviceChangeType.DEVICE_CONNECTED;
				break;
			case DEVICE_OFFLINE_NOTIFICATION:
				event = DeviceChangeType.DEVICE_DISCONNECTED;
				break;
			case DEVICE_BLOCKED_NOTIFICATION:
				event = DeviceChangeType.DEVICE_BLOCKED;
				break;
			case DEVICE_ALLOWED_NOTIFICATION:
				event = DeviceChangeType.DEVICE_ALLOWED;
				break;
			case DEVICE_WIRED_NOTIFICATION:
				event = DeviceChangeType.DEVICE_WENT_WIRED;
				break;
			case DEVICE_WIRELESS_NOTIFICATION:
				event = DeviceChangeType.DEVICE_WENT_WIRELESS;
				break;
			case DEVICE_ERROR_NOTIFICATION:
				event = DeviceChangeType.DEVICE_ERROR;
				break;
		}
		// Messages without a case above leave event null.
		DeviceEventListener listener = (DeviceEventListener) eventListeners.get(ViewController
				.hashCode());
		if (listener == null) {
			listener = new CCManagerDeviceListener(this, event, ViewController);
		} else {
			deviceList.UnregisterListener(ViewController.hashCode(), listener);
			EnumSet eventList = listener.ListensFor();
			eventList.add(event);
			listener = new ResponseEventListener(this, eventList, ViewController);
		}
		if (!deviceList.RegisterListener(ViewController.hashCode(), listener)) {
			result = false;
		} else {
			eventListeners.put(ViewController.hashCode(), listener);
			result = true;
		}
		return result;
	}

	public void startVideo(String ipaddress, AbstractViewController viewController) {
		HnapMessage message = new HnapMessage();
		message.put("IP Address", ipaddress);
		runGenericRequest(CCManagerMessage.LAUNCH_VIDEO, message, viewController);
	}

	/**
	 * Returns false for a null controller, for one with no listener, or when unregistering fails.
	 * In the last case the map entry is kept.
	 */
	public boolean stopListeningForEvents(AbstractViewController ViewController) {
		boolean result;
		if (ViewController == null) {
			result = false;
		} else {
			DeviceEventListener listener = (DeviceEventListener) eventListeners.get(ViewController
					.hashCode());
			if (listener == null) {
				result = false;
			} else {
				if (!deviceList.UnregisterListener(ViewController.hashCode(), listener)) {
					result = false;
				} else {
					eventListeners.remove(ViewController.hashCode());
					result = true;
				}
			}
		}
		return result;
	}
	

	/**
	 * Always true, whatever the router.
	 */
	public boolean supportsFirmwareUpdate() {
		return true;
	}

	/**
	 * Both the Get and Set calls must be listed. Each check also switches the shared namespaces as
	 * a side effect.
	 */
	public boolean supportsGuestAccess() {
		boolean result = supportsMethodNamespaceSuffix("GetGuestNetwork", HnapDevice.HotSpotSuffix);
		result = result
				&& supportsMethodNamespaceSuffix("SetGuestNetwork", HnapDevice.HotSpotSuffix);
		return result;
	}

	/**
	 * The full action string is hnapName followed by methodName, for example DefaultNamespace plus
	 * "GetWanSettings". Returns false until discovery has stored GetDeviceSettings.
	 */
	public boolean supportsMethod(String methodName, String hnapName) {
		synchronized (lock) {
			return (deviceResponses != null
					&& deviceResponses.get("GetDeviceSettings") != null
					&& ((HnapMessage) deviceResponses.get("GetDeviceSettings"))
							.getStringArray("SOAPActions") != null && ((HnapMessage) deviceResponses
					.get("GetDeviceSettings")).getStringArray("SOAPActions").contains(
					hnapName + methodName));
		}
	}

	/*
	 * Also switches the HNAP namespaces to the prefix under which the method
	 * was found.
	 * examples:
	 * supportsMethodNamespaceSuffix("SetDefaultWireless", HotSpotSuffix)
	 * supportsMethodNamespaceSuffix("SetGuestNetwork", HotSpotSuffix)
	 */
	public boolean supportsMethodNamespaceSuffix(String methodName, String suffix) {
		synchronized (lock) {
			if (deviceResponses == null || deviceResponses.get("GetDeviceSettings") == null) {
				return false;
			}
			Vector uris = ((HnapMessage) deviceResponses.get("GetDeviceSettings"))
					.getStringArray("SOAPActions");
			if (uris == null) {
				return false;
			}
			// Checks HnapDevice's first prefix and then its second. A match rewrites the static
			// HotSpot, HND and DSL namespaces used by every later call, and DefaultNamespace is
			// left unchanged.
			if (uris.contains(HnapDevice.LinksysHNAPprefix + suffix + methodName)) {
				HnapDevice.HotSpotNamespace = HnapDevice.LinksysHNAPprefix + HnapDevice.HotSpotSuffix;
				HnapDevice.HNDNamespace = HnapDevice.LinksysHNAPprefix + HnapDevice.HNDSuffix;
				HnapDevice.DSLNamespace = HnapDevice.LinksysHNAPprefix + HnapDevice.DSLSuffix;
			} else if (uris.contains(HnapDevice.CiscoHNAPprefix + suffix + methodName)) {
				HnapDevice.HotSpotNamespace = HnapDevice.CiscoHNAPprefix + HnapDevice.HotSpotSuffix;
				HnapDevice.HNDNamespace = HnapDevice.CiscoHNAPprefix + HnapDevice.HNDSuffix;
				HnapDevice.DSLNamespace = HnapDevice.CiscoHNAPprefix + HnapDevice.DSLSuffix;
			} else {
				return false;
			}
			return true;
		}
	}

	/**
	 * Requires all three radio query methods plus SetDefaultWireless. The last check also switches
	 * namespaces.
	 */
	public boolean supportsRadioConfiguration() {
		return (supportsRadioQuery() && supportsMethodNamespaceSuffix("SetDefaultWireless",
				HnapDevice.HotSpotSuffix));
	}

	public boolean supportsRadioQuery() {
		boolean result = supportsMethod("GetWLanRadios", HnapDevice.DefaultNamespace);
		result = result && supportsMethod("GetWLanRadioSettings", HnapDevice.DefaultNamespace);
		result = result && supportsMethod("GetWLanRadioSecurity", HnapDevice.DefaultNamespace);
		return result;
	}

	/**
	 * False until the support check has finished, even if wpsSupported was already set.
	 */
	public boolean supportsWPS() {
		return deviceInfoLoaded && wpsSupported;
	}

}
