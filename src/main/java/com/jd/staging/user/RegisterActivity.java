/*
 * Registration screen that only inflates its layout through the inherited onCreate.
 */
package com.jd.staging.user;

import android.os.Bundle;

import com.jd.staging.R;

public class RegisterActivity extends ThirdPartyLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_register);
    }
}
