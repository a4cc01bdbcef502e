/*
 * Keeps a newest-first list of price ticks for one instrument and turns it into rows for a list
 * view. Both tick receivers post each PriceData to tickHandler as message 903. addTick works out
 * the change against the previous close, prepends the tick when its time differs from the newest
 * one, rebuilds tickRows and sends message 111. onCreateView resets the list to a single
 * placeholder each time it runs. Ticks, rows, adapter, code and close are static, so every
 * instance and both receivers share them.
 */
package com.zennoza.gold.a1006.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.format.DecimalFormats;
import com.zennoza.gold.a0000.util.PriceCallback;
import com.zennoza.gold.market.data.PriceData;
import com.zennoza.gold.mxxxx.util.DeviceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Line_tick_Fragment2 extends Fragment {
	static List<Map<String, Object>> tickRows;
	private View rootView;
	static TickAdapter adapter;
	private ListView listView;
	private static String tickCode;
	/**
	 * Zero means no previous close, and addTick then leaves the change fields unset.
	 */
	private static float lastClose = 0.0f;
	private String flag;
	private String exchange;
	private String stockName;
	private static String decimalText;
	private String lastCloseText;
	private static PriceCallback priceUtil = new PriceCallback();
	private static PriceData latestTick;
	/**
	 * Newest first, and index 0 is what each new tick's time is compared with.
	 */
	private static List<PriceData> ticks;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public static final Handler tickHandler = new TickHandler();

	public static void addTick(PriceData data) {

		// Ticks are dropped until onCreateView has set the code.
		if (data != null && tickCode != null) {
			latestTick = data;

			// The decimal argument picks the price format; null or any value outside 0 to 4 keeps
			// four decimals.
			DecimalFormat df = DecimalFormats.DECIMALS_4;
			if (decimalText != null) {
				if ("0".equals(decimalText)) {
					df = DecimalFormats.DECIMALS_0;
				} else if (("1").equals(decimalText)) {
					df = DecimalFormats.DECIMALS_1;
				} else if (("2").equals(decimalText)) {
					df = DecimalFormats.DECIMALS_2;
				} else if (("3").equals(decimalText)) {
					df = DecimalFormats.DECIMALS_3;
				} else if (("4").equals(decimalText)) {
					df = DecimalFormats.DECIMALS_4;
				}

			}

			// latestTick was just set to non-null data, so this accepts ticks whose code is
			// missing or matches the fragment's code.
			if (latestTick == null || latestTick.getCode() == null
					|| tickCode.equals(latestTick.getCode())) {
				if (ticks != null) {

					// With a previous close of 100 and a price of 101.5, the change is 1.5 and the
					// percent is 1.5; both are stored as strings on the tick itself.
					if (lastClose != 0.0f) {

						float num = priceUtil.toFloat(latestTick.getPrice());
						float chgValue = 0.0f;
						float chgPer = 0.0f;

						chgValue = num - lastClose;
						chgPer = (chgValue / lastClose) * 100;

						latestTick.setChange("" + chgValue);
						latestTick.setChangePercent("" + chgPer);
						latestTick.setLastClose(String.valueOf(lastClose));

					}
					if (ticks != null && latestTick != null && ticks.size() > 0) {

						// Only the newest time is compared, so an exact repeat of it is skipped;
						// the placeholder's time of 0 lets the first real tick in.
						if (!ticks.get(0).getTime().equals(latestTick.getTime())) {

							ticks.add(0, latestTick);

						}

					}

					// The rows are rebuilt as a new list from every tick on each call, not
					// appended to.
					tickRows = new ArrayList<Map<String, Object>>();

					for (int i = 0; i < ticks.size(); i++) {
						// 增加选项
						Map<String, Object> map = new HashMap<String, Object>();

						PriceData priceData = ticks.get(i);

						if (priceData.getPrice() != null) {

							map.put("fprice", df.format(Double
									.parseDouble(priceData.getPrice())));

						} else {

							map.put("fprice", "");
						}
						// The placeholder has time 0 and gets an empty time cell; its UpDown value
						// is its change of 0.
						if (!("0").equals(priceData
								.getTime())) {

							String timeStr = priceUtil
									.formatTime(priceData.getTime());
							map.put("time", timeStr);
						} else {
							map.put("time", "");
						}
						if (priceData.getVolume() != null) {

							map.put("fvolume", priceData.getVolume());
						} else {
							map.put("fvolume", "");
						}
						map.put("UpDown", priceData.getChange());
						tickRows.add(map);
					}

					// Message 111 goes out only after the rows are rebuilt; nothing is sent while
					// ticks is null.
					tickHandler.sendEmptyMessage(111);
				}

			}

		}
	}

	@Override
	public void onDestroyView() {
		// Undoes the add made in onCreateView.
		com.app.stack.ActivityStack.getInstance().remove(
				getActivity());

		super.onDestroyView();
	}

	LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		com.app.stack.ActivityStack.getInstance().add(getActivity());
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_tick, container,
					false);
			flag = getArguments().getString("flag");
			tickCode = getArguments().getString("code");
			exchange = getArguments().getString("ex");
			stockName = getArguments().getString("name");
			decimalText = getArguments().getString("decimal");
			lastCloseText = getArguments().getString("lastclose");
			// The lastclose argument must parse as a float here, and it sets the shared close.
			lastClose = Float.parseFloat(lastCloseText);
			this.inflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			listView = (ListView) rootView.findViewById(R.id.list_ticks);
			adapter = new TickAdapter(this);
			listView.setAdapter(adapter);

			ticks = new ArrayList<PriceData>();
			// This local shadows the static latestTick, which stays unchanged.
			PriceData latestTick = new PriceData();
			latestTick.setLastClose(String.valueOf(lastClose));
			latestTick.setTime("0");
			latestTick.setChange("0");
			ticks.add(latestTick);

			if (DeviceUtils.isRgbStyle(getActivity())) {
				rootView.findViewById(R.id.tickTitleBar).setBackgroundResource(
						R.drawable.tick_header_rgb);
			} else {
				rootView.findViewById(R.id.tickTitleBar).setBackgroundResource(
						R.drawable.tick_header);
			}

		}
		// Runs on every call, so even a kept view comes back with one placeholder tick and cleared
		// rows.
		if (ticks != null) {
			ticks.clear();
			PriceData latestTick = new PriceData();
			latestTick.setLastClose(String.valueOf(lastClose));
			latestTick.setTime("0");
			latestTick.setChange("0");
			ticks.add(latestTick);
		}
		if (tickRows != null) {
			tickRows.clear();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
}
