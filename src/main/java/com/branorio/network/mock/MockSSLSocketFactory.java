/*
 * Supplies Apache HttpClient with TLS sockets drawn from a JDK SSLContext set up with the default
 * key and trust managers, while the parent factory itself is built over an empty keystore. Both
 * createSocket overrides go through that context rather than the parent's own. The layered variant
 * also runs the browser-compatible hostname verifier, set in the constructor, against the target
 * host before handing the socket back.
 */
package com.branorio.network.mock;

import android.content.Context;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class MockSSLSocketFactory extends SSLSocketFactory {
	/**
	 * Created when the field is initialised, which happens after super returns and before init
	 * runs in the constructor body.
	 */
	private final SSLContext sslContext = SSLContext.getInstance("TLS");

	public MockSSLSocketFactory(Context context) 
			throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
		super(createOnlinePayKeyStore(context));
		
		sslContext.init(null, null, null);
		
		this.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	}

	private static KeyStore createOnlinePayKeyStore(Context context)
			throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading from a null stream yields an empty store, so the parent receives no entries.
		trustStore.load(null, null);
		return trustStore;
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// A host mismatch surfaces as an IOException from verify, so the socket is not returned.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
	
}
