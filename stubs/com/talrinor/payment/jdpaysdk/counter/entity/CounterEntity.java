// Stand-in for the pay SDK's cashier-desk state (part of the SDK's billing front door).
package com.talrinor.payment.jdpaysdk.counter.entity;

import java.io.Serializable;

public class CounterEntity implements Serializable {
}
