/*
 * Collects a feedback message and optional contact text and submits them through ApiRoot when the
 * title bar's right action is tapped.
 */
package com.jd.staging.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jd.staging.R;
import com.jd.staging.api.ApiRoot;
import com.jd.staging.bean.FeedbackInfo;
import com.jd.staging.common.AnalyseActivity;
import com.jd.staging.utils.NetworkCallback;
import com.jd.staging.utils.TitleBarHelper;
import com.jd.staging.utils.ToastHelper;

import java.io.IOException;

public class FeedbackActivity extends AnalyseActivity {

    /**
     * Both fields are bound in onCreate and read only in submit.
     */
    private EditText mEtMessage;
    private EditText mEtContact;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.activity_feedback);
        TitleBarHelper.setRightAction(this, "提交", (v)-> {
            submit();
        });

        mEtMessage = (EditText)findViewById(R.id.et_message);
        mEtContact = (EditText)findViewById(R.id.et_contact);
    }

    private void submit(){
        String message = mEtMessage.getEditableText().toString();
        // An empty message stops the submission with a prompt; the contact field may be empty.
        if(TextUtils.isEmpty(message)){
            ToastHelper.show("请填写您的建议");
            return;
        }

        String contact = mEtContact.getEditableText().toString();
        ApiRoot.submitFeedback(message, contact, new NetworkCallback<FeedbackInfo>() {
            @Override
            public void onFailure(IOException e) {
            }

            @Override
            public void onResponse(FeedbackInfo info) {
                // The server reply carries its own success flag; otherwise its error code and
                // message are shown together in a toast.
                if(info.isSuccess()){
                    ToastHelper.show("提交成功,谢谢您的反馈!");
                } else{
                    ToastHelper.show("提交错误:" + info.getErrCode() + "," + info.getErrMsg());
                }
            }
        });


    }
}
