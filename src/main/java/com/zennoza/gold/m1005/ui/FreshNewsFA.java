/*
 * Hosts a news screen. onCreate inflates the layout, wires a button, a loading GIF and a check
 * box, then adds a FreshNewsf fragment that gets the launching intent's extras as its arguments.
 * The M1005LiveS service is stopped and restarted in onCreate and stopped again in onDestroy, so
 * its run follows this activity's life. onResume and onPause keep a foreground flag in DeviceUtils
 * and the Umeng analytics session in step with the screen.
 */
package com.zennoza.gold.m1005.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.util.ActivityHelper;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.util.IntentHelper;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.m131.gif.GifView;
import com.zennoza.gold.m131.gif.GifView.GifImageType;
import com.zennoza.gold.m1005.fragment.FreshNewsf;
import com.zennoza.gold.m1005.model.M1005LiveS;
import com.zennoza.gold.mxxxx.util.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

public class FreshNewsFA extends BaseActivity {

    private Fragment newsFragment;

    private Button liveButton;
    GifView gifView;
    private CheckBox liveCheckBox;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set after super.onResume and cleared in onPause, so it is true only while
        // this screen is in the foreground.
        DeviceUtils.setForeground(this, true);
        // Umeng counts a session from each onResume to the matching onPause, so the two calls must
        // stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        DeviceUtils.setForeground(this, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_m1005_active_news);
        ActivityHelper.setup(this);
        initLiveButton();
        initGifView();
        liveCheckBox = (CheckBox)findViewById(R.id.cb_inviews_locate);
        // The stored state is applied before the listener is attached, so setting the initial
        // value does not fire CheckChangeListener.
        boolean isChecked = DeviceUtils.isLiveChecked(this);
        liveCheckBox.setChecked(isChecked);
        liveCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this));
        newsFragment = new FreshNewsf();
        // getExtras() returns null when the intent carries no extras, and the fragment then has no
        // arguments.
        newsFragment.setArguments(getIntent().getExtras());
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frame_live, newsFragment);
            fragmentTransaction.commit();
        }
        // Stopping first shuts down a service still running from an earlier instance before the
        // new start request; both steps are logged.
        stopLiveService();
        startLiveService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopService stops the service no matter which component started it.
        stopLiveService();
    }

    private void initLiveButton() {
        liveButton = (Button) findViewById(R.id.button_live_act_tip);
        // The button's action is left to IntentHelper under the tag "LIVE", with the host context
        // from BaseActivity.
        IntentHelper.bindButton(getHostContext(), liveButton, "LIVE");
    }

    private void startLiveService() {
        startService(new Intent(FreshNewsFA.this, M1005LiveS.class));
        MyApplication.logger.log("init_m1005LiveService");
    }
    private void stopLiveService() {
        stopService(new Intent(FreshNewsFA.this, M1005LiveS.class));
        MyApplication.logger.log("kill_m1005LiveService");
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean superRtn;
        switch(item.getItemId()) {
            // The up arrow in the action bar closes this activity and reports the item as handled.
            case android.R.id.home:
                finish();
                superRtn = true;
                break;
            default:
                superRtn = super.onOptionsItemSelected(item);
                break;
        }
        return superRtn;
    }

    private void initGifView(){
        gifView = (GifView)findViewById(R.id.giv_act_1005);
        gifView.setGifImageType(GifImageType.COVER);
        // Sizes are given in dp and turned into pixels, so the 45 by 9 dp box (a 5:1 ratio) keeps
        // its physical size on any screen density.
        int gifWidth = DensityUtil.dpToPx(FreshNewsFA.this,45.0F);
        int gifHeight = DensityUtil.dpToPx(FreshNewsFA.this,9.0F);
        gifView.setDisplaySize(gifWidth, gifHeight);
        gifView.setGifImage(R.drawable.a_g_loading_129x51);
    }
}
