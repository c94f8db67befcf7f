package com.talrinor.payment.jdpaysdk.core;

/**
 * A PEM certificate that replaces the bundled pinned one (R.raw.jd); null keeps the bundled one.
 */
public class CertificateConfig {
    private static String sCertificate;

    public static String getCertificate() {
        return sCertificate;
    }

    /**
     * The value is static, so it holds for the whole process until it is set again.
     */
    public static void setCertificate(String pem) {
        sCertificate = pem;
    }
}
