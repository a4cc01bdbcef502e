/*
 * Builds the app settings screen: a master push-notification switch with four category check
 * boxes, switches for news pictures, night mode, Wi-Fi-only pictures and live global mode, a cache
 * size label that clears on tap, a read-voice row and a widget refresh interval group. Each
 * control is first set from PreferenceUtil and only then given its listener, so loading saved
 * state writes nothing back. The master switch, the category boxes and updateNotifyAll share the
 * notify preferences and pass work through the handler. onResume reconciles the master switch with
 * the system notification permission, and onDestroy runs updateNotifyAll one last time.
 */
package com.zennoza.gold.m152.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.account.AccountUtils;
import com.zennoza.gold.core.util.CacheManager;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m152.constants.NewsCategoryCodes;
import com.zennoza.gold.m152.util.AppUtils;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

public class AppSettingA2 extends BaseACA {
    private Context context;
    private TextView cacheSizeText;
    private SwitchCompat notifySwitch;
    private CheckBox[] notifyCheckBoxes;
    TextView voiceText;
    /**
     * Last system notification permission read by refreshNotifyEnabled; onResume compares the old
     * and new value to notice a change made in the system settings while this screen was in the
     * background.
     */
    private boolean notifyEnabled = true;
    /**
     * The no-argument Handler binds to the looper of the thread that created the activity, so work
     * posted here by updateNotifyAll and the master switch listener runs on that thread, after the
     * current callback returns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // check all notify categories
                case 273:
                    for (int i = 0; i < notifyCheckBoxes.length; i++) {
                        notifyCheckBoxes[i].setChecked(true);
                    }
                    break;
                // turn the notify switch off
                case 291:
                    notifySwitch.setChecked(false);
                    // Drops any further queued copies, so several category deletions that end
                    // together turn the switch off only once.
                    handler.removeMessages(291);
                    break;
                // ask the user to enable notifications in the system settings
                case 546:
                    showDialogToSettings(getContext());
                    break;
            }
        }

    };
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Any stored voice other than VOICE_FEMALE is labelled as the male voice; reading it on
        // resume picks up a choice just made in AppSettingSoundsA.
        if(AppSettingSoundsA.VOICE_FEMALE.equals(PreferenceUtil.getLiveReadVoice(context))){
            voiceText.setText("女音");
		}else{
			voiceText.setText("男音");
		}
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }

        // Example: notifications were off when the user left for the system settings and are on
        // now, so wasEnabled is false and notifyEnabled is true; if the preference and the switch
        // are still off, checking the switch runs its listener, which shows the category layout,
        // saves the preference and requests a device token when none is stored. The reverse change
        // unchecks the switch, whose listener hides the layout and clears the preference.
        boolean wasEnabled = notifyEnabled;
        refreshNotifyEnabled();
        if (wasEnabled != notifyEnabled) {
            if (notifyEnabled && !PreferenceUtil.isNotifyEnabled(context) && !notifySwitch.isChecked()) {
                notifySwitch.setChecked(true);
            } else if (!notifyEnabled && PreferenceUtil.isNotifyEnabled(context)&& notifySwitch.isChecked()) {
                notifySwitch.setChecked(false);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Only writer of notifyEnabled; it is called just before each decision that depends on the
     * permission.
     */
    private void refreshNotifyEnabled() {
        notifyEnabled = AppUtils.isNotificationEnabled(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_setting_a2);
        // Must be set before any init call below, since each of them reads or writes preferences
        // through it.
        context = this;
        refreshNotifyEnabled();
        // Forces the saved master flag off when the system blocks notifications or no device token
        // has been stored, before initNotifySwitch reads that flag to draw the switch.
        if (!notifyEnabled || "".equals(AccountUtils.getDeviceToken(context))) {
            PreferenceUtil.setNotifyEnabled(context, false);
        }
        initNotifySwitch();
        initNewsPicSwitch();
        initLiveSettings();
        initNightSwitch();
        initWifiPicSwitch();
        initCacheSize();
        initRefreshDuration();
    }
    private void initNotifySwitch() {
        notifySwitch = (SwitchCompat) findViewById(R.id.switch_all_news_notify);
        final TextView notifySwitchText = (TextView) findViewById(R.id.tv_notifyswitch);
        final LinearLayout notifyLayout = (LinearLayout) findViewById(R.id.ll_notify);
        // Order matters: box i is bound to NewsCategoryCodes.categoryCodes[i] in initNotifyTags,
        // so the array must be filled before that call.
        notifyCheckBoxes = new CheckBox[]{
                (CheckBox) findViewById(R.id.cb_news_notify),
                (CheckBox) findViewById(R.id.cb_calendar_notify),
                (CheckBox) findViewById(R.id.cb_hq_notify),
                (CheckBox) findViewById(R.id.cb_analyst_notify)
        };
        initNotifyTags();

        // Applied before the listener is attached below, so this setChecked does not run it.
        if(PreferenceUtil.isNotifyEnabled(context)){
            notifySwitch.setChecked(true);
            notifySwitchText.setVisibility(View.GONE);
            notifyLayout.setVisibility(View.VISIBLE);
        }else {
            notifySwitch.setChecked(false);
            notifySwitchText.setVisibility(View.VISIBLE);
            notifyLayout.setVisibility(View.GONE);
        }
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    refreshNotifyEnabled();
                    // System notifications are off: the dialog is posted so it opens after this
                    // callback, and the switch is reverted, which reruns this listener with false,
                    // hides the category layout and clears the preference.
                    if (!notifyEnabled) {
                        handler.sendEmptyMessage(546);
                        notifySwitch.setChecked(false);
                    } else {
                        notifySwitchText.setVisibility(View.GONE);
                        notifyLayout.setVisibility(View.VISIBLE);
                        PreferenceUtil.setNotifyEnabled(context, true);
						// A device token is requested only when none is stored; on success it is
						// logged and saved, while a failure is ignored and the switch stays on.
						if ((AccountUtils.getDeviceToken(context).equals(""))) {
							PushAgent.getInstance(context).register(new IUmengRegisterCallback() {

									@Override
									public void onSuccess(String deviceToken) {
										MyApplication.htlog.log(
												"mPushAgent.register-----" +
														"onSuccess:," +
														"\tdeviceToken=" + deviceToken +
														",\tgetRegistrationId()=" + PushAgent.getInstance(context).getRegistrationId()
										);
										AccountUtils.setDeviceToken(context, deviceToken);
										}

									@Override
									public void onFailure(String errCode, String errDesc) {
									}
							});
                        }
                    }
                } else {
                    notifySwitchText.setVisibility(View.VISIBLE);
                    notifyLayout.setVisibility(View.GONE);
                    if (PreferenceUtil.isNotifyEnabled(context)) {
                        PreferenceUtil.setNotifyEnabled(context, false);
                    }
                }
            }
        });
    }
    /**
     * Binds each check box to a push tag on the server. The saved flag follows the server reply
     * rather than the click: a failed add saves false and a failed delete saves true, while the
     * box stays as the user left it. Only deletions call updateNotifyAll, because only a deletion
     * can leave no category enabled.
     */
    private void initNotifyTags() {
        final PushAgent pushAgent = PushAgent.getInstance(context);
        for (int i = 0; i < notifyCheckBoxes.length; i++) {
            // Throws ArrayIndexOutOfBoundsException if categoryCodes holds fewer entries than
            // there are boxes.
            final String tag = NewsCategoryCodes.categoryCodes[i];
            notifyCheckBoxes[i].setChecked(PreferenceUtil.isNotifyEnabledFor(context, tag));
            notifyCheckBoxes[i].setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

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
                                        updateNotifyAll();
                                    }
                                }, tag);
                    }
                }
            });
        }
    }
    /**
     * Scans every category code and stops i at the first one still enabled. Example: with none
     * enabled, i ends equal to the array length, and if the master switch is on, the master flag
     * is saved off and message 291 is posted to uncheck it. synchronized lets only one caller at a
     * time run the scan and its write.
     */
    public synchronized void updateNotifyAll() {
        int i = 0;
        for (; i < NewsCategoryCodes.categoryCodes.length; i++) {
            if (PreferenceUtil.isNotifyEnabledFor(context, NewsCategoryCodes.categoryCodes[i])) {
                break;
            }
        }
        if (!(i < NewsCategoryCodes.categoryCodes.length) && notifySwitch.isChecked()) {
            PreferenceUtil.setNotifyEnabled(context, false);
            handler.sendEmptyMessage(291);
        }
    }
    /**
     * Shows the saved news-picture flag, then saves each later toggle straight to PreferenceUtil;
     * the night, Wi-Fi-only and live global switches follow the same pattern.
     */
    private void initNewsPicSwitch() {
        SwitchCompat sw = (SwitchCompat) findViewById(R.id.switch_news_pic);
        if(PreferenceUtil.isNewsPicEnabled(context)){
            sw.setChecked(true);
        }else{
            sw.setChecked(false);
        }
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PreferenceUtil.setNewsPicEnabled(context, isChecked);
            }
        });
    }
    private void initNightSwitch() {
        SwitchCompat sw = (SwitchCompat) findViewById(R.id.switch_night);
        if(PreferenceUtil.isDarkMode(context)){
            sw.setChecked(true);
        }else{
            sw.setChecked(false);
        }
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PreferenceUtil.setDarkMode(context, isChecked);
            }
        });
    }
    private void initWifiPicSwitch() {
        SwitchCompat sw = (SwitchCompat) findViewById(R.id.switch_wifi_pic);
        if(PreferenceUtil.isOnlyWifiPic(context)){
            sw.setChecked(true);
        }else{
            sw.setChecked(false);
        }
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PreferenceUtil.setOnlyWifiPic(context, isChecked);
            }
        });
    }

    private void initCacheSize() {
        cacheSizeText = (TextView) findViewById(R.id.tv_cacheSize);
        // If reading the size throws, the stack trace is printed and the label keeps its layout
        // text.
        try {
            cacheSizeText.setText(CacheManager.getCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.layout_clean_cache).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears only when the label shows something other than 0.00M, then always
                        // shows 0.00M. Example: "12.30M" clears the cache; a second tap finds
                        // "0.00M" and skips the clear.
                        if (!"0.00M".equals(cacheSizeText.getText().toString().trim())) {
                            CacheManager.clearCache(getContext());
                        }
                        cacheSizeText.setText("0.00M");
                    }
                });
    }
    private void initLiveSettings() {
        // Assigned here in onCreate, before onResume first writes to it. The voice and sound rows
        // below both open AppSettingSoundsA.
        voiceText = (TextView) findViewById(R.id.tv_voice);
        SwitchCompat global = (SwitchCompat) findViewById(R.id.switch_live_global);
        if(PreferenceUtil.isLiveGlobal(context)){
            global.setChecked(true);
        }else{
            global.setChecked(false);
        }
        global.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PreferenceUtil.setLiveGlobal(context, isChecked);
            }
        });
        findViewById(R.id.ll_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AppSettingSoundsA.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AppSettingSoundsA.class);
                startActivity(intent);
            }
        });
    }
    private void initRefreshDuration() {
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_refresh_duration);
        // Picks a child by position: "5" selects child 0, "10" child 1, and any other value, such
        // as "refresh_non_auto", child 2. The group's first three children must be RadioButtons or
        // the cast fails. Selecting before the listener is set keeps this from saving or
        // broadcasting.
        if(PreferenceUtil.getAppWidgetRefresh(context).equals("5")){
            ((RadioButton) group.getChildAt(0)).setChecked(true);
        }else if(PreferenceUtil.getAppWidgetRefresh(context).equals("10")){
            ((RadioButton) group.getChildAt(1)).setChecked(true);
        }else{
            ((RadioButton) group.getChildAt(2)).setChecked(true);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the two timed buttons saves "refresh_non_auto"; each change is
                // then announced by sendRefreshBroadcast.
                if (checkedId == R.id.rb_refresh_5s) {
                    PreferenceUtil.setAppWidgetRefresh(context, "5");
                } else if (checkedId == R.id.rb_refresh_10s) {
                    PreferenceUtil.setAppWidgetRefresh(context, "10");
                } else {
                    PreferenceUtil.setAppWidgetRefresh(context, "refresh_non_auto");
                }
                sendRefreshBroadcast();
            }

        });

    }

    /**
     * Implicit broadcast with only the custom action and no extras; the new interval is kept only
     * in PreferenceUtil.
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.zennoza.gold.automaticWidgetSyncButtonClick");
        context.sendBroadcast(intent);
    }

    /**
     * Confirming opens this app's system settings page and cancelling closes the dialog; when the
     * user comes back, onResume checks whether the permission changed.
     */
    public void showDialogToSettings(final Context context) {
        new AlertDialog.Builder(context)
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
                    }
                })
                .setCancelable(true)
                .create()
                .show();
    }

    private void openAppSettings() {
        // The package: URI with this app's own package name opens its details page, where
        // notifications can be turned on.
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

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so that, when no category is still enabled, the master flag
        // is saved off even as the screen closes.
        updateNotifyAll();
        super.onDestroy();
    }
}
