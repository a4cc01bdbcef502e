/*
 * Push settings screen. onCreate sets each switch from the state stored through DeviceUtils and
 * only then attaches one listener per switch, so setting the initial states fires no handlers. The
 * two priority switches reflect a single stored interval string. A ringtone picker opened from
 * onClick saves the chosen notification sound's URI and title for later display. startLiveService
 * and stopLiveService start and stop the M1005LiveS service.
 */
package com.zennoza.gold.mxxxx.ui;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.m1005.model.M1005LiveS;
import com.zennoza.gold.mxxxx.data.DeviceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 推送设置
 * 
 * 
 */
public class MXXXXSettingA extends BaseActivity {
    SwitchCompat switchPush, switchVoice, switchMessage, switchDetail, switchSilent,
            switchPriorityHigh, switchPriorityLow;
    private SwitchCompat switchSound, switchShake;
    private TextView ringtoneText;
    PushAgent pushAgent;
    Handler handler = new SettingHandler(this);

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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_mine_setting);
        switchPush = (SwitchCompat) findViewById(R.id.switch_push);
        switchSound = (SwitchCompat) findViewById(R.id.switch_sound);
        switchVoice = (SwitchCompat) findViewById(R.id.switch_voice);
        switchShake = (SwitchCompat) findViewById(R.id.switch_shake);
        switchMessage = (SwitchCompat) findViewById(R.id.switch_message);
        switchDetail = (SwitchCompat) findViewById(R.id.switch_detail);
        switchSilent = (SwitchCompat) findViewById(R.id.switch_silent);
        ringtoneText = (TextView) findViewById(R.id.ringtoneText);
        switchPriorityHigh = (SwitchCompat) findViewById(R.id.switch_priority_high);
        switchPriorityLow = (SwitchCompat) findViewById(R.id.switch_priority_low);

        pushAgent = PushAgent.getInstance(getContext());

        // Shows the title saved by onActivityResult from an earlier pick.
        ringtoneText.setText(DeviceUtils.getRingtoneTitle(this));

        if (DeviceUtils.isPushEnabled(this)) {
            switchPush.setChecked(true);
        } else {
            switchPush.setChecked(false);
        }

        if (DeviceUtils.isSoundEnabled(this)) {
            switchSound.setChecked(true);
        } else {
            switchSound.setChecked(false);
        }

        // Interval "10" turns on only the high switch and "5" only the low one. Any other value
        // leaves both off; for example, "15" shows both unchecked.
        if (DeviceUtils.getInterval(this).equals("10")) {
            switchPriorityHigh.setChecked(true);
            switchPriorityLow.setChecked(false);
        } else if (DeviceUtils.getInterval(this).equals("5")) {
            switchPriorityLow.setChecked(true);
            switchPriorityHigh.setChecked(false);
        } else {
            switchPriorityHigh.setChecked(false);
            switchPriorityLow.setChecked(false);
        }

        if (DeviceUtils.isVoiceEnabled(this)) {
            switchVoice.setChecked(true);
        } else {
            switchVoice.setChecked(false);
        }

        if (DeviceUtils.isShakeEnabled(this)) {
            switchShake.setChecked(true);
        } else {
            switchShake.setChecked(false);
        }

        if (DeviceUtils.isMessageEnabled(this)) {
            switchMessage.setChecked(true);
        } else {
            switchMessage.setChecked(false);
        }

        if (DeviceUtils.isDetailEnabled(this)) {
            switchDetail.setChecked(true);
        } else {
            switchDetail.setChecked(false);
        }
        if (DeviceUtils.isSilentEnabled(this)) {
            switchSilent.setChecked(true);
        } else {
            switchSilent.setChecked(false);
        }

        // Listeners are attached only after every state is set, because attaching them first would
        // make each setChecked call above fire its handler at startup.
        switchPush.setOnCheckedChangeListener(new NotifySwitchListener(this));
        switchSound.setOnCheckedChangeListener(new VibrateSwitchListener(this));
        switchPriorityHigh.setOnCheckedChangeListener(new TenMinuteListener(this));
        switchPriorityLow.setOnCheckedChangeListener(new FiveMinuteListener(this));
        switchVoice.setOnCheckedChangeListener(new PushSwitchListener(this));
        switchShake.setOnCheckedChangeListener(new MessageSwitchListener(this));
        switchMessage.setOnCheckedChangeListener(new ShakeSwitchListener(this));
        switchDetail.setOnCheckedChangeListener(new SoundSwitchListener(this));
        switchSilent.setOnCheckedChangeListener(new ExtraSwitchListener(this));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_ringtone:
                // Opens the system ringtone picker limited to notification sounds, with the silent
                // choice hidden.
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "选择快讯铃声");
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                // Request code 123 identifies this pick in onActivityResult.
                startActivityForResult(intent, 123);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // Ignores cancelled picks and results for any other request.
        if (resultCode != RESULT_OK || requestCode != 123)
            return;
        Uri uri = i.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        // A null URI leaves the stored ringtone and label unchanged.
        if (uri != null) {
            // The URI is stored as a string. The title is looked up once and saved as well, so
            // onCreate can show it later without querying the ringtone again.
            DeviceUtils.saveRingtoneUri(this, uri.toString());
            Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
            String title = ringtone.getTitle(this);
            ringtoneText.setText(title);
            DeviceUtils.saveRingtoneTitle(this, title);
        }
    }

    /**
     * Starts M1005LiveS. Calling it again while the service runs delivers another start request to
     * the same service.
     */
    final void startLiveService() {
        Intent live = new Intent(this, M1005LiveS.class);
        startService(live);
    }

    /**
     * stopService stops the service however many start requests it received.
     */
    final void stopLiveService() {
        Intent live = new Intent(this, M1005LiveS.class);
        stopService(live);
    }

}
