/*
 * Hosts the news fragment, NewsSlidingF, in fragment_container and shows or hides a progress bar
 * when its ProgressListener callbacks fire. setDrawOpen records whether a drawer is open, and
 * onBackPressed uses that to decide between closing the drawer through a broadcast and leaving the
 * screen. Umeng session tracking is paired across onResume and onPause.
 */
package com.zennoza.gold.m131.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.callback.ProgressListener;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m100.ui.MainA;
import com.zennoza.gold.m131.callback.NewsDetailView;
import com.zennoza.gold.news.fragment.NewsSlidingF;
import com.umeng.analytics.MobclickAgent;

public class MainNewsA extends BaseACA implements ProgressListener,NewsDetailView {
    private ProgressBar progressBar;
    /**
     * Written only by setDrawOpen; it stays false until a drawer state is reported.
     */
    boolean isDrawerOpen;
    @Override
    public void progressVisible() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        progressBar.setVisibility(View.GONE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m131news_a);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever sits in the container, so each onCreate ends up with a single
        // new instance.
        transaction.replace(R.id.fragment_container, new NewsSlidingF());
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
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

    @Override
    public void setTopNewsTitle(String title) {
    }

    @Override
    public void openReferenceAD(String referenceAD) {

    }

    @Override
    public void setDrawOpen(boolean isDrawerOpen) {
        this.isDrawerOpen=isDrawerOpen;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While a drawer is open, back sends a close broadcast with news_flag "1" instead of
        // leaving.
        if(isDrawerOpen){
            Intent intent=new Intent();
            intent.setAction("com.zennoza.gold.m141.receiver.close");
            intent.putExtra("news_flag","1");
            sendBroadcast(intent);
        }else {
            // A non-null parent means this activity is embedded in another one, so back switches
            // tabs through MainA instead of finishing.
            if (getParent() != null) {
                MainA.changeToTab1();
            } else {
                super.onBackPressed();
            }
        }
    }
}
