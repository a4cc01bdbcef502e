/*
 * Collects a feedback text and an optional contact and sends them, with a signed timestamp, to the
 * feedback endpoint. onCreate reads come4 from the launching intent and wires the submit button to
 * sendFeedback. sendFeedback checks the input and the network, builds info, and disables the
 * button. The subscriber re-enables it on either outcome. The screen closes only on response code
 * "0"; any other code shows the server's message and keeps the typed text for another try.
 */
package com.zennoza.gold.m152.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m000.version.AppInfo;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

/**
 * 意见反馈: the text and an optional contact go to general/feedback.php together with the device
 * and version ("info"). Opened from the rating prompt with come4 "give_start", which is sent in
 * info so the answer can be told apart from other feedback.
 */
public class AppSuggestA extends BaseACA {
    private EditText contentInput;
    private EditText contactInput;
    private View submitButton;
    private String come4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_suggest_a);
        // Null when the screen was not opened with a come4 extra; sendFeedback then puts "" as the
        // last info field.
        come4 = getIntent().getStringExtra("come4");
        contentInput = (EditText) findViewById(R.id.submitContent);
        contactInput = (EditText) findViewById(R.id.edit_phone);
        submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void sendFeedback() {
        String content = contentInput.getText().toString().trim();
        String contact = contactInput.getText().toString().trim();
        // The text is trimmed first, so a whitespace-only entry counts as empty; the contact may
        // be empty and is still sent.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入您的意见或建议");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast("网络异常,请稍后重试！");
            return;
        }
        // e.g. "Pixel 5|Android 11|V5.2.0|give_start"
        String info = Build.MODEL + "|Android " + Build.VERSION.RELEASE + "|V"
                + new AppInfo(getApplicationContext()).getVersionName() + "|" + (come4 == null ? "" : come4);
        String time = SignUtil.getTimestamp(this);
        // Disabled until the answer comes, so one tap sends one feedback.
        submitButton.setEnabled(false);
        // The signature covers "android", info, content, contact and time, in that order, so
        // changing a sent field means changing the signed string too.
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(this)
                .sendFeedback("YOUR_APP_KEY", "android", info, content, contact, time,
                        SignUtil.sign("android" + info + content + contact + time)),
                new Subscriber<RestModel.CommonResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // Re-enabled on failure so the user can retry without retyping.
                        submitButton.setEnabled(true);
                        showToast("提交失败，网络连接异常");
                    }

                    @Override
                    public void onNext(RestModel.CommonResponse response) {
                        submitButton.setEnabled(true);
                        // Only code "0" counts as success; finishing here discards the typed text.
                        if ("0".equals(response.getCode())) {
                            showToast("提交成功，感谢您的反馈");
                            finish();
                        } else {
                            showToast(response.getMsg());
                        }
                    }
                });
    }
}
