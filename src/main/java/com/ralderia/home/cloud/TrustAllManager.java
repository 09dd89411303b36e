/*
 * Sets process-wide defaults for HttpsURLConnection. install sets a hostname verifier that wraps
 * the existing default, and a TLS socket factory built on one shared instance of this class. That
 * instance checks every certificate chain with the platform's default X509 trust manager. If no
 * platform trust manager is found, client and server checks throw CertificateException and no
 * accepted issuers are reported.
 */
package com.ralderia.home.cloud;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {
	/**
	 * Built on the first install and reused by later calls.
	 */
	private static TrustManager trustManagers[];
	private static final X509Certificate[] noIssuers = new X509Certificate[0];
	// platform trust manager that does the actual certificate checks
	private final X509TrustManager systemTrustManager = findSystemTrustManager();

	public static void install() {
		HttpsURLConnection
				.setDefaultHostnameVerifier(new DelegatingHostnameVerifier(
						HttpsURLConnection.getDefaultHostnameVerifier()));
		if (trustManagers == null)
			trustManagers = (new TrustManager[] { new TrustAllManager() });

		SSLContext sslContext = null;

		try {
			sslContext = SSLContext.getInstance("TLS");
			// The null key managers mean no client certificate is offered; the trust manager
			// checks come from this class.
			sslContext.init(null, trustManagers, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		// This applies to every HttpsURLConnection opened afterwards that does not set its own
		// factory.
		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
				.getSocketFactory());

	}

	/**
	 * Initialising the factory with a null KeyStore makes it use the platform's default trusted
	 * certificates. The first X509TrustManager it returns is used; if there is none, or setup
	 * throws, the result is null.
	 */
	private static X509TrustManager findSystemTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager)
					return (X509TrustManager) manager;
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void checkClientTrusted(X509Certificate[] chain,
			String authType) throws CertificateException {
		if (systemTrustManager == null)
			throw new CertificateException("No system trust manager");
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain,
			String authType) throws CertificateException {
		if (systemTrustManager == null)
			throw new CertificateException("No system trust manager");
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	public X509Certificate[] getAcceptedIssuers() {
		if (systemTrustManager == null)
			return noIssuers;
		return systemTrustManager.getAcceptedIssuers();
	}

	public TrustAllManager() {
	}
}
