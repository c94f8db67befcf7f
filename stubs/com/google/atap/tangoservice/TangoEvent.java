// Stand-in for the Tango service's event record (a device this machine lacks).
package com.google.atap.tangoservice;

public class TangoEvent {
    public String eventKey;
    public String eventValue;
}
