/*
 * Hosts the address list screen: onCreate places an AddressFragment in the fl_fragment container,
 * and gotoAddressList opens this screen for a result when the user is logged in, or sends them to
 * login otherwise.
 */
package com.jd.staging.user.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jd.staging.R;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.common.LoginCommon;
import com.jd.staging.utils.Constants;

public class AddressActivity extends AnalyseActivity {

    private Fragment mFragment;

    @Override
    public String getPageName() {
        return "地址列表页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_address);

        mFragment = AddressFragment.newInstance();
        // replace rather than add, so the container holds only this one fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, mFragment).commit();
    }

    public static void gotoAddressList(Activity activity) {
        if (LoginCommon.isLogin()) {
            Intent intent = new Intent(activity, AddressActivity.class);
            // The caller must match REQ_CODE_ADDRESS in onActivityResult.
            activity.startActivityForResult(intent, Constants.REQ_CODE_ADDRESS);
        } else {
            // No AddressActivity is started on this branch, so no address result comes back from
            // it.
            LoginCommon.gotoLogin(activity);
        }
    }

}
