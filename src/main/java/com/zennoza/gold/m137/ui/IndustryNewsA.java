/*
 * Hosts a NewsChannelFragment in fragment_container and shows or hides the page's progress bar for
 * ProgressListener callbacks. The drawer state reported through setDrawOpen decides what back
 * does: while the drawer is open, back sends a close broadcast and the activity stays. Umeng
 * session tracking is started and stopped in onResume and onPause.
 */
package com.zennoza.gold.m137.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.callback.ProgressListener;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m131.callback.NewsDetailView;
import com.zennoza.gold.m137.fragment.NewsChannelFragment;
import com.umeng.analytics.MobclickAgent;

public class IndustryNewsA extends BaseACA implements ProgressListener, NewsDetailView {

    private ProgressBar progressBar;
    /**
     * Written only by setDrawOpen and read by onBackPressed.
     */
    boolean drawerOpen;

    @Override
    public void progressVisible() {
        // progressBar is assigned in onCreate, so these callbacks must come after it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setTopNewsTitle(String title) {

    }

    @Override
    public void openReferenceAD(String link) {

    }

    @Override
    public void setDrawOpen(boolean drawerOpen) {
        this.drawerOpen = drawerOpen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m137news_a);
        progressBar = (ProgressBar) findViewById(R.id.pb);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment = new NewsChannelFragment();
        // Replacing the fragment, rather than adding it, keeps one NewsChannelFragment in the
        // container each time onCreate runs.
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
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

    /**
     * The base implementation is not called, so no view or fragment state is stored in outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (drawerOpen) {
            sendCloseBroadcast();
        }else {
            super.onBackPressed();
        }
    }

    private void sendCloseBroadcast() {
        Intent intent = new Intent();
        // Sends a broadcast with this action and a news_flag extra of "101". Closing the drawer is
        // left to whatever receiver registers for this action.
        intent.setAction("com.zennoza.gold.m141.receiver.close");
        intent.putExtra("news_flag", "101");
        sendBroadcast(intent);
    }
}
