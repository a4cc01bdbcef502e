package com.zennoza.gold.m152.ui;

import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.account.AccountUtils;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m152.constants.NewsCategoryCodes;
import com.zennoza.gold.m152.util.AppUtils;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 推送设置: three checks of what a push needs (1 the system permission for notifications, 2 the
 * push registration, i.e. a stored device token, 3 the app's own notify switch and categories),
 * each with a state and a hint, and a test row that shows a notification at once.
 */
public class AppPushSettingA extends BaseACA {
    TextView title;
    Toolbar myAwesomeToolbar;
    TextView check1;
    TextView info1;
    LinearLayout layout1;
    TextView check2;
    TextView info2;
    LinearLayout layout2;
    TextView check3;
    TextView info3;
    LinearLayout layout3;
    TextView checkTest;
    TextView infoTest;
    LinearLayout layoutTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_push_setting_a);
        ButterKnife.bind(this);
        if (myAwesomeToolbar != null) {
            setSupportActionBar(myAwesomeToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        title.setText("推送设置");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Read again on every resume, so a change made in the system or app settings shows.
        showCheck(check1, info1, AppUtils.isNotificationEnabled(this), "请前往系统设置开启本应用通知");
        showCheck(check2, info2, !"".equals(AccountUtils.getDeviceToken(this)), "推送服务尚未注册，请检查网络");
        String tags = "";
        for (String tag : NewsCategoryCodes.categoryCodes) {
            if (PreferenceUtil.isNotifyEnabledFor(this, tag)) {
                tags += " " + tag;
            }
        }
        showCheck(check3, info3, PreferenceUtil.isNotifyEnabled(this) && tags.length() > 0, "请在设置中打开推送及其类别");
        if (tags.length() > 0) {
            info3.setText("已订阅:" + tags);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void showCheck(TextView check, TextView info, boolean ok, String hint) {
        check.setText(ok ? "正常" : "未开启");
        info.setText(ok ? "" : hint);
    }

    /**
     * The test row: posts a local notification; if it does not appear, one of the checks above
     * is the cause.
     */
    public void onViewClicked(View view) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.m000ht_notify_small)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("推送测试")
                .setAutoCancel(true);
        NotificationManagerCompat.from(this).notify(R.id.layout_test, builder.build());
        checkTest.setText("已发送");
        infoTest.setText("未收到通知时请检查以上各项");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
