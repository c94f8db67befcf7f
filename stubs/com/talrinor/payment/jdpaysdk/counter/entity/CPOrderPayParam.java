// Stand-in for the pay SDK's order parameter (part of the SDK's billing front door).
package com.talrinor.payment.jdpaysdk.counter.entity;

import java.io.Serializable;

public class CPOrderPayParam implements Serializable {
    public String appId;
    public String payParam;
    public String topChannelId;
    public String type;
}
