package com.jd.staging.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {
    /**
     * Asks to confirm: the listener runs only on "确定"; "取消" just closes the dialog.
     */
    public static void showConform(Context context, String title, String message, DialogInterface.OnClickListener onConfirm) {
        // Shown at once; the context must be able to host a dialog window, such as an Activity.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", null)
                .show();
    }
}
