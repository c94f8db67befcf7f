// Stand-in for the Tango service's error (a device this machine lacks).
package com.google.atap.tangoservice;

public class TangoErrorException extends RuntimeException {
    public TangoErrorException(String message) {
        super(message);
    }
}
