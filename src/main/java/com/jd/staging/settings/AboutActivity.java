/*
 * Shows the app version and offers three actions: rating the app in a store, reading the privacy
 * page in WebViewActivity, and sharing a store link as plain text. onCreate wires all three views
 * to the one onClick dispatcher.
 */
package com.jd.staging.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.staging.R;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.utils.ToastHelper;
import com.jd.staging.web.WebViewActivity;

public class AboutActivity extends AnalyseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.activity_about);
        String version = "";
        try {
            // If the package lookup fails the version stays empty, so the label shows only its
            // prefix.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((TextView)findViewById(R.id.tv_about_version)).setText("版本:" + version);
        findViewById(R.id.tv_goto_rate).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_private).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if(R.id.tv_goto_rate == viewId){
            gotoAppStore();
        }else if(R.id.tv_private == viewId ){
            String urlPrivate = "http://vendor.example/share/page/zhengce.html";
            String namePrivate = "隐私声明";
            WebViewActivity.gotoWebPage(AboutActivity.this, namePrivate, urlPrivate, false);
        }else if(R.id.tv_share == viewId){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text is the app name followed by a store details URI built from this
            // package name.
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " market://details?id=" + getPackageName());
            // The chooser lets the user pick the sharing app each time.
            startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
        }
    }

    private void gotoAppStore(){
        try {
            // Any exception, such as no activity handling the market scheme, is caught and
            // reported with a toast.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastHelper.show("没有可以打分的应用商店，感谢支持！");
        }
    }

}
