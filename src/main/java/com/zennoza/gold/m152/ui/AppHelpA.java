package com.zennoza.gold.m152.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的帮助 (from the settings screen, event "CONTACT"): call the support line, write a mail, or
 * open the feedback form. The rows are those of the older contact screen B1005OurContact.
 */
public class AppHelpA extends BaseACA implements View.OnClickListener {
    private String servicePhone = "000-00000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_help_a);
        findViewById(R.id.tv_phone).setOnClickListener(this);
        findViewById(R.id.tv_email).setOnClickListener(this);
        findViewById(R.id.tv_suggust).setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone:
                // ACTION_DIAL only fills in the number; the user places the call.
                open(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone)), "您的设备不能打电话");
                break;
            case R.id.tv_email:
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.email_address)));
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " 意见反馈");
                open(Intent.createChooser(email, "请选择邮件类应用"), "无邮件账户，请设置邮件账户来发送电子邮件");
                break;
            case R.id.tv_suggust:
                startActivity(new Intent(this, AppSuggestA.class));
                break;
        }
    }

    private void open(Intent intent, String failMessage) {
        try {
            startActivity(intent);
        } catch (Exception e) {
            showToast(failMessage);
        }
    }
}
