/*
 * Hosts the price-list screen. It picks a light or dark palette for the root, toolbar and title,
 * then puts a PriceListSlidingF into the fragment container, passing it the toolbar and the static
 * flag through static fields. The fragment is built in onCreate unless the list's
 * dark-mode-changed preference is set; in that case onResume builds it, and a delayed handler
 * message clears the preference. Callbacks from the fragment carrying title text or an ad URL are
 * posted to the handler and applied on the thread that created it. A selected item opens the price
 * detail page, with a market name taken from the title or looked up by symbol.
 */
package com.zennoza.gold.m121.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.callback.ProgressListener;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.m100.ui.MainA;
import com.zennoza.gold.price.fragment.PriceListFragment;
import com.zennoza.gold.price.fragment.PriceListSlidingF;
import com.zennoza.gold.m121.threads.UDPThreadManage;
import com.zennoza.gold.market.tools.MarketNameLookup;
import com.zennoza.gold.m131.callback.NewsDetailView;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

public class MainPriceListA extends BaseACA implements ProgressListener,
		PriceListFragment.PriceItemListener,NewsDetailView{
	private RelativeLayout adContainer;
	private TextView titleView;
	private ProgressBar progressBar;
    private Toolbar toolbar;
	/**
	 * Shared with the fragment through showFragment. A null value becomes "flag_yb" on create, and
	 * leaving through home or onDestroy sets it to "hq".
	 */
	public static String flag;
	/**
	 * Drawer state reported through setDrawOpen. onBackPressed uses it to choose between closing
	 * the drawer and switching tabs.
	 */
	private boolean drawOpen=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m121pricelist_a);
		handler.sendEmptyMessage(947);
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        titleView = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.pb);
		if(flag==null){
			flag="flag_yb";
		}
        // Records in the private "edit_custom_view" preferences that the custom edit view should
        // be added; commit writes synchronously.
        SharedPreferences preferences = getSharedPreferences("edit_custom_view", Activity.MODE_PRIVATE);
        preferences.edit().putBoolean("add_edit_view",true).commit();

        // When the list's dark-mode-changed preference is set, building is left to onResume, which
        // always follows, so the fragment is built once, there, with the current theme.
        if (!PreferenceUtil.isDarkModeChangeList(getContext())) {
            showFragment();
		}


        titleView = (TextView) findViewById(R.id.title);
        bindAdContainer();
	}



    /**
     * applyTheme runs first because it reads toolbar and titleView, so both must already be bound.
     * The static toolbar and flag are set on PriceListSlidingF before commit so the new fragment
     * sees them. replace drops whatever fragment the container held, so a second call from
     * onResume swaps in a fresh one.
     */
    private void showFragment() {
        applyTheme();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ftran = fm.beginTransaction();
        PriceListSlidingF detailF = new PriceListSlidingF();
        PriceListSlidingF.toolbar=toolbar;
        PriceListSlidingF.flag=this.flag;
        ftran.replace(R.id.fragment_container, detailF);
        ftran.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (PreferenceUtil.isDarkModeChangeList(getContext())) {
            showFragment();

            // After 1200 ms, case 9902 clears the change preferences, so later resumes no longer
            // rebuild the fragment.
            handler.sendEmptyMessageDelayed(9902, 1200);
        }
    }

    private void applyTheme() {
        if (PreferenceUtil.isDarkMode(getContext())) {
            findViewById(R.id.ll_root).setBackgroundColor(getResources().getColor(R.color.top_notify_night));
            toolbar.setBackgroundResource(R.drawable.m000toolbar_bg_night);
            titleView.setTextColor(getResources().getColor(R.color.title_color_night));
        } else {
            findViewById(R.id.ll_root).setBackgroundColor(getResources().getColor(R.color.top_notify));
            toolbar.setBackgroundResource(R.drawable.m000toolbar_bg);
            titleView.setTextColor(getResources().getColor(R.color.title_color));
        }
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
	 * Skips super, so nothing, including the fragment manager's state, goes into outState. The
	 * fragment is built again by onCreate or onResume instead.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Resets the shared flag before closing, as onDestroy also does.
				flag = "hq";
				finish();
				consumed = true;
				break;
			default:
				consumed = super.onOptionsItemSelected(item);
				break;
		}
		return consumed;
	}

	@Override
	protected void onDestroy() {
		flag = "hq";
		// Stops the UDPThreadManage singleton's work when this screen is torn down.
		UDPThreadManage.getInstance().destroy();
		super.onDestroy();
	}

	private void bindAdContainer() {
		adContainer = (RelativeLayout) findViewById(R.id.adViewRight);
	}

	private void showAd(String url) {
		AdvertDisplay.showMarketAd(getContext(), adContainer, url);
	}

	@Override
	public void setTopNewsTitle(String newsTitle) {
		// Both fragment callbacks wrap their argument in a Message, so the view changes run on the
		// handler's thread whichever thread calls them. The handler is created during field
		// initialisation of the activity.
		Message msg = new Message();
		msg.obj = newsTitle;
		msg.what = 936;
		handler.sendMessage(msg);
	}

	@Override
	public void openReferenceAD(String url) {
		Message msg = new Message();
		msg.obj = url;
		msg.what = 937;
		handler.sendMessage(msg);
	}

	/**
	 * Code 936 sets the title and 937 loads an ad into adContainer. Code 9902 clears the list's
	 * dark-mode-changed preference and, if set, the info one; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 936:
				String newsTitle = (String) msg.obj;
				titleView.setText(newsTitle);
				break;
			case 937:
				String url = (String) msg.obj;
				showAd(url);
				break;
            case 9902:
                PreferenceUtil.setDarkModeChangeList(getContext(), false);
                if (PreferenceUtil.isDarkModeChangeInfo(getContext())) {
                    PreferenceUtil.setDarkModeChangeInfo(getContext(), false);
                }
                break;

			}
		}
	};

	@Override
	public void onpriceitemListsSelected(String code, String titleStr,
			String price, String percent, String symbol, String type,
			String unit, String digits, String diff_price, String percent1,
			String url, String summary, String copyrightetc,
			String lastupdatetime, String capitalization, String height,
			String low, String open) {
		String title = titleView.getText().toString();
		String marketName;
		// On the "自选" list the title names no market, so the market is looked up by symbol.
		// Otherwise the current title text is passed on as the market name.
		if(title.equals("自选")){
			marketName=MarketNameLookup.getMarketName(getContext(), symbol);
		}else{
			marketName=titleView.getText().toString();
		}
		Navigator.openPriceInfo(this, code,titleStr,price,percent,symbol,marketName,type,unit,digits,diff_price,
				percent1,url,summary,copyrightetc,lastupdatetime,capitalization,height,low,open);

	}


    @Override
    public void onBackPressed() {
        // A non-null parent means this screen is embedded in another activity. There, back closes
        // an open drawer through a broadcast limited to this package, or else switches MainA to
        // tab 1. Standalone, it falls back to the default behaviour.
        if (getParent() != null) {
            if (drawOpen) {
                Intent intent = new Intent();
                intent.setAction("com.zennoza.gold.m121.receiver.close");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }else {
                MainA.changeToTab1();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setDrawOpen(boolean drawOpen) {
        this.drawOpen = drawOpen;
    }
}
