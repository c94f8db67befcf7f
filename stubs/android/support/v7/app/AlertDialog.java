// Stand-in for the Android support library's AlertDialog: the platform's dialog and builder.
package android.support.v7.app;

import android.content.Context;

/**
 * The platform's dialog here, not the library's AppCompat-styled one.
 */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
