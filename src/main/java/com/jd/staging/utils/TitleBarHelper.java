/*
 * Configures the TitleBar with id title_bar in an activity's layout: its title, a back action that
 * finishes the activity, and a named right-hand action. Each call looks the view up again, so the
 * layout must already be set and must contain that view.
 */
package com.jd.staging.utils;

import android.app.Activity;
import android.view.View;

import com.jd.staging.R;
import com.jd.staging.widget.TitleBar;

public class TitleBarHelper {
    public static void setTitle(Activity activity, String title) {
        TitleBar titleBar = (TitleBar) activity.findViewById(R.id.title_bar);
        titleBar.setTitle(title);
    }

    public static void setBack(Activity activity) {
        TitleBar titleBar = (TitleBar) activity.findViewById(R.id.title_bar);
        titleBar.setLeftClickListener(v -> activity.finish());
    }

    public static void setRightAction(Activity activity, String actionName, View.OnClickListener listener) {
        TitleBar bar = (TitleBar) activity.findViewById(R.id.title_bar);
        bar.setAction(actionName, listener);
    }
}
