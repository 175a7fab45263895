/*
 * Supplies SSL sockets to the HTTP client's connection layer from one SSLContext per factory
 * instance. The context is built on the first socket request and set up with a single
 * TrustAllManager. connectSocket creates or reuses a socket, binds it locally if asked, connects
 * under the connection timeout and then applies the read timeout from the same HttpParams.
 */
package com.zenratra.connect.shared;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Layers on top of a basic socket to create an SSL connection with a server that
 * uses a self-signed certificate.
 */
public class CCSSLSocketFactory implements LayeredSocketFactory {
	
	/**
	 * Stays null until the first createSocket call and then serves every later socket from this
	 * instance.
	 */
	private SSLContext sslContext = null;

	private static SSLContext createTrustAllContext() throws IOException {
		try {
			SSLContext context = SSLContext.getInstance("SSL");
			context.init(null, new TrustManager[] { new TrustAllManager() }, null);
			return context;
		} catch (Exception e) {
			// Only the message of the original failure is carried into the IOException.
			throw new IOException(e.getMessage());
		}
	}

	private SSLContext getOrCreateSslContext() throws IOException {
		if (sslContext == null)
			sslContext = createTrustAllContext();
		return sslContext;
	}

	@Override
	public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);

		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		// A socket passed in must already be an SSLSocket, or the cast throws ClassCastException.
		SSLSocket sslSocket = (SSLSocket)((socket != null) ? socket : createSocket());

		if ((localAddress != null) || (localPort > 0)) {
			// A non-positive port becomes 0, letting the system pick one, for example a local
			// address with port -1 binds to an ephemeral port.
			int localPortX = (localPort > 0) ? localPort : 0;

			InetSocketAddress isa = new InetSocketAddress(localAddress, localPortX);
			sslSocket.bind(isa);
		}

		// The connection timeout from params bounds the connect. The read timeout is set only once
		// connected, so it applies to later reads.
		sslSocket.connect(remoteAddress, connTimeout);
		sslSocket.setSoTimeout(soTimeout);

		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		return getOrCreateSslContext().getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return getOrCreateSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	@Override
	public boolean isSecure(Socket socket) throws IllegalArgumentException {
		return true;
	}
	
	@Override
	public final boolean equals(Object other) {
		// Any two instances compare equal and share one hash code, whatever their context state.
		return (other != null) && other.getClass().equals(CCSSLSocketFactory.class);
	}

	@Override
	public final int hashCode() {
		return CCSSLSocketFactory.class.hashCode();
	}

}
