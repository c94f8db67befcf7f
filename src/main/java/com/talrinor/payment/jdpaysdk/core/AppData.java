package com.talrinor.payment.jdpaysdk.core;

import java.io.Serializable;

/**
 * The SDK's app state that survives an activity being recreated (saved and restored through
 * SdkEnvironment): the merchant app id.
 */
public class AppData implements Serializable {
    /**
     * Any field added must itself be Serializable, or saving fails.
     */
    public String appId;
}
