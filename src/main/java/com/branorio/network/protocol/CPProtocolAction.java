package com.branorio.network.protocol;

import java.lang.reflect.Type;

/**
 * Where a param is posted, how often it is retried and the types of its result's data, message and
 * control parts.
 */
public class CPProtocolAction {
    public String url;
    /**
     * Extra tries after the first: 0 sends once, 1 sends up to twice.
     */
    public int retry;
    public Type resultType;
    public Type messageType;
    public Type controlType;

    public CPProtocolAction(String url, Type resultType, Type messageType, Type controlType, int retry) {
        this.url = url;
        this.resultType = resultType;
        this.messageType = messageType;
        this.controlType = controlType;
        this.retry = retry;
    }
}
