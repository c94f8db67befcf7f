package com.talrinor.payment.jdpaysdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertificateUtils {
    /**
     * The encoded public key of the X.509 certificate (PEM or DER) read from the stream, which is
     * closed afterwards.
     */
    public static byte[] readPublicKey(InputStream in) throws CertificateException {
        // try-with-resources closes the caller's stream on every path, including failures.
        try (InputStream certificate = in) {
            // generateCertificate reads one certificate, so a chain yields only its first.
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(certificate);
            return cert.getPublicKey().getEncoded();
        } catch (IOException e) {
            // Read errors are rethrown as CertificateException, so callers handle a single
            // exception type.
            throw new CertificateException(e);
        }
    }
}
