package com.branorio.network.protocol;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * A built HTTP request with the number of retries its action allows.
 */
public class Request {
    public final HttpEntityEnclosingRequestBase httpRequest;
    /**
     * Extra tries after the first; execute sends up to retry + 1 times.
     */
    public final int retry;

    public Request(HttpEntityEnclosingRequestBase httpRequest, int retry) {
        this.httpRequest = httpRequest;
        this.retry = retry;
    }
}
