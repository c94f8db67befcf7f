/*
 * Decides whether a TLS server is trusted by comparing the encoded public key of its first
 * certificate with the keys held by the owning PinnedSslSocketFactory. The key fields are read
 * through the factory at every check, so no copy is kept here.
 */
package com.talrinor.payment.jdpaysdk.core.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.X509TrustManager;

class PinnedTrustManager implements X509TrustManager {
    final PinnedSslSocketFactory factory;

    PinnedTrustManager(PinnedSslSocketFactory factory) {
        this.factory = factory;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] xcs, String authType) {
    }

    // Accepts the server only if its first certificate carries the pinned or the bundled public key.
    @Override
    public void checkServerTrusted(X509Certificate[] xcs, String authType) throws CertificateException {
        // A null primary key rejects the server before the backup key is even considered.
        if (this.factory.publicKey == null) {
            throw new CertificateException("checkServerTrusted: publickey is null");
        }
        // The asserts act only when assertions are enabled; the explicit checks after them throw
        // in every case.
        assert xcs != null;
        if (xcs == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }
        assert xcs.length > 0;
        if (xcs.length <= 0) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }
        // Compares the encoded public key byte for byte, and only xcs[0] is examined.
        boolean equals = Arrays.equals(this.factory.publicKey, xcs[0].getPublicKey().getEncoded());
        assert equals;
        if (!equals) {
            // A null backup key never equals the server key, so with no backup any mismatch on the
            // primary key is rejected.
            boolean backupEquals = Arrays.equals(this.factory.backupPublicKey, xcs[0].getPublicKey().getEncoded());
            assert backupEquals;
            if (!backupEquals) {
                throw new CertificateException("checkServerTrusted: Not expected public key. ");
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
