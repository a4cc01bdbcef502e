/*
 * Shows two per-category push switches, each bound by index to a category code and kept in step
 * with push-server tags. onCreate registers with the push service when no registration id exists,
 * then builds the switches at once; on registration success the enabled categories are sent as
 * tags and push is enabled, which re-syncs the switches from the preferences. Every onResume
 * checks the system notification permission and, if it is off, shows a dialog whose cancel button
 * closes this screen.
 */
package com.zennoza.gold.m152.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.account.AccountUtils;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m152.constants.NewsCategoryCodes;
import com.zennoza.gold.m152.util.AppUtils;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

public class AppSettingNotifyA extends BaseACA {
    private Context context;
    private SwitchCompat[] switches;
    /**
     * Message 273 checks every switch; it needs initSwitches to have filled switches first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // check all notify switches
                case 273:
                    for (int i = 0; i < switches.length; i++) {
                        switches[i].setChecked(true);
                    }
                    break;
            }
        }
    };
    /**
     * Parallel to soundRes: entry i of one pairs with entry i of the other, and the first two
     * entries both give warn01.
     */
    private int[] radioIds = {R.id.rb_sound0, R.id.rb_sound01, R.id.rb_sound02,
            R.id.rb_sound03, R.id.rb_sound04, R.id.rb_sound05, R.id.rb_sound06
    };
    private int[] soundRes = {R.raw.warn01, R.raw.warn01, R.raw.warn02,
            R.raw.warn03, R.raw.warn04, R.raw.warn05, R.raw.warn06
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Checked on every resume, so returning from the system settings with notifications still
        // off shows the dialog again.
        if (!AppUtils.isNotificationEnabled(context)) {
            showDialogToSettings(getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_setting_notify_a);
        context = this;
        registerPush();
    }

    private void registerPush() {
        // Registration is attempted only when no registration id is held; either way initSwitches
        // runs right away, before any callback, so enablePush finds the switches already built.
        if (TextUtils.isEmpty(PushAgent.getInstance(context).getRegistrationId())) {
            PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    String tags = "";
                    for (int i = 0; i < NewsCategoryCodes.categoryCodes.length; i++) {
                        String tag = NewsCategoryCodes.categoryCodes[i];
                        if (PreferenceUtil.isNotifyEnabledFor(context, tag)) {
                            tags += "|" + tag;
                        }
                    }
                    // The leading separator is removed. Example: enabled codes A and C give
                    // "|A|C", then "A|C", then ["A","C"]. With no enabled code, tagList is ""
                    // and split returns a single empty string.
                    String tagList = tags.replaceFirst("\\|", "");
                    // The result is ignored, and enablePush is called right after update returns
                    // rather than from its callback.
                    PushAgent.getInstance(context).getTagManager().update(
                            new TagManager.TCallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, ITagManager.Result result) {

                                }
                            }, tagList.split("\\|"));
                    enablePush();
                }

                @Override
                public void onFailure(String errCode, String errDesc) {

                }
            });
        }
        initSwitches();

    }

    private void enablePush() {
        PushAgent.getInstance(context).enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                // Resets each switch to its saved flag; a switch whose state changes this way runs
                // its listener and sends the matching tag add or delete.
                for (int i = 0; i < switches.length; i++) {
                    switches[i].setChecked(PreferenceUtil.isNotifyEnabledFor(getContext(), NewsCategoryCodes.categoryCodes[i]));
                }
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                // With no stored device token the failure is shown as a dialog; with a token
                // present only a toast is shown.
                if (AccountUtils.getDeviceToken(context).equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("开启失败")
                            .setMessage("请检查网络或稍后再试")
                            .setCancelable(true)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                } else {
                    MyApplication.setToast("已打开");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initSwitches() {
        // Two switches, bound to categoryCodes[0] and categoryCodes[1]; each one's saved state is
        // applied before its listener is attached.
        switches = new SwitchCompat[]{
                (SwitchCompat) findViewById(R.id.switch_notify_news),
                (SwitchCompat) findViewById(R.id.switch_notify_calendar),
        };
        final PushAgent pushAgent = PushAgent.getInstance(context);
        for (int i = 0; i < switches.length; i++) {
            final String tag = NewsCategoryCodes.categoryCodes[i];
            switches[i].setChecked(PreferenceUtil.isNotifyEnabledFor(context, tag));
            switches[i].setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The saved flag follows the server reply: a failed add saves false and a
                    // failed delete saves true, whatever the switch shows.
                    if (isChecked) {
                        pushAgent.getTagManager().add(
                                new TagManager.TCallBack() {
                                    @Override
                                    public void onMessage(boolean isSuccess, ITagManager.Result result) {
                                        PreferenceUtil.setNotifyEnabledFor(context, tag, isSuccess);
                                    }
                                }, tag);
                    } else {
                        pushAgent.getTagManager().delete(
                                new TagManager.TCallBack() {
                                    @Override
                                    public void onMessage(boolean isSuccess, ITagManager.Result result) {
                                        PreferenceUtil.setNotifyEnabledFor(context, tag, !isSuccess);
                                    }
                                }, tag);
                    }
                }
            });
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch; confirming opens this app's
     * details page, while cancelling also finishes the activity, so the screen does not stay open
     * with notifications blocked.
     */
    public void showDialogToSettings(final Context context) {
        new android.app.AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("　　请前往系统设置开启本应用通知")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        openAppSettings();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    private void openAppSettings() {
        // The package: URI with this app's own package name targets its details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
