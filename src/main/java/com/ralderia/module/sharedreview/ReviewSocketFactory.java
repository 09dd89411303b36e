/*
 * Opens TLS connections for an Apache HttpClient scheme: connectSocket binds and connects a plain
 * socket with the params' timeouts, then createLayeredSocket wraps it in a TLS socket and
 * completes the handshake before handing it back.
 */
package com.ralderia.module.sharedreview;

import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/**
 * The https scheme of HttpRequestClient's clients: the default HTTPS socket factory, with the
 * host name checked. DefaultHttpClient would take the platform's legacy SSLSocketFactory, which this
 * HttpClient's connection code cannot use.
 */
class ReviewSocketFactory implements SchemeLayeredSocketFactory {

	@Override
	public Socket createSocket(HttpParams params) throws IOException {
		return new Socket();
	}

	@Override
	public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, HttpParams params) throws IOException {
		Socket plain = socket != null ? socket : new Socket();
		if (local != null)
			plain.bind(local);
		// A connection timeout of 0 makes connect wait without limit, as Socket.connect defines
		// it.
		plain.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
		plain.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		return createLayeredSocket(plain, remote.getHostName(), remote.getPort(), params);
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
		// The true argument closes the plain socket whenever the TLS socket is closed.
		SSLSocket ssl = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(socket, target, port, true);
		SSLParameters parameters = ssl.getSSLParameters();
		// HTTPS endpoint identification makes the handshake fail when the certificate does not
		// match target.
		parameters.setEndpointIdentificationAlgorithm("HTTPS");
		ssl.setSSLParameters(parameters);
		// Handshaking here makes certificate or host-name failures throw IOException from
		// connectSocket instead of on the first read.
		ssl.startHandshake();
		return ssl;
	}

	@Override
	public boolean isSecure(Socket socket) {
		return socket instanceof SSLSocket;
	}
}
