/*
 * Shows a user-centre screen made of an order-list fragment and a header with a numeric value
 * coloured by its sign, plus a button that opens TOrderPlaceA. The header starts with a progress
 * bar. setTitle, called through TitleSetter, replaces the bar with the value and reveals the
 * button. While the screen is resumed it sets TradeUtil's response type to 2, and on pause it sets
 * it back to 1, which switches TLoginHeartBeatS between polling orders and polling prices.
 */
package com.zennoza.gold.trading.tactivitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.m000.callback.TitleSetter;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.trading.limitorder.OrderListFragment;
import com.zennoza.gold.trading.service.LoginSession;
import com.zennoza.gold.trading.service.TradeUtil;
import com.umeng.analytics.MobclickAgent;

public class TabTUserCenterA extends BaseACA implements TitleSetter {
	private TextView nameView;
	private TextView valueView;
	private ProgressBar progressBar;
	private ImageView addButton;

	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);

		// With type 2, the heartbeat calls TradeSync.fetchOrders on every even tick, but only
		// while an account and token exist.
		TradeUtil.setResponseTypeTwo(this);
	}

	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);

		// Type 1 puts the heartbeat back to fetching prices.
		TradeUtil.setResponseTypeOne(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_tab_user_center_a);

		OrderListFragment fragment = new OrderListFragment();
		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, fragment).commit();
		nameView = (TextView) findViewById(R.id.floatName);
		valueView = (TextView) findViewById(R.id.floatValue);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		addButton = (ImageView) findViewById(R.id.btn_add);
		// Without an account and token, the spinner and add button are hidden. A later non-empty
		// setTitle still makes the button visible.
		if (!LoginSession.hasAccountAndToken(this)) {
			progressBar.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTitle(String title) {
		// A null or empty title changes nothing, so the spinner stays as it was.
		if (!TextUtils.isEmpty(title)) {
			valueView.setText(title);
			progressBar.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
			try {
				// For example, "12.5" colours both labels red, "-3" green and "0" the neutral item
				// colour. Text that is not a number is still shown but keeps its earlier colours,
				// because the parse exception is swallowed.
				float value = Float.valueOf(title);
				if (value > 0) {
					nameView.setTextColor(getResources().getColor(
							R.color.red_graph));
					valueView.setTextColor(getResources().getColor(
							R.color.red_graph));
				} else if (value < 0) {
					nameView.setTextColor(getResources().getColor(
							R.color.green_graph));
					valueView.setTextColor(getResources().getColor(
							R.color.green_graph));
				} else {
					nameView.setTextColor(getResources().getColor(
							R.color.item_title_color2));
					valueView.setTextColor(getResources().getColor(
							R.color.item_title_color2));
				}
			} catch (Exception e) {
				// ignore
			}
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		// Only btn_add is handled; clicks with any other id are ignored.
		case R.id.btn_add:
			Navigator.startActivity2(this, TOrderPlaceA.class);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		TMainA.setHost1();
	}
}
