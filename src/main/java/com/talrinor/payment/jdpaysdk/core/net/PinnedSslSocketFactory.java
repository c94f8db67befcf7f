/*
 * Provides an Apache HttpClient SSLSocketFactory whose sockets come from a TLS SSLContext set up
 * with a PinnedTrustManager. At handshake time, that trust manager compares the server's key with
 * the publicKey and backupPublicKey fields held here. The first constructor takes the primary key
 * from CertificateConfig when it is non-empty and otherwise from a raw resource, and it always
 * loads the backup from that resource. The second constructor takes the key bytes directly and
 * leaves the backup null. The trust manager reads these fields on each check, so the keys set
 * after initSslContext still apply.
 */
package com.talrinor.payment.jdpaysdk.core.net;

import android.content.Context;
import android.text.TextUtils;

import com.talrinor.payment.jdpaysdk.R;
import com.talrinor.payment.jdpaysdk.core.CertificateConfig;
import com.talrinor.payment.jdpaysdk.core.SdkEnvironment;
import com.talrinor.payment.jdpaysdk.util.CertificateUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class PinnedSslSocketFactory extends SSLSocketFactory {
    private SSLContext sslContext;

    byte[] publicKey = null;
    byte[] backupPublicKey = null;

    public PinnedSslSocketFactory(Context context) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        super((KeyStore) null);
        this.sslContext = SSLContext.getInstance("TLS");
        initSslContext();
        String cert = CertificateConfig.getCertificate();
        if (!TextUtils.isEmpty(cert)) {
            try {
                // A parse failure is swallowed and leaves publicKey null, and checkServerTrusted
                // then rejects every server, even though a backup key is loaded below.
                this.publicKey = CertificateUtils.readPublicKey(new ByteArrayInputStream(cert.getBytes()));
            } catch (CertificateException e) {
            }
        } else {
            this.publicKey = CertificateUtils.readPublicKey(SdkEnvironment.sAppContext.getResources().openRawResource(R.raw.jd));
        }
        this.backupPublicKey = CertificateUtils.readPublicKey(SdkEnvironment.sAppContext.getResources().openRawResource(R.raw.jd));
    }

    public PinnedSslSocketFactory(Context context, byte[] publickey) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super((KeyStore) null);
        this.sslContext = SSLContext.getInstance("TLS");
        initSslContext();
        // backupPublicKey stays null here, so only this exact key is accepted.
        this.publicKey = publickey;
    }

    private void initSslContext() {
        TrustManager[] pinnedTrustManagers = {new PinnedTrustManager(this)};
        try {
            // Null key managers and a null random source select the platform defaults; a
            // KeyManagementException is swallowed and leaves the context uninitialized.
            this.sslContext.init(null, pinnedTrustManagers, null);
        } catch (KeyManagementException e) {
        }
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket, for example one tunnelled through a proxy;
        // autoClose decides whether closing the TLS socket also closes the underlying one.
        return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }
}
