/*
 * Shows the user's price alerts, which are fetched from the server, copied into a local store and
 * listed with swipe-to-delete. Each time the screen resumes, loadAlerts sends a signed request. A
 * response with code "0" sets serverAlerts, and showList then rebuilds prices, upserts each entry
 * into alertStore and refreshes the adapter. Deleting removes the local row and then sends a
 * signed update with all three thresholds set to "0". A successful delete reloads the list. The
 * adapter, the row-click handler and the swipe handler all index the shared prices list, which
 * stays null until the first load or clear.
 */
package com.zennoza.gold.m121.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m000.account.AccountUtils;
import com.zennoza.gold.m000.widget.swipemenu.SwipeMenu;
import com.zennoza.gold.m000.widget.swipemenu.SwipeMenuItem;
import com.zennoza.gold.m000.widget.swipemenu.SwipeMenuCreator;
import com.zennoza.gold.m121.database.AlertPriceDao;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m000.widget.swipemenu.SwipeMenuListView;
import com.zennoza.gold.m121.data.AlertPrice;
import com.zennoza.gold.m121.data.AlertPrice2;
import com.zennoza.gold.m121.data.HQ_NET;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AlertBoxA extends BaseACA {

	/**
	 * Local alert table. Each operation opens it, does its work and closes it again.
	 */
	private AlertPriceDao alertStore;

	private LayoutInflater inflater;

	/**
	 * Rows shown by the adapter, in server order. This list is rebuilt on every successful load.
	 */
	private List<AlertPrice> prices;

	/**
	 * Last alert list returned by the server with code "0".
	 */
	private List<AlertPrice2> serverAlerts;

	private AlertAdapter adapter;

	private SwipeMenuListView listView;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Runs on every resume, so the list also refreshes when returning from the detail screen.
		loadAlerts();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// handle clicks on the home button
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; window features cannot be requested after content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m121alertbox_a);
		((TextView) findViewById(R.id.title))
				.setText("预警管理");

		inflater = LayoutInflater.from(this);

		alertStore = new AlertPriceDao(getContext());

		initList();
	}

	private void initList() {
		listView = (SwipeMenuListView) findViewById(R.id.newslistview);

		adapter = new AlertAdapter(getContext());
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Rows map one-to-one to prices, so the list position indexes it directly.
				openDetail(prices.get(position));
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// 80dp is converted to pixels for the current screen density.
				deleteItem.setWidth(DensityUtils.dipToPx(getContext(), 80.0F));
				deleteItem.setIcon(R.drawable.m000ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// The creator adds only one item, so index 0 is always the delete button.
				final AlertPrice price = prices.get(position);
				switch (index) {
				case 0:
					// delete
					deleteAlert(price);
					break;
				}
				return false;
			}
		});
	}

	private void openDetail(AlertPrice price) {
		// showList stores the name as exchange name + "-" + code name. For "A-B", ss[0] is "A"
		// (exchange) and ss[1] is "B" (instrument).
		String[] ss = price.getName().split("-");
		Intent itent = new Intent(getContext(), AlertPriceA.class);
		itent.putExtra("code", price.getCode());
		itent.putExtra("ex", price.getKey());
		itent.putExtra("ex_name", ss[0]);
		itent.putExtra("name", ss[1]);
		startActivity(itent);
	}

	private void loadAlerts() {

		// The signature covers package + "android" + user id + salt, and the same values are also
		// sent as separate parameters.
		String E = SignUtil.getSalt(getContext());
		String P = this.getPackageName();
		// Falls back to a fixed package name so the signed string is never built from an empty
		// package.
		if (P == null || "".equals(P)) {
			P = "com.zennoza.gold";
		}
		String UID = AccountUtils.getUserId(getContext());
		String K = SignUtil.sign(P + "android" + UID + E);

		ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance()
				.getService(getContext()).getPriceWarn(
				"YOUR_API_KEY", P, "android", UID, E, K),
				new Subscriber() {
					// Completion and errors are ignored, and the list keeps whatever it showed
					// before.
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable throwable) {
					}

					@Override
					public void onNext(Object model) {
						handleWarns((RestModel.PriceWarn) model);
					}

					public void handleWarns(RestModel.PriceWarn response) {
						// Any code other than "0" leaves both serverAlerts and the list unchanged.
						if ("0".equals(response.code)) {
							serverAlerts = response.warn;
							showList();
						}
					}
				});
	}

	public void showList() {
		// An empty or missing server list also wipes the local store, so the two stay in step.
		if (serverAlerts == null || serverAlerts.size() == 0) {
			clearAlerts();
			return;
		}
		if (prices == null) {
			prices = new ArrayList<AlertPrice>();
		}
		if (prices.size() > 0) {
			prices.clear();
		}
		// Each server entry is converted to an AlertPrice, saved locally and appended in order.
		for (int index = 0; index < serverAlerts.size(); index++) {
			AlertPrice price = new AlertPrice();
			AlertPrice2 d = serverAlerts.get(index);
			price.setKey(d.excode);
			price.setCode(d.code);
			price.setName(d.excode_name + "-" + d.code_name);
			price.setDf("2");

			price.setAlertabove(d.up);
			// A value of exactly "0" means the threshold is off. For example, up "1500" gives an
			// enabled upper alert, while "0" disables it and the row shows "--".
			price.setAlertabove_state(!d.up.equals("0"));
			// 下限
			price.setAlertbelow(d.down);
			price.setAlertbelow_state(!d.down.equals("0"));
			// 涨跌幅
			price.setAlertchange100(d.rate);
			price.setAlertchange100_state(!d.rate.equals("0"));

			// The upsert looks rows up by code alone, then updates or inserts.
			saveAlert(price);

			prices.add(price);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void saveAlert(AlertPrice price) {
		alertStore.open();
		if (alertStore.exists(price.getCode())) {
			alertStore.update(price.getCode(), price);
		} else {
			alertStore.insert(price);
		}
		alertStore.close();
	}

	private void clearAlerts() {
		alertStore.open();
		alertStore.deleteAll();
		alertStore.close();
		// A new empty list replaces prices, so getCount returns 0 after the refresh.
		prices = new ArrayList<AlertPrice>();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void deleteAlert(final AlertPrice price) {
		// The local row, matched by key and code, is removed before the server call, whatever the
		// server later answers.
		alertStore.open();
		alertStore.delete(price.getKey(), price.getCode());
		alertStore.close();

		String UID = AccountUtils.getUserId(getContext());
		String E = SignUtil.getSalt(getContext());
		// The exchange key and code are concatenated. For example, key "K" and code "C" give "KC",
		// which feeds the signature.
		String N = price.getKey() + price.getCode();
		String[] ss = price.getName().split("-");

		String P = this.getPackageName();
		if (P == null || "".equals(P)) {
			P = "com.zennoza.gold";
		}
		// sign over package, device, uid, exchange key, code, three "0" flags and the salt
		String K = SignUtil.sign(P + "android" + UID + N + "000" + E);

		// The three "0" arguments set upper, lower and rate thresholds to off, matching the "000"
		// in the signature. The sound is chosen by indexing HQ_NET.warnSounds with the saved
		// preference.
		ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance()
				.getService(getContext()).setPriceWarn(
				"YOUR_API_KEY", P, "android", UID, price.getKey(),
				ss[0], price.getCode(), ss[1], "0", "0", "0", E, K,
				HQ_NET.warnSounds[PreferenceUtil.getAlertNotifySounds(getContext())]),
				new Subscriber() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable throwable) {
						showToast("价格预警删除失败");
					}

					@Override
					public void onNext(Object model) {
						handleResponse((RestModel.CommonResponse) model);
					}

					public void handleResponse(RestModel.CommonResponse response) {
						// On success, a non-empty message is shown without reloading. An empty
						// message shows the default success text and reloads from the server.
						if ("0".equals(response.getCode())) {
							if (!"".equals(response.getMsg())) {
								showToast(response.getMsg());
							} else {
								showToast("价格预警删除成功");
								loadAlerts();
							}
						} else {
							showToast(response.getMsg());
						}
					}
				});
	}

	/**
	 * AlertAdapter 适配器
	 */
	private class AlertAdapter extends BaseAdapter {
		public AlertAdapter(Context context) {
		}

		@Override
		public int getCount() {
			// Returns 0 while prices is null, so the list renders empty before the first load.
			return prices == null ? 0 : prices.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		public AlertPrice getItemAt(int position) {
			return prices.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are plain positions, because alerts have no numeric id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Row views are built only when prices has entries; otherwise null is returned.
			if (position >= 0 && prices.size() > 0) {
				if (convertView == null) {
					// A new row is inflated only when there is no recycled view to reuse.
					view = inflater.inflate(R.layout.m121alert_item, null);
				}
				TextView nameView = (TextView) view
						.findViewById(R.id.title_tv); // 名称
				TextView upView = (TextView) view.findViewById(R.id.tv_up); // 上限
				TextView downView = (TextView) view.findViewById(R.id.tv_down); // 下限
				TextView rateView = (TextView) view
						.findViewById(R.id.tv_rate); // 涨跌幅

				nameView.setText(getItemAt(position).getName());
				// Disabled thresholds show "--". The rate gets a "%" suffix, so "3" shows as "3%"
				// and a disabled rate shows "--%".
				upView.setText(getItemAt(position).isAlertabove_state() ? getItemAt(
						position).getAlertabove() : "--");
				downView.setText(getItemAt(position).isAlertbelow_state() ? getItemAt(
						position).getAlertbelow() : "--");
				rateView.setText(getItemAt(position).isAlertchange100_state() ? getItemAt(
						position).getAlertchange100() + "%" : "--%");
			} else {
				view = null;
			}
			return view;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}
}
