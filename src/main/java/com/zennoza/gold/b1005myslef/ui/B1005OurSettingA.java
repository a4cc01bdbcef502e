/*
 * Shows the settings layout. Each switch is set from its stored Setting value before its listener
 * is attached, so that initial setChecked does not write the value back. Every later toggle is
 * written straight to Setting. The about, contact and intro rows open their screens through
 * ActivityJump. The home button finishes the screen, and onResume and onPause report to
 * MobclickAgent.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.ActivityJump;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1005myslef.data.Setting;
import com.umeng.analytics.MobclickAgent;

/**
 * 设定: the dark theme and push switches, and the about, contact and function intro pages.
 */
public class B1005OurSettingA extends BaseActivity {

    /**
     * Whether the dark theme is switched on.
     */
    public static boolean isThemeSwitchOn(AppCompatActivity activity) {
        // Static, so other screens can read the theme choice without an instance of this activity.
        return Setting.isDarkMode(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1005_our_setting_a);
        setNotifyWindowColor(R.color.colorTabTitle);
        CompoundButton themeSwitch = (CompoundButton) findViewById(R.id.b1005_setting_theme_switch);
        // No listener is attached yet, so this call does not trigger setDarkMode.
        themeSwitch.setChecked(Setting.isDarkMode(this));
        themeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // The choice is stored immediately; nothing here recreates the screen or applies
                // the theme.
                Setting.setDarkMode(B1005OurSettingA.this, isChecked);
            }
        });
        CompoundButton notifySwitch = (CompoundButton) findViewById(R.id.b1005_setting_notify_switch);
        notifySwitch.setChecked(Setting.getNotifyswitch(this));
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                Setting.setNotifyswitch(B1005OurSettingA.this, isChecked);
            }
        });
        findViewById(R.id.b1005_setting_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJump.toA(getContext(), B1005OurAboutA.class);
            }
        });
        findViewById(R.id.b1005_setting_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJump.toA(getContext(), B1005OurContact.class);
            }
        });
        findViewById(R.id.b1005_setting_intro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJump.toA(getContext(), FunctionIntroFA.class);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home arrow closes the screen instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MobclickAgent onResume and onPause calls are paired so that session time is counted
        // while the screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
