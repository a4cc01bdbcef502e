/*
 * Lets the user pick the read-aloud voice from two radio buttons, saving the choice to
 * PreferenceUtil and sending a broadcast on each change; AppSettingA2 reads the same preference on
 * resume to label the current voice.
 */
package com.zennoza.gold.m152.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m132.tools.BroadcastSendUtils;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

public class AppSettingSoundsA extends BaseACA {
    /**
     * Stored preference values for the two voices; VOICE_FEMALE is also compared by AppSettingA2.
     */
    public final static String VOICE_MALE = "xiaofeng";
    public final static String VOICE_FEMALE = "xiaoyan";

    private Context context;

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
        setContentView(R.layout.m152app_setting_sound_a);
        context = this;
        initVoiceGroup();
    }

    private void initVoiceGroup() {
        RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.rg_voice);
        mRadioGroup.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title)).setText("朗读声音");
        RadioButton rb_male = (RadioButton) findViewById(R.id.rb_male_voice);
        RadioButton rb_female = (RadioButton) findViewById(R.id.rb_female_voice);

        // Any stored value other than VOICE_FEMALE selects the male button. Selection happens
        // before the listener is set, so opening the screen saves and broadcasts nothing.
        if (PreferenceUtil.getLiveReadVoice(context).equals(VOICE_FEMALE)) {
            rb_female.setChecked(true);
        } else {
            rb_male.setChecked(true);
        }

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the female button saves VOICE_MALE; the broadcast is sent
                // after the save, so a receiver that reads the preference sees the new voice.
                if (checkedId == R.id.rb_female_voice) {
                    PreferenceUtil.setLiveReadVoice(context, VOICE_FEMALE);
                } else {
                    PreferenceUtil.setLiveReadVoice(context, VOICE_MALE);
                }
                BroadcastSendUtils.sendBR2Tts(context, "com.zennoza.gold.m132.service.tts.readvoice");
            }
        });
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
        super.onDestroy();
    }
}
