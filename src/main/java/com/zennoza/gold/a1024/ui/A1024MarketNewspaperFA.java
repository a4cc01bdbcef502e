/*
 * Hosts a market news fragment beneath a toolbar that has an up button and no title, plus a GIF
 * progress view and a button wired through IntentHelper. onCreate builds the views and passes this
 * activity's intent extras to a new NewsLiveAMarketF as its arguments. Each resume and pause is
 * reported to MobclickAgent, and resume also calls DeviceUtils.update. The home item finishes the
 * activity.
 */
package com.zennoza.gold.a1024.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.util.ActivityHelper;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.util.IntentHelper;
import com.zennoza.gold.m131.gif.GifView;
import com.zennoza.gold.m131.gif.GifView.GifImageType;
import com.zennoza.gold.m133.fragment.NewsLiveAMarketF;
import com.zennoza.gold.mxxxx.util.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

public class A1024MarketNewspaperFA extends BaseActivity {

    GifView gifView;
    private boolean visible = true;

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        DeviceUtils.update(this, true);

        // MobclickAgent needs onResume and onPause in matching pairs to measure the time this
        // screen is shown, so the two calls must stay together.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a0100_msgdetail_fa);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        gifView = (GifView) findViewById(R.id.msgdetail_progress);
        gifView.setGifImageType(GifImageType.COVER);
        // The width and height come from DensityUtil.dip2px for 45 and 9, so the indicator is
        // sized for this screen's density.
        gifView.setDisplaySize(DensityUtil.dip2px(this, 45.0F), DensityUtil.dip2px(this, 9.0F));
        gifView.setGifImage(R.drawable.progress);

        // Done after setContentView, so any views it looks up already exist.
        ActivityHelper.setup(this);

        setupStockButton();

        Fragment f = new NewsLiveAMarketF();

        Bundle bundle = getIntent().getExtras();
        // If the intent has no extras, the fragment gets null arguments.
        f.setArguments(bundle);

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.msgdetail_full_content, f).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private Button stockButton;

    private void setupStockButton() {
        stockButton = (Button) findViewById(R.id.stock_order);
        // The button's click behaviour is handed to IntentHelper under the key STOCK.
        IntentHelper.bindButton(getContext(), stockButton, "STOCK");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                ret = true;
                break;
        }

        // Only the home item is handled here. Any other item falls through to the superclass
        // result.
        ret = ret ? ret : super.onOptionsItemSelected(item);

        return ret;
    }
}
