// Stand-in for the Oculus VR service library on the phone: the service counts as present when its
// package is installed.
package com.oculus.svclib;

import android.content.pm.PackageManager;

public class OVR {
    public static final String SERVICE_PACKAGE = "com.oculus.systemdriver";

    public enum ServiceState {
        AVAILABLE, NOT_FOUND
    }

    public static ServiceState getServiceAvailability(PackageManager pm) {
        try {
            pm.getPackageInfo(SERVICE_PACKAGE, 0);
            return ServiceState.AVAILABLE;
        } catch (PackageManager.NameNotFoundException e) {
            return ServiceState.NOT_FOUND;
        }
    }
}
