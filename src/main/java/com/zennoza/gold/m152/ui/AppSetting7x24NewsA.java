/*
 * Settings screen for 7x24 news alerts, where every control reads its saved value from
 * PreferenceUtil and writes changes back at once. onCreate stores the activity as context before
 * the init methods run, because each of them reads preferences through it. Two switches toggle
 * news pictures and global live alerts, and a row of radio buttons picks the notification sound.
 * Choosing a sound stores its index and plays a preview. The voice label is refreshed in onResume,
 * so a voice chosen on the sounds screen appears when the user returns.
 */
package com.zennoza.gold.m152.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * 7x24 新闻提醒
 */
public class AppSetting7x24NewsA extends BaseACA {
    /**
     * Set to this activity in onCreate and used by every listener and preference call, so it is
     * null before onCreate runs.
     */
    private Context context;
    /**
     * Radio button ids listed in the order of the sound options; a button's position in this array
     * is the index saved as the notification sound.
     */
    private int[] soundIds = new int[]{
            R.id.rb_sound0, R.id.rb_sound01, R.id.rb_sound02, R.id.rb_sound03, R.id.rb_sound04, R.id.rb_sound05,
            R.id.rb_sound06
    };

    /**
     * Raw sounds in the same order as soundIds, so one index selects both the button and its
     * sound; playSound never reads index 0.
     */
    private int[] soundResIds = new int[]{
            R.raw.kx01, R.raw.kx01, R.raw.kx02, R.raw.kx03, R.raw.kx04, R.raw.kx05,
            R.raw.kx06
    };

    private TextView voiceText;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Any stored voice other than the one compared here shows the female label, including when
        // nothing has been saved yet.
        if ("xiaofeng".equals(PreferenceUtil.getLiveReadVoice(context))) {
            voiceText.setText("男音");
        } else {
            voiceText.setText("女音");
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
        setContentView(R.layout.m152app_setting_7x24news_a);
        // Assigned before the init calls below, which all read preferences through context.
        context = this;

        voiceText = (TextView) findViewById(R.id.tv_voice);
        // Tapping the voice row opens the sound and voice screen; onResume updates the label when
        // the user comes back.
        findViewById(R.id.ll_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startActivity2(context, AppSettingSoundsA.class);
            }
        });
        initNewsPicSwitch();
        initLiveGlobalSwitch();
        initSoundGroup();
    }

    private void initNewsPicSwitch() {
        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.switch_news_pic);
        // The saved state is applied before the listener is attached, so setting the initial state
        // does not write the preference back.
        if (PreferenceUtil.isNewsPicEnabled(context)) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.setNewsPicEnabled(context, isChecked);
            }
        });
    }

    private void initLiveGlobalSwitch() {
        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.switch_live_global);
        if (PreferenceUtil.isLiveGlobal(context)) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.setLiveGlobal(context, isChecked);
            }
        });
    }

    private void initSoundGroup() {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_sound);
        // The stored index is used as a child position in the group, so the radio buttons must be
        // its direct children in the same order as soundIds.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(PreferenceUtil.getLiveNotifySounds(context));
        // Checked before the group listener is attached, so the initial selection neither stores
        // nor plays anything.
        radioButton.setChecked(true);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to its position and falls back to 0 for an unknown id.
                // For example, checking rb_sound03 gives index 3, which is saved and then previews
                // kx03.
                int index = 0;
                for (int i = 0; i < soundIds.length; i++) {
                    if (checkedId == soundIds[i]) {
                        index = i;
                        break;
                    }
                }
                PreferenceUtil.setLiveNotifySounds(context, index);
                playSound(index);
            }
        });
    }

    private void playSound(int index) {

        // Index 0 plays nothing, so choosing the first option is silent.
        if (index != 0) {
            MediaPlayer player = MediaPlayer.create(this, soundResIds[index]);
            try {
                player.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Each preview creates its own player, and this callback releases it when playback
            // ends.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }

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
    protected void onDestroy() {
        super.onDestroy();
    }

}
