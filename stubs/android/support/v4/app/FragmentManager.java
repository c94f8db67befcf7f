// Stand-in for the Android support library's FragmentManager: hands on to the platform's manager.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class FragmentManager {
    final android.app.FragmentManager mManager;

    public FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return mManager.beginTransaction();
    }
}
