/*
 * Main app settings screen. onCreate shows the version, sets up the night-mode and
 * Wi-Fi-only-pictures switches and the cache size row, and links to the notification and 7x24 news
 * screens. onClick handles the remaining rows: version check, app recommendations, rating, the
 * statement page and help. The version check stores the string it receives in latestVersion.
 * onRequestPermissionsResult later passes that value to the download dialog once permission has
 * been granted. context is set in onCreate before any init method reads preferences through it.
 */
package com.zennoza.gold.m152.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.core.util.CacheManager;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.PermissionUtils;
import com.zennoza.gold.m000.version.AppInfo;
import com.zennoza.gold.m000.version.UpdateDialogs;
import com.zennoza.gold.m000.version.UrlCallback;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

public class AppSettingA extends BaseACA {
    private Context context;
    /**
     * Built in onCreate from the application context and used only to read the version name.
     */
    private AppInfo versionHelper;
    private TextView versionText;
    private TextView cacheSizeText;
    private String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Filled by the version check callback and read when the permission result arrives, so it
     * stays null until a check has delivered a value.
     */
    private String latestVersion;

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m152app_setting_a);
        context = this;

        versionText = (TextView) findViewById(R.id.app_version);
        versionHelper = new AppInfo(getApplicationContext());
        // A version name of 3.2.1, for example, is shown as V3.2.1.
        versionText.setText("V" + versionHelper.getVersionName());

        initNightSwitch();
        initWifiPicSwitch();
        initCacheSize();


        findViewById(R.id.tvnotify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startActivity2(context, AppSettingNotifyA.class);
            }
        });
        findViewById(R.id.tv7x24news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startActivity2(context, AppSetting7x24NewsA.class);
            }
        });


    }

    /**
     * Takes the clicked view and branches on its id; views whose ids are not listed here are
     * ignored.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            // 版本检查
            case R.id.about_version:
                MobclickAgent.onEvent(AppSettingA.this, "ABOUT_VERSION");
                // The check runs only when a network is available; otherwise a toast asks the user
                // to try again later.
                if (NetworkUtils.isNetworkAvailable(AppSettingA.this)) {
                    // The callback only saves the received string; it is used for the download
                    // dialog in onRequestPermissionsResult.
                    PermissionUtils.checkVersion(this, true, new UrlCallback() {
                        @Override
                        public void onUrlReceived(String string) {
                            latestVersion = string;
                        }
                    });
                } else {
                    MyApplication.setToast("网络异常,请稍后重试！");
                }
                break;
            case R.id.about_recommended_application:
                // Passes Navigator an event key, a title and a page address for the app
                // recommendation page.
                Navigator.trackEventAndLog(getContext(), "M_ABOUT_UPDATE", "应用推荐", "https://mobile.vendor.example/app/recommend/m.php");
                break;
            // 给个好评
            case R.id.about_giveMeStar:
                // Opens the app's rating page in the market through Navigator.
                Navigator.openMarketRating(getContext(), true);
                break;
            case R.id.about_shengming:
                Navigator.trackEventAndLog(getContext(), "M_ABOUT_STATEMENT", "声明条款", "http://data.vendor.example/static/disclaimer/statement.html");
                break;
            // 我的帮助
            case R.id.layout_help:
                // Opens the help screen and records the CONTACT event through Navigator.
                Navigator.startActivityWithEvent(getContext(), "CONTACT", AppHelpA.class);
                break;
        }
    }


    private void initNightSwitch() {
        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.switch_night);
        // The saved state is applied before the listener is attached, so setting the initial state
        // does not save the preference again.
        if (PreferenceUtil.isDarkMode(context)) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.setDarkMode(context, isChecked);
            }
        });
    }

    private void initWifiPicSwitch() {
        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.switch_wifi_pic);
        // Same order as the night switch: the stored value is shown first, and the listener is
        // attached afterwards.
        if (PreferenceUtil.isOnlyWifiPic(context)) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.setOnlyWifiPic(context, isChecked);
            }
        });
    }

    private void initCacheSize() {
        cacheSizeText = (TextView) findViewById(R.id.tv_cacheSize);

        // If reading the size throws, the error is only logged and the label keeps the text from
        // the layout.
        try {
            cacheSizeText.setText(CacheManager.getCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.layout_clean_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text doubles as state: when it already reads 0.00M the clear is
                // skipped, and in both cases it is then set to 0.00M without measuring the cache
                // again.
                if (!"0.00M".equals(cacheSizeText.getText().toString().trim())) {
                    CacheManager.clearCache(getContext());
                }
                cacheSizeText.setText("0.00M");
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button closes the screen; any other item goes to the base class.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only request code 13 is handled. A grant of the first permission shows the download
            // dialog for latestVersion; a denial, or an empty result from a cancelled request,
            // shows a toast asking for permission.
            case 13:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UpdateDialogs.showDownloadDialog(context, latestVersion);
                } else {
                    MyApplication.setToast("如需升级，请授权");
                }
                break;
        }
        // Called for every request code, after the handling above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
