package com.jd.staging.update;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.jd.staging.widget.DownLoadProgressDialog;

public class UpdateHelper {
    public static void checkUpdate(Activity activity) {
    }

    /**
     * The dialog can't be dismissed without a button. In forced mode the negative button finishes
     * the activity. Otherwise it only closes the dialog.
     */
    private static void showUpdateDialog(Activity activity, boolean force, String version, String title,
                                         String content, String url) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setNegativeButton(force ? "退出" : "取消", (d, which) -> {
            if (force) {
                activity.finish();
            }
        });
        dialog.setPositiveButton("立即更新", (d, which) -> {
            DownLoadProgressDialog downloadingDlg = new DownLoadProgressDialog(activity, "正在下载...", version, url, false, false);
            downloadingDlg.show();
        });
        dialog.show();
    }

    /**
     * Returns true only when newVersion is strictly higher, and false if either is empty. A longer
     * dot segment wins, and equal-length segments compare as text. So "1.10" beats "1.9". If all
     * shared segments are equal, more segments wins: "1.2.1" beats "1.2".
     */
    private static boolean compareVersion(String newVersion, String curVersion) {
        boolean ret = false;
        if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(curVersion)) {
            return ret;
        }
        String[] newVerArray = newVersion.split("\\.");
        String[] curVerArray = curVersion.split("\\.");
        int minLength = Math.min(newVerArray.length, curVerArray.length);
        int curValue = 0;
        for (int i = 0; i < minLength; i++) {
            curValue = newVerArray[i].length() - curVerArray[i].length();
            if (curValue != 0) {
                break;
            }
            curValue = newVerArray[i].compareTo(curVerArray[i]);
            if (curValue != 0) {
                break;
            }
        }
        if (curValue == 0) {
            curValue = newVerArray.length - curVerArray.length;
        }
        if (curValue > 0) {
            ret = true;
        }
        return ret;
    }

}
