/*
 * Hosts the exchange-rate screen: onCreate inflates the layout, binds the click handlers and then
 * places an ExchangeFragment in the frame. After that, a banner is shown or hidden according to a
 * stored "FOREX_RATE" read flag. Clicking the banner logs an event with a download address, while
 * closing it hides the banner and sets the flag so later openings skip it. The toolbar home button
 * finishes the activity.
 */
package com.zennoza.gold.m225.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.gold.R;
import com.zennoza.gold.advert.helper.AdvertViewBinder;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m225.fragment.ExchangeFragment;

public class HuiLvA extends BaseACA {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m225_huilv);
        ButterKnife.bind(this);
        showExchangeFragment();
    }

    private void showExchangeFragment() {
        // replace removes any fragment already held by the frame before adding the new one, so the
        // frame never holds two ExchangeFragments.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ExchangeFragment exchangeFragment = new ExchangeFragment();
        transaction.replace(R.id.framelayout, exchangeFragment);
        transaction.commit();
        // The banner stays visible until its close button is pressed once; from then on the stored
        // flag hides it on every later creation.
        boolean hasRead = AdvertViewBinder.hasReadAd(getContext(), "FOREX_RATE");
        if (!hasRead) {
            RelativeLayout currentAdLayout = (RelativeLayout) findViewById(R.id.download);
            AdvertViewBinder.showAd(getContext(), currentAdLayout, "FOREX_RATE");
        } else {
            findViewById(R.id.download).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * One handler serves both the banner and its close button, dispatching on the id of the
     * clicked view.
     */
    @OnClick({R.id.download_close, R.id.download })
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.download:
                String url = "https://app.example/app/forexrate/down/m.php";
                Navigator.logEvent(HuiLvA.this, "天天汇率", url);
                break;
            case R.id.download_close:
                findViewById(R.id.download).setVisibility(View.GONE);
                AdvertViewBinder.markAdRead(getContext(), "FOREX_RATE");
                break;
        }
    }
}
