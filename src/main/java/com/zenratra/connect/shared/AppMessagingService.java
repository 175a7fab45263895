/*
 * Loads app message texts as XML property sets and copies every entry into an HnapMessage
 * response. It tries a language-specific file from the server first, then the English file, then a
 * raw resource bundled with the app and chosen by client id. fetchProperties owns one lazily built
 * static HTTP client that every fetch shares, including getWPSSupportData. Each step returns
 * SUCCESS, MESSAGE_NOT_FOUND or INTERNAL_ERROR, and getMessage returns the code of the last step
 * it ran.
 */
package com.zenratra.connect.shared;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;

import android.util.Log;

import com.cisco.connect.express.R;

public class AppMessagingService {

	public static final int SUCCESS = 0;
	public static final int INTERNAL_ERROR = -1;
	/**
	 * Despite the number, fetchProperties also returns this for any non-200 status, a missing
	 * body, an I/O failure or unparseable XML, since the XML parse exception is an IOException.
	 */
	public static final int MESSAGE_NOT_FOUND = 404;

	/**
	 * Built on the first fetchProperties call and then kept for the life of the process, so the
	 * timeouts and pool set there apply to every later fetch.
	 */
	private static AbstractHttpClient httpClient = null;
	
	/**
	 * Issues a GET and loads the body as XML properties into props. It returns SUCCESS only on a
	 * 200 reply whose content stream is present and parses. A non-200 reply falls through to
	 * MESSAGE_NOT_FOUND at the end.
	 */
	private static int fetchProperties(String url, Properties props) {

		InputStream istream = null;
		HttpResponse response = null;
		
		try {
            if (httpClient == null) {
            	BasicHttpParams params = new BasicHttpParams();
            	// Set the timeout in milliseconds until a connection is established.
            	// The default value is zero, that means the timeout is not used.
            	final int timeoutConnection = 5000;
            	HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
            	// Set the default socket timeout (SO_TIMEOUT) 
            	// in milliseconds which is the timeout for waiting for data.
            	final int timeoutSocket = 120000;
            	HttpConnectionParams.setSoTimeout(params, timeoutSocket);
            	HttpConnectionParams.setSocketBufferSize(params, 8192); 
               	params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
               	params.setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
               	params.setParameter(CoreProtocolPNames.USER_AGENT, "Acme Setup");

                SchemeRegistry schemeRegistry = new SchemeRegistry();  
            	schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            	schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));  
            	// A thread-safe pooled manager lets the single static client serve several callers
            	// at once.
            	ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
            	
            	httpClient = new DefaultHttpClient(cm, params);
            }
        	HttpGet request = new HttpGet(url); 
        	response = httpClient.execute(request); 
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				istream = entity.getContent();
				if (istream != null) {
					props.loadFromXML(istream);
					// The finally block still runs before this return, so the entity is consumed
					// and the stream closed on success too.
					return SUCCESS;
				}
			}
		} catch (IOException e) {
			return MESSAGE_NOT_FOUND;
		} catch (Exception e) {
			// Any other exception, such as a malformed URL in the HttpGet constructor, is reported
			// as INTERNAL_ERROR rather than not found.
			return INTERNAL_ERROR;
		} finally {
			try {
				if (response != null) {
					// Consuming the entity hands the pooled connection back to the manager.
					// Otherwise it stays leased after error replies.
					response.getEntity().consumeContent();
				}
				if (istream != null) {
					istream.close();
				}
			} catch (IOException ioe) {
			}
		}
		return MESSAGE_NOT_FOUND;
	}

	/**
	 * Uses the android resource only when clientId is exactly "android" (getMessage has already
	 * lowercased it), and the kindle resource for any other id. It needs a foreground activity to
	 * reach the resources.
	 */
	private static int loadLocalProperties(String clientId, Properties combinedProps) {

		try {
			InputStream istream;

			if (clientId.equals("android"))
				istream = ForegroundActivity.getActivity().getResources()
				.openRawResource(R.raw.android_app_messages);
			else
				istream = ForegroundActivity.getActivity().getResources()
				.openRawResource(R.raw.kindle_app_messages);

			if (istream == null)
				return MESSAGE_NOT_FOUND;

			combinedProps.loadFromXML(istream);

		} catch (IOException e) {
			return MESSAGE_NOT_FOUND;
		}

		return SUCCESS;
	}

	public static int getMessage(HnapMessage msg, HnapMessage response) {

		Properties combinedProps = new Properties();
		int rc = SUCCESS;
		String language = msg.getString("Language");
		String clientId = msg.getString("Client Id").toLowerCase();

		// For example, client id "Android" with language "fr" fetches app-messages-fr.xml under
		// the android folder, then falls back to app-messages-en.xml under the same folder.
		rc = fetchProperties("http://cloud.vendor.example/ustatic/appmessages/"
				+ clientId + "/app-messages-" + language + ".xml", combinedProps);
		if (rc != SUCCESS) {
			rc = fetchProperties("http://cloud.vendor.example/ustatic/appmessages/"
					+ clientId + "/app-messages-en.xml", combinedProps);
		}

		Log.d("AppMessagingService", "props.size(): " + combinedProps.size());

		// The local resource is also used when a fetch succeeded but yielded no entries. rc then
		// takes the local load's result.
		if (rc != SUCCESS || combinedProps.size() == 0) {
			rc = loadLocalProperties(clientId, combinedProps); 
		}

		Enumeration propertyNames = 
			combinedProps.propertyNames();

		// Every property, whatever its source, is copied as a string value into response.
		while (propertyNames.hasMoreElements()) {
			String key= (String) propertyNames.nextElement();
			response.put(key, combinedProps.getProperty(key));
		}
	
		return rc;
	}

	public static Properties getWPSSupportData() {

		Properties props = new Properties();

		String url = "http://cloud.vendor.example/ustatic/appmessages/wps-support/android.xml";

		int rc = fetchProperties(url, props);
		
		// Any failed fetch yields null instead of a partly filled Properties.
		return rc != SUCCESS? null: props;
	}

}
