/*
 * Downloads an update APK through the system DownloadManager and, once a download finishes, opens
 * the installer if the file matches the running app. Each start enqueues a download into the
 * public Downloads folder. One completion receiver is created on the first start and kept in a
 * field, and it serves every queued download until onDestroy unregisters it. When a completed
 * download has a local file, the receiver checks its package name and signatures, may launch the
 * installer, and then stops the service.
 */
package com.jd.staging.update;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.jd.staging.R;
import com.jd.staging.utils.Constants;
import com.jd.staging.utils.FileUtils;

import java.io.File;
import java.util.Arrays;

/**
 * 下载
 */
public class DownloadingService extends Service {
    /**
     * Intent extra keys read by onStartCommand; the version only shapes the local file name and
     * the URL is the download source.
     */
    public static final String PARAMS_APK_URL = "apk_url";
    public static final String PARAMS_VERSION = "version";
    /**
     * Created lazily in startDownloadApk and registered once; set back to null after unregistering
     * so it is not unregistered twice.
     */
    private BroadcastReceiver mDownloadReceiver;

    /**
     * Every start with an intent enqueues a new download from the version and URL extras.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int retVal = super.onStartCommand(intent, flags, startId);
        // A sticky restart after the process was killed brings no intent, and nothing to download.
        if (intent == null) {
            return retVal;
        }

        String version = intent.getStringExtra(PARAMS_VERSION);
        String path = intent.getStringExtra(PARAMS_APK_URL);
        startDownloadApk(version, path);
        return retVal;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startDownloadApk(String version, String apkUrl) {
        // For version 2.1.0 the file is jdvr_2.1.0.apk under the external storage Downloads
        // directory, the same place the request below writes to.
        String fileName = "jdvr_" + version + ".apk";
        String localFileName = Environment.getExternalStorageDirectory().getPath() + "/"
                + Environment.DIRECTORY_DOWNLOADS + "/" + fileName;

        // A file left by an earlier download of the same version is removed first, so the new
        // download takes that exact name.
        File file = new File(localFileName);
        if (file.exists()) {
            FileUtils.deleteFile(localFileName);
        }

        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(apkUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setTitle(getString(R.string.app_name));
        request.setDescription("正在下载...");
        // The notification stays visible while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType(Constants.MIMETYPE_APK);

        // The id returned by enqueue is not kept; completion is handled only through the id
        // carried by each broadcast.
        downloadManager.enqueue(request);

        // Later starts reuse the receiver already registered, so several queued downloads share
        // it.
        if (mDownloadReceiver == null) {
            mDownloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    DownloadManager dm = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
                    // 检查下载是否完成
                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        // A missing id falls back to 0; if the query finds no row, moveToFirst
                        // fails and nothing is installed, but the cursor is still closed.
                        long refId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                        query.setFilterById(refId);
                        Cursor c = dm.query(query);
                        if (c.moveToFirst()) {
                            String path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                            if (path != null) {
                                File apkFile = new File(path);
                                // The installer opens only for an APK with this app's package name
                                // and signatures; otherwise the file stays in Downloads.
                                if (hasSameSignature(context, apkFile)) {
                                    startInstallApk(context, apkFile);
                                }
                                // The service stops after any completed download that has a local
                                // file, whether or not the installer opened, which also leads to
                                // onDestroy unregistering the receiver.
                                stopSelf();
                            }
                        }
                        c.close();
                    }
                }
            };
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            registerReceiver(mDownloadReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownloadReceiver != null) {
            unregisterReceiver(mDownloadReceiver);
            mDownloadReceiver = null;
        }
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has the running
     * app's package name, and its signature array equals the installed one in length and order; a
     * parse or lookup failure gives false.
     */
    private static boolean hasSameSignature(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the context here is the receiver's, not an
     * activity.
     */
    private static void startInstallApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), Constants.MIMETYPE_APK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
