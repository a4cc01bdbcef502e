/*
 * Hosts the analyst hub fragment in a screen whose title bar the fragment drives through the
 * AnalystView callbacks. Those callbacks switch between a plain title and a tab strip and fill the
 * right advert slot. The fragment also shows or hides a progress bar through the ProgressListener
 * callbacks.
 */
package com.zennoza.gold.a1007.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.m000.callback.ProgressListener;
import com.zennoza.gold.m218.data.Const218;
import com.zennoza.gold.m218.fragment.AskMainFragment;
import com.zennoza.gold.m218.listener.AnalystView;

/**
 * 分析师答疑 (home shortcut "ANSWER"): hosts the analyst hub AskMainFragment (strategy, teachers,
 * Q&A, manage). The title bar shows the tab's title, or for the strategy tab its sub-tab strip;
 * the right advert slot follows the tab's advert key.
 */
public class A1007Analyst_QA_A extends BaseActivity implements AnalystView, ProgressListener {
    private TextView titleView;
    private TabLayout titleTabs;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1007_analyst_qa);
        titleView = (TextView) findViewById(R.id.title);
        titleTabs = (TabLayout) findViewById(R.id.tablayout_text);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new AskMainFragment()).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can time the screen's visits.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void progressVisible() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Tab position of the hub; the strategy tab (0) shows its sub-tab strip instead of a title.
     */
    @Override
    public void setTopNewsTitle(int position, int top) {
        // Tab 0 swaps the plain title for the tab strip, but its title text is still set while
        // hidden. Positions outside the titles array keep the old text.
        boolean strategy = position == 0;
        titleTabs.setVisibility(strategy ? View.VISIBLE : View.GONE);
        titleView.setVisibility(strategy ? View.GONE : View.VISIBLE);
        if (position >= 0 && position < Const218.titles.length) {
            titleView.setText(Const218.titles[position]);
        }
    }

    @Override
    public void openReferenceAD(String referUrl) {
        // The name gets an ADVERT_ prefix before lookup; when no such advert is stored, the right
        // slot is hidden.
        AdvertDisplay.showRightAd(this, referUrl);
    }

    @Override
    public TabLayout getTabLayoutTitle(int idToolbar) {
        // The same strip is returned whatever id is passed.
        return titleTabs;
    }
}
