// Stand-in for the Tango service client (a device this machine lacks): only its status check.
package com.google.atap.tangoservice;

public class Tango {
    public static final int SUCCESS = 0;
    public static final int ERROR = -1;

    /** Throws the Tango exception for a failed status; SUCCESS passes. */
    public static void throwTangoExceptionIfNeeded(int status) {
        if (status != SUCCESS) {
            throw new TangoErrorException("Tango status " + status);
        }
    }
}
