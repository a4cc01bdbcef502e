package com.zennoza.gold.m218.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.advert.helper.AdvertViewBinder;
import com.zennoza.gold.m000.callback.ProgressListener;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m218.data.Const218;
import com.zennoza.gold.m218.fragment.AskMainFragment;
import com.zennoza.gold.m218.listener.AnalystView;
import com.umeng.analytics.MobclickAgent;

/**
 * 分析师问答 (from the Me tab): hosts AskMainFragment and its tabs 策略, 名师, 答疑 and 管理. The title
 * bar shows the tab's title, or, for 策略 and 答疑, the two sub-tabs those pages put into it:
 * toolbar 2 (分析师) holds the strategy sub-tabs, toolbar 1 (问 答) the answer sub-tabs. The advert
 * button shows the advert stored for "ADVERT_" + the tab's advert type.
 */
public class AskMainA extends BaseACA implements AnalystView, ProgressListener {
    private TextView titleView;
    private ProgressBar progressBar;
    private TabLayout[] toolbars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m218ask_main_a);
        titleView = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        toolbars = new TabLayout[]{(TabLayout) findViewById(R.id.tablayout), (TabLayout) findViewById(R.id.tablayout2)};
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new AskMainFragment()).commit();
    }

    /**
     * Nothing is saved, so a recreated screen builds a fresh AskMainFragment.
     */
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
    public void progressVisible() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressGone() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * position is the top tab; top is its sub-tab (-1 when the top tab changed). Tab 0 (策略)
     * shows toolbar 2 and tab 2 (答疑) toolbar 1; the others show their title.
     */
    @Override
    public void setTopNewsTitle(int position, int top) {
        int toolbar = position == 0 ? 2 : position == 2 ? 1 : 0;
        for (int i = 0; i < Const218.TOOLBAR_COUNT; i++) {
            toolbars[i].setVisibility(i + 1 == toolbar ? View.VISIBLE : View.GONE);
        }
        titleView.setText(Const218.titles[position]);
        titleView.setVisibility(toolbar == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openReferenceAD(String referUrl) {
        AdvertViewBinder.bindAdView(this, findViewById(R.id.openAD), "ADVERT_" + referUrl);
    }

    /**
     * idToolbar is 1 (问 答) or 2 (分析师).
     */
    @Override
    public TabLayout getTabLayoutTitle(int idToolbar) {
        return toolbars[idToolbar - 1];
    }
}
