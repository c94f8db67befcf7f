// Stand-in for the Tango client library loader: the Tango native library is absent on this machine,
// so it reports not loaded unless a test says otherwise.
package com.google.atap.tango;

public class TangoClientLibLoader {
    private static boolean sLoaded = false;

    public static boolean loadedSuccessfully() {
        return sLoaded;
    }

    /** For tests: pretend the native library loaded. */
    public static void setLoadedForTest(boolean loaded) {
        sLoaded = loaded;
    }
}
