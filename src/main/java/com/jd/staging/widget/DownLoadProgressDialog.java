/*
 * Downloads an APK through the system DownloadManager while showing its progress, then launches
 * the installer. show starts the download; a single-thread scheduler posts a message every 10 ms
 * to a Handler, which queries the download and moves the bar until the byte counts meet. A
 * completion receiver checks the status, fills the bar, reveals the hidden install button and
 * starts the install, while onStop cancels polling, shuts the scheduler down and unregisters the
 * receiver. downloadId, downloadManager and future are set in startDownloadApk, so the handler and
 * receiver rely on show having run.
 */
package com.jd.staging.widget;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.staging.R;
import com.jd.staging.utils.Constants;
import com.jd.staging.utils.FileUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 显示app下载进度，下载完后，点击，可以安装
 */
public class DownLoadProgressDialog extends ProgressDialog {

    /**
     * The only message code the handler acts on; any other code is ignored.
     */
    private final int QUERY = 1;
    private Handler mHandler;
    private String version;
    private String apkUrl;
    private Activity context;
    private BroadcastReceiver mDownloadReceiver;

    private File downFile;

    public DownLoadProgressDialog(Activity context, String title, String version,String apkUrl, boolean cancleable,
                                  boolean cancleOnTouchOutSide) {
        super(context);
        this.context = context;
        this.version = version;
        this.apkUrl=apkUrl;
        setTitle(title);
        setProgressStyle(DownLoadProgressDialog.STYLE_HORIZONTAL);
        setCanceledOnTouchOutside(cancleOnTouchOutSide);
        setCancelable(cancleable);
        setButton(DialogInterface.BUTTON_POSITIVE, "\u70b9\u51fb\u5b89\u88c5", (dialog, which) -> {
            try {
                // Looks up the field mShowing declared three superclasses above the dialog's
                // runtime class; any failure is only printed, and the install below still runs.
                Field field = dialog.getClass().getSuperclass()
                        .getSuperclass()
                        .getSuperclass()
                        .getDeclaredField(
                                "mShowing");
                field.setAccessible(true);
                //   将mShowing变量设为false，表示对话框已关闭
                field.set(dialog, false);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (downFile != null) {
                // Uses the constructor's context argument, which stays usable after onStop clears
                // the field.
                startInstallApk(context, downFile);
            }
        });

        setProgress(0);
        // Built without a Looper, so it runs on the thread that created the dialog, and the
        // scheduler thread reaches the views only through messages.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case QUERY: {
                        query = new DownloadManager.Query().setFilterById(downloadId);
                        Cursor cursor = downloadManager.query(query);
                        if (cursor != null && cursor.moveToFirst()) {

                            //已经下载的字节数
                            long current = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            //安装包总大小
                            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            cursor.close();
                            // Progress is a whole percentage: 3,000,000 of 12,000,000 bytes gives
                            // 300,000,000 / 12,000,000 = 25; a total of 0 is skipped so nothing is
                            // divided by zero.
                            if (total != 0) {
                                //相除，乘以100得到进度的百分比
                                int progress = (int) (current * 100 / total);
                                setProgress(progress);
                            }
                            // Stops the polling once the downloaded bytes reach the total;
                            // completion itself is still handled by the receiver.
                            if (total == current) {
                                future.cancel(true);
                            }

                        } else if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                }

                return true;
            }
        });
    }


    public DownLoadProgressDialog(Activity context, String title, String apkUrl) {

        this(context, title, "new",apkUrl, false, true);
    }

    @Override
    public void show() {
        super.show();
        // Must follow super.show(), since the button exists only once the dialog is built; it
        // stays hidden until the receiver sees a successful download.
        getButton(BUTTON_POSITIVE).setVisibility(View.GONE);
        startDownloadApk(version, apkUrl);
    }

    private DownloadManager.Query query;

    private long downloadId;
    private DownloadManager downloadManager;

    private void startDownloadApk(String version, String apkUrl) {
        // The file name comes from version, so the short constructor's "new" ends up in the name
        // of the file in the public Downloads folder.
        String apkName = "jd_meishi_" + version + ".apk";
        String local = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS+"/" + apkName;
        File file = new File(local);
        // A leftover file of that name is deleted before the request below targets the same name.
        if (file.exists()) {
            FileUtils.deleteFile(local);
        }

        downFile = new File(local);

        //创建下载管理者
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        //创建下载请求
        Uri u = Uri.parse(apkUrl);
        DownloadManager.Request request = new DownloadManager.Request(u);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        request.setTitle(context.getString(R.string.app_name));
        request.setDescription("\u6b63\u5728\u4e0b\u8f7d...");
        // The system notification appears only when the download finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
        request.setMimeType(Constants.MIMETYPE_APK);
        downloadId = downloadManager.enqueue(request);// 返回id标识
        // The receiver gets every completion broadcast; onReceive filters them by downloadId.
        context.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        // Polls every 10 ms with no initial delay; each tick only posts a QUERY message, and the
        // handler does the query.
        future = scheduledExecutorService.scheduleAtFixedRate(() -> {
            Message msg = mHandler.obtainMessage();
            msg.what = QUERY;
            mHandler.sendMessage(msg);
        }, 0L, 10L, TimeUnit.MILLISECONDS);
    }


    Future<?> future;
    ScheduledExecutorService scheduledExecutorService;

    /**
     * Runs whenever the shown dialog goes away, cancelled or dismissed: stops the progress query
     * and the completion receiver.
     */
    @Override
    protected void onStop() {
        if (future != null) {
            if (!future.isCancelled()) {
                future.cancel(true);
            }
        }
        if (scheduledExecutorService != null) {
            if (!scheduledExecutorService.isShutdown()) {
                scheduledExecutorService.shutdown();
            }
        }
        if (downloadCompleteReceiver != null) {
            // Unregistered before context is cleared, since unregistering needs it.
            context.unregisterReceiver(downloadCompleteReceiver);
        }
        // Cleared so the dialog no longer holds the activity; the receiver and the button use
        // their own context references.
        context = null;
        super.onStop();
    }

    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // A failed or cancelled download also broadcasts completion; only a successful one
            // completes the progress and offers the install. Other downloads are not looked up.
            Cursor cursor = downId == downloadId
                    ? downloadManager.query(new DownloadManager.Query().setFilterById(downloadId)) : null;
            boolean successful = cursor != null && cursor.moveToFirst() && cursor.getInt(
                    cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            if (cursor != null) {
                cursor.close();
            }
            if (downId == downloadId && successful) {
                // Set to 100 here so the bar ends full even if the last poll did not report every
                // byte.
                DownLoadProgressDialog.this.setProgress(100);
                if (downFile != null) {
                    if (getButton(BUTTON_POSITIVE) != null) {
                        getButton(BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                    }
                    // Uses the context passed to onReceive, not the dialog's field.
                    startInstallApk(context, downFile);
                }
            }
        }
    };

    /**
     * Opens the file through ACTION_VIEW with the APK MIME type; FLAG_ACTIVITY_NEW_TASK is needed
     * because the caller's context may not be an activity, as with the receiver's.
     */
    private static void startInstallApk(Context context, File file) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(file), Constants.MIMETYPE_APK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
