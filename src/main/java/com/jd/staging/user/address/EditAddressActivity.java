/*
 * Screen for adding or editing one address: the launcher packs an address id into the launch data,
 * onCreate reads it back to choose the title, and the title-bar save action calls saveAddress.
 */
package com.jd.staging.user.address;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jd.staging.R;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.utils.TitleBarHelper;

public class EditAddressActivity extends AnalyseActivity {

    private static final String ARG_ADDRESS_ID = "address_id";

    private int mAddressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_address_edit);
        // A missing extra reads as 0, which this screen treats as a new address.
        mAddressId = getIntent().getIntExtra(ARG_ADDRESS_ID, 0);
        TitleBarHelper.setTitle(this, mAddressId == 0 ? "添加地址" : "编辑地址");
        TitleBarHelper.setRightAction(this, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
    }

    private void saveAddress() {

    }

    public static void gotoAddressEdit(Context context, int addressId) {
        Bundle data = new Bundle();
        data.putInt(ARG_ADDRESS_ID, addressId);
        // The key matches the one onCreate reads back with getIntExtra.
        gotoActivity(context, EditAddressActivity.class, data);
    }

}
