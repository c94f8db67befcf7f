/*
 * Response whose payload is the freight amount; getFreight returns null when no payload is set.
 */
package com.jd.staging.bean;

public class FreightInfo extends ApiResp<Double> {
    public Double getFreight() {
        return getData();
    }
}
