/*
 * Hostname verifier that passes each check to the verifier given at construction and returns that
 * verifier's answer unchanged.
 */
package com.ralderia.home.cloud;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class DelegatingHostnameVerifier implements HostnameVerifier {
	private final HostnameVerifier delegate;

	DelegatingHostnameVerifier(HostnameVerifier delegate) {
		this.delegate = delegate;
	}

	public boolean verify(String hostname, SSLSession session) {
		return delegate.verify(hostname, session);
	}
}
