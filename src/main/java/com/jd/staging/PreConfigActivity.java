/*
 * Lets the user preset checkout details: a bank card, shown in a row that opens card selection,
 * and a bill title typed into a text field. The values live in AppConfig. The card title is
 * re-read after a selection result, and every text edit rewrites the stored bill info. On open, a
 * toast warns about the first missing preset, checking the address before the card.
 */
package com.jd.staging;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.staging.cart.CheckoutActivity;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.utils.AppConfig;
import com.jd.staging.utils.Constants;
import com.jd.staging.utils.ToastHelper;

public class PreConfigActivity extends AnalyseActivity {

    private TextView mTvPayType;
    private CheckBox mCbEcleBill;
    private EditText mEtBillTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.activity_pre_config);
        mTvPayType = (TextView) findViewById(R.id.tv_paytype);
        findViewById(R.id.ll_paytype).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckoutActivity.gotoSelectJdBandCard(PreConfigActivity.this);
            }
        });
        refreshPreConfigPayCard();
        mEtBillTitle = (EditText) findViewById(R.id.et_bill_title);
        mCbEcleBill = (CheckBox) findViewById(R.id.cb_elec_bill);
        mEtBillTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves the whole bill record on every edit: the new title, the checkbox state at
                // that moment and the stored mobile unchanged.
                AppConfig.savePreConfigBillInfo(s.toString(), mCbEcleBill.isChecked(), AppConfig.getPreConfigBillMobile());
            }
        });
        checkPreConfigInfo();
    }

    private void checkPreConfigInfo() {
        String msg = null;
        // An address id of 0 means no address is set. Only one message is shown, so a missing card
        // is reported only once an address exists.
        if (AppConfig.getPreConfigAddressInfo().getAddressId() == 0) {// 检测是否设置收货地址
            msg = "请选择收货地址";
        } else if (TextUtils.isEmpty(AppConfig.getPreConfigJdPayCardTitle())) {// 检测是否设置支付方式
            msg = "请选择京东支付银行卡";
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.show(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQ_CODE_ADDRESS && resultCode == RESULT_OK) {
        } else if (resultCode == 2000) {
            String jdBandCardInfo = data.getStringExtra("jdpay_Result");
            AppConfig.savePreConfigJdPayCardInfo(jdBandCardInfo);
            refreshPreConfigPayCard();
        }
    }

    private void refreshPreConfigPayCard() {
        String jdCardTitle = AppConfig.getPreConfigJdPayCardTitle();
        // When no card title is stored, a prompt is shown in its place.
        mTvPayType.setText(TextUtils.isEmpty(jdCardTitle) ? "请选择京东快捷支付银行卡" : jdCardTitle);
    }

}
