/*
 * An activity that shows a news-flash fragment in one container and a live-price fragment in a
 * second container that slides in and out. On each resume it starts services when a saved flag
 * says they are not running, then reads the saved quote codes, falling back to three defaults. It
 * hands those quotes to the price fragment through delayed handler messages: 903 updates the
 * quotes and 1103 shows the source label. UDP pushes for the codes run only while the price panel
 * is visible and stop on pause or hide. The listener forwards each push's caller name to the
 * fragment.
 */
package com.zennoza.gold.m132.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.callback.UdpPushListener;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.m121.threads.UDPThreadManage;
import com.zennoza.gold.m123.db.CustomPriceDao;
import com.zennoza.gold.m131.gif.GifView;
import com.zennoza.gold.livenews.fragment.LivePriceFragment;
import com.zennoza.gold.livenews.fragment.NewsFlashFragment;
import com.zennoza.gold.m132.tools.NewsLiveUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * News Page
 */
public class NewsFlashLiveA extends BaseACA {

	/**
	 * Set to this in onCreate; onResume and loadQuotes rely on it, so they must run after
	 * onCreate.
	 */
	private Context context;
	/**
	 * Created lazily by the first refreshQuotes call. It stays null until then, which is why the
	 * handler and UDP listener check it.
	 */
	private LivePriceFragment newsFragment;
	private FrameLayout containerView;
	/**
	 * Starts empty, so the first loadQuotes always counts as a change, because the codes it
	 * compares are never empty after the fallback.
	 */
	private String lastCodes = "";
	private String quoteNames = "";
	private int quoteCount = 0;
	/**
	 * Row count taken before the fallback, so it is 0 when the table is empty even though three
	 * default quotes are used. Message 1103 sends it.
	 */
	private int itemCount;
	/**
	 * Button shown while the price panel is hidden; the two swap places in onClick.
	 */
	private TextView priceView;
	GifView refreshGif;
	private TranslateAnimation showAnimation;
	private TranslateAnimation hideAnimation;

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
		MobclickAgent.onResume(this);
		// The flag defaults to false when it was never written, so a fresh install starts the
		// services.
		SharedPreferences sharedPreferences = getSharedPreferences("tts_server_config", Context.MODE_PRIVATE);
		Boolean isTTSServerRunning = sharedPreferences.getBoolean("tts_server_start", false);
		if (isTTSServerRunning == false) {
			NewsLiveUtil.startAllService(context);
		}
		// Runs on every resume, so a changed quote list is picked up after returning to this
		// screen.
		loadQuotes();
	}

	private void loadQuotes() {
		CustomPriceDao dao = new CustomPriceDao(context, "hq");
		String codes = dao.getCodes(true);
		String names = dao.getSummary(true);
		int count = dao.count();
		itemCount = count;
		// count is read before the empty check, so itemCount keeps the real table size.
		dao.close();

		// With no saved codes, three defaults are used: codes are joined by pipes, and each name
		// pair is comma-separated with the code after a pipe. count 3 matches the three entries.
		if (TextUtils.isEmpty(codes)) {
			codes = "USD|XAU|CONC";
			names = "WH|USD,WGJS|XAU,NYMEX|CONC";
			count = 3;
		}

		// An unchanged list takes the else branch, which only restarts UDP and sends no quote
		// update.
		if (codes.equals(lastCodes) == false) {
			lastCodes = codes;
			quoteNames = names;
			quoteCount = count;
			refreshQuotes(true);
		} else {
			refreshQuotes(false);
		}

		// Delivered one second later; it is dropped if the fragment is still null.
		handler.sendEmptyMessageDelayed(1103, 1000);
	}

	/**
	 * The first call only attaches the fragment. Later calls schedule message 903 when recreate is
	 * true and restart UDP if the panel is showing.
	 */
	private void refreshQuotes(boolean recreate) {
		if (newsFragment == null) {
			newsFragment = new LivePriceFragment();
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_container2, newsFragment);
			ft.commit();
		} else {
			if (recreate) {
				handler.sendEmptyMessageDelayed(903, 1000);
			}
			// onPause stopped UDP; a hidden panel keeps it off until the show button is pressed.
			if (containerView.getVisibility() == View.VISIBLE) {
				UDPThreadManage.getInstance().initDate("hq", lastCodes, udpListener);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Restarted on resume through loadQuotes and refreshQuotes, but only if the panel is
		// visible.
		UDPThreadManage.getInstance().stopUDP();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m132news_flash_live_a);
		context = this;
		AdvertDisplay.showRightAd(getContext(), "LIVE");
		initGifView();
		containerView = (FrameLayout) findViewById(R.id.fragment_container2);
		priceView = (TextView) findViewById(R.id.ivPriceVisible);

		NewsFlashFragment fragment = new NewsFlashFragment();
		// The intent's extras become the news fragment's arguments.
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_container, fragment)
				.commit();
		initAnimations();
	}

	/**
	 * Show path: start UDP, slide the button out over 200 ms, then message 1005 slides the panel
	 * in over 400 ms. Hide path: stop UDP, slide the panel out over 400 ms, then message 1006
	 * slides the button back in over 200 ms.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivPriceVisible:
			// Drops any 903 already queued by refreshQuotes, so only one quote update follows the
			// click.
			handler.removeMessages(903);
			handler.sendEmptyMessageDelayed(903, 200);
			UDPThreadManage.getInstance().initDate("hq", lastCodes, udpListener);
			hideAnimation.setDuration(200);
			priceView.startAnimation(hideAnimation);
			priceView.setVisibility(View.GONE);
			handler.sendEmptyMessageDelayed(1005, 200);
			break;
		case R.id.ivPriceGone:
			UDPThreadManage.getInstance().stopUDP();
			hideAnimation.setDuration(400);
			containerView.startAnimation(hideAnimation);
			containerView.setVisibility(View.GONE);
			handler.sendEmptyMessageDelayed(1006, 400);
			break;
		}
	}

	private void initAnimations() {
		// Show moves a view from one own height below into place, and hide does the reverse. Both
		// are shared by the button and the panel, so the duration is set before each start.
		showAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		hideAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			closeActivity();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * Built during field initialisation on the main thread, so its messages run on the UI thread.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1005: {
				showAnimation.setDuration(400);
				containerView.startAnimation(showAnimation);
				containerView.setVisibility(View.VISIBLE);
				break;
			}
			case 1006: {
				showAnimation.setDuration(200);
				priceView.startAnimation(showAnimation);
				priceView.setVisibility(View.VISIBLE);
				break;
			}
			case 903:
				if (newsFragment != null)
					newsFragment.updateQuotes(quoteNames, quoteCount);
				break;
			case 1103:
				if (newsFragment != null)
					newsFragment.showSourceLabel(itemCount);
				break;
			}
		}
	};

	/**
	 * Passed to each initDate call and receives the caller name of every push.
	 */
	private UdpPushListener udpListener = new UdpPushListener() {
		@Override
		public void onUDP_push(String caller) {
			if (newsFragment != null) {
				newsFragment.setSourceByName(caller);
			}
		}
	};

	private void initGifView() {
		refreshGif = (GifView) findViewById(R.id.gifview_refresh);
		refreshGif.setGifImageType(GifView.GifImageType.COVER);
		// The GIF is drawn at 45 × 9 dp, converted to pixels.
		refreshGif.setDisplaySize(DensityUtils.dip2px(NewsFlashLiveA.this, 45.0F), DensityUtils.dip2px(NewsFlashLiveA.this, 9.0F));
		refreshGif.setGifImage(R.drawable.m132progresbar);
	}

	@Override
	public void onBackPressed() {
		closeActivity();
		super.onBackPressed();
	}

	private void closeActivity() {
		finish();
	}
}
