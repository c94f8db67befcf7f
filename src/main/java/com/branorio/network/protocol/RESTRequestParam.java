package com.branorio.network.protocol;

/**
 * A param sent to a path under its action's URL.
 */
public class RESTRequestParam extends RequestParam {
    public RequestParam param;
    public String uri;

    /**
     * Neither argument is checked; a null is stored as given.
     */
    public RESTRequestParam(RequestParam param, String uri) {
        this.param = param;
        this.uri = uri;
    }
}
