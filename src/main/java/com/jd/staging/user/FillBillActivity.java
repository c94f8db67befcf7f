/*
 * Lets a logged-in user set invoice preferences: paper or electronic, and optionally a company
 * title with a mobile number. onCreate prefills the form from AppConfig, and the company radio
 * button shows or hides the company fields. The title bar save action validates the input, writes
 * the choices back to AppConfig and finishes with RESULT_OK. gotoFillBill is the entry point and
 * checks login first.
 */
package com.jd.staging.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jd.staging.R;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.common.LoginCommon;
import com.jd.staging.utils.AppConfig;
import com.jd.staging.utils.Constants;
import com.jd.staging.utils.TitleBarHelper;
import com.jd.staging.utils.ToastHelper;

public class FillBillActivity extends AnalyseActivity {
    private RadioButton mRbCompany;
    private RadioButton mRbPaper;
    private EditText mEtComanyName;
    private EditText mEtMobile;
    private View mLayoutCompany;

    @Override
    public String getPageName() {
        return "填写发票页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.activity_fill_bill);

        // Saving is reached only through this title bar action; leaving by back returns the
        // default canceled result.
        TitleBarHelper.setRightAction(this, "保存", v -> saveBill());

        mLayoutCompany = findViewById(R.id.ll_bill_company);
        mRbCompany = findViewById(R.id.rb_bill_company);
        // Unchecking company hides the fields but keeps their text, which is read only if company
        // is checked at save time.
        mRbCompany.setOnCheckedChangeListener((compoundButton, checked) ->
                mLayoutCompany.setVisibility(checked ? View.VISIBLE : View.GONE));
        mEtComanyName = findViewById(R.id.tv_bill_comp_name);
        mEtMobile = findViewById(R.id.tv_bill_mobile);
        mRbPaper = findViewById(R.id.rb_bill_paper);

        String companyName = AppConfig.getPreConfigBillTitle();
        String mobile = AppConfig.getPreConfigBillMobile();

        // Company mode is restored only when both a title and a mobile were stored.
        if (!TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(mobile)) {
            mRbCompany.setChecked(true);
            mEtComanyName.setText(companyName);
            mEtMobile.setText(mobile);
            mLayoutCompany.setVisibility(View.VISIBLE);
        }

        // A stored electronic flag leaves the layout's default choice, while false selects paper.
        if (!AppConfig.getPreConfigBillIsElec()) {
            mRbPaper.setChecked(true);
        }
    }

    private void saveBill() {
        // For a personal invoice, empty strings are saved for the title and mobile, clearing any
        // earlier company details.
        String companyName = "";
        String mobile = "";
        if (mRbCompany.isChecked()) {
            companyName = mEtComanyName.getEditableText().toString();
            mobile = mEtMobile.getEditableText().toString();
            if (TextUtils.isEmpty(companyName)) {
                ToastHelper.show("请填写公司名称");
                return;
            } else if (TextUtils.isEmpty(mobile)) {
                ToastHelper.show("请填写手机号");
                return;
            } else if (!checkPhone(mobile)) {
                ToastHelper.show("手机号格式错误");
                return;
            }
        }

        // The electronic flag is stored as the inverse of the paper button.
        AppConfig.savePreConfigBillInfo(companyName, !mRbPaper.isChecked(), mobile);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * String.matches needs the whole input to match, so this accepts exactly 11 digits starting
     * with 1: 13800000000 passes, while 1380000000 and +8613800000000 fail. A null phone throws;
     * saveBill calls it only with non-empty text.
     */
    public static boolean checkPhone(String phone) {
        return phone.matches("^1[0-9]{10}");
    }

    public static void gotoFillBill(Activity activity) {
        // Without a login, the login screen opens instead and this page is not shown. The caller
        // gets RESULT_OK under REQ_CODE_FILL_BILL only after a successful save.
        if (LoginCommon.isLogin()) {
            Intent intent = new Intent(activity, FillBillActivity.class);
            activity.startActivityForResult(intent, Constants.REQ_CODE_FILL_BILL);
        } else {
            LoginCommon.gotoLogin(activity);
        }
    }
}
