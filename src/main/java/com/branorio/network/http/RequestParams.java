/*
 * Collects form fields in the order they are added and turns them into a UTF-8 url-encoded request
 * body.
 */
package com.branorio.network.http;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Form fields sent as a url-encoded body.
 */
public class RequestParams {
    private final List<BasicNameValuePair> mParams = new ArrayList<>();

    public void put(String name, String value) {
        // Duplicate names are kept as separate fields and are not replaced.
        mParams.add(new BasicNameValuePair(name, value));
    }

    public HttpEntity getEntity() {
        // put("a","1") followed by put("b","x y") gives the body "a=1&b=x+y". A new entity is
        // built on each call.
        return new UrlEncodedFormEntity(mParams, StandardCharsets.UTF_8);
    }
}
