package com.jd.staging.bean;

/**
 * The newest app version on the gateway: rv holds its name, the dialog's title and text, the apk
 * address and whether updating is forced.
 */
public class VersionInfo extends ApiResp<VersionInfo> {
    /**
     * No setters: these fields are filled only when the answer is parsed.
     */
    private String version;
    private String title;
    private String content;
    private String url;
    private boolean force;

    public String getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForce() {
        return force;
    }
}
