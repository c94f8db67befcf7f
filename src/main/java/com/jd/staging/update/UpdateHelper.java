/*
 * Checks for an app update and offers it in a dialog. checkUpdate fetches the latest version info,
 * reads the installed versionName and passes both to compareVersion. Only a strictly newer version
 * reaches showUpdateDialog, whose confirm button opens a download progress dialog with that
 * version and URL. Network failures are ignored.
 */
package com.jd.staging.update;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.jd.staging.api.ApiRoot;
import com.jd.staging.bean.VersionInfo;
import com.jd.staging.utils.NetworkCallback;
import com.jd.staging.widget.DownLoadProgressDialog;

import java.io.IOException;

public class UpdateHelper {
    /**
     * Asks the gateway for the newest version and offers it when it is newer than the installed one.
     */
    public static void checkUpdate(Activity activity) {
        ApiRoot.getLatestVersion(new NetworkCallback<VersionInfo>() {
            @Override
            public void onResponse(VersionInfo info) {
                // A missing payload or a finishing activity ends the check, so no dialog is
                // attached to an activity that is going away.
                if (info == null || info.getData() == null || activity.isFinishing()) {
                    return;
                }
                VersionInfo latest = info.getData();
                String installed;
                try {
                    installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    // If the app's own package info cannot be read, no update is offered.
                    return;
                }
                if (compareVersion(latest.getVersion(), installed)) {
                    showUpdateDialog(activity, latest.isForce(), latest.getVersion(), latest.getTitle(), latest.getContent(), latest.getUrl());
                }
            }

            @Override
            public void onFailure(IOException exception) {
            }
        });
    }

    /**
     * The dialog cannot be dismissed with back or outside taps. With force set, the negative
     * button closes the activity, so the user must update or leave; otherwise the button only
     * dismisses the dialog.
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
     * Returns true only when newVersion is greater than curVersion. Dot-separated segments are
     * compared in order, and on a tie across the shared segments the one with more segments wins.
     * Example: 1.10.0 vs 1.9.2 has equal first segments, then 10 is longer than 9, so true; 1.2 vs
     * 1.2.0 ends at -1, so false. Empty input gives false.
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
            // Checking length before characters orders numeric segments as numbers without
            // parsing, so 10 ranks above 9 even though "10" sorts before "9" as a string.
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
