package com.branorio.bury.utils;

public class BuryConstants {
    /** Names this SDK to the analytics server. */
    public static final String INDENFIER = "jdpaysdk_android";
    public static final String DEFAULT_UPLOAD_URL = "https://gateway.example/service/bury";

    /**
     * Read when the analytics protocol loads: the setting jd.bury.url, else the default.
     */
    public static String uploadUrl() {
        // A system property, not a resource; when it is unset, DEFAULT_UPLOAD_URL is used.
        return System.getProperty("jd.bury.url", DEFAULT_UPLOAD_URL);
    }
}
