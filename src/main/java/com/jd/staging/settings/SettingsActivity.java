/*
 * Settings menu that routes taps on four rows to their targets: a user-info request, the address
 * screen, and the feedback and about pages. initView must run after the layout is set in onCreate
 * because it looks the rows up by id.
 */
package com.jd.staging.settings;

import android.os.Bundle;
import android.view.View;

import com.jd.staging.R;
import com.jd.staging.api.ApiUser;
import com.jd.staging.bean.MeInfo;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.user.address.AddressActivity;
import com.jd.staging.utils.Dlog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends AnalyseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_settings);
        initView();
    }

    /**
     * All four rows share this activity as their listener, so onClick tells them apart by view id.
     */
    private void initView(){
        findViewById(R.id.tv_personal_info).setOnClickListener(this);
        findViewById(R.id.tv_personal_address).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        findViewById(R.id.rl_personal_about).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if(R.id.tv_personal_info == viewId){
            // The personal-info row sends ApiUser.postUserHeaderPic; its callback only writes
            // debug log lines for either outcome.
            ApiUser.postUserHeaderPic(new Callback<MeInfo>() {
                @Override
                public void onResponse(Call<MeInfo> call, Response<MeInfo> response) {
                    Dlog.e("onResponse 1");
                }

                @Override
                public void onFailure(Call<MeInfo> call, Throwable t) {
                    Dlog.e("onResponse 2");
                }
            });
        }else if(R.id.tv_personal_address == viewId){
            // The remaining rows open screens through gotoActivity with the target class.
            AddressActivity.gotoActivity(SettingsActivity.this, AddressActivity.class);
        }else if(R.id.tv_feedback == viewId){
            FeedbackActivity.gotoActivity(SettingsActivity.this, FeedbackActivity.class);
        }else if(R.id.rl_personal_about == viewId){
            AboutActivity.gotoActivity(SettingsActivity.this, AboutActivity.class);
        }
    }
}
