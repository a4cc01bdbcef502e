/*
 * Shows a scrolling list of recent price ticks for one instrument, newest first. onCreateView
 * reads code, exchange, decimal places and last close from the arguments once, picks a price
 * format, and seeds the list with a placeholder tick; later calls reuse the same root view.
 * onPriceData hands each PriceData to the handler as message 903, and addTick drops ticks for
 * other instruments, fills in change against last close, and inserts or replaces at the head.
 * Message 9900 only refreshes the adapter, which renders time and formatted price for each entry
 * of ticks.
 */
package com.zennoza.gold.m122.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.DataUtils;
import com.zennoza.gold.core.util.ViewFinder;
import com.zennoza.gold.m000.format.NumberFormats;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.m152.util.PreferenceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分笔Fragment
 */
public class TickChartFragment extends BaseQuoteFragment{
	private ListView listView; // 滚动数据
	private LayoutInflater inflater;
	/**
	 * First entry of ticks before any real data; its quote time "0" makes its row show a blank
	 * time, and getTick falls back to it.
	 */
	private PriceData placeholderTick;
	/**
	 * decimal is expected as "0" to "4" and selects priceFormat; any other value keeps the
	 * decimal4 default.
	 */
	private String code, decimal;
	private String exchange;
	/**
	 * Base for change and change rate in addTick; a value of 0 skips that calculation.
	 */
	private float lastCloseValue = 0;
	private String lastCloseText;
	private View rootView;
	private DecimalFormat priceFormat = NumberFormats.decimal4;
	/**
	 * Newest tick at index 0, capped at 99 entries by addTick; this is the list the adapter shows.
	 */
	private List<PriceData> ticks;
	TickAdapter adapter;
	private PriceData latestTick;
	private List<Map<String, Object>> tickRows;
	private Map<String, Object> tickRow;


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
	/**
	* 初始化页面
	*/
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// rootView is null only on the first call, so arguments are read and lists built once, and
		// later calls keep the existing ticks.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.m121chart_tick_f, container,false);
			code = getArguments().getString("code");
			exchange = getArguments().getString("ex");
			decimal = getArguments().getString("decimal");
			lastCloseText = getArguments().getString("lastclose");
			// The lastclose argument must be numeric text, since Float.parseFloat throws on null
			// or non-numeric input.
			lastCloseValue = Float.parseFloat(lastCloseText);
			
			// 通过传递过来的解析的decimal 得到小数位数
			if ("0".equals(decimal)) {
				priceFormat = NumberFormats.integerFormat;
			} else if ("1".equals(decimal)) {
				priceFormat = NumberFormats.decimal1;
			} else if ("2".equals(decimal)) {
				priceFormat = NumberFormats.decimal2;
			} else if ("3".equals(decimal)) {
				priceFormat = NumberFormats.decimal3;
			} else if ("4".equals(decimal)) {
				priceFormat = NumberFormats.decimal4;
			}
			// Stored for TickAdapter.getView, which inflates its rows outside this method.
			this.inflater = (LayoutInflater) this.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listView = (ListView) rootView.findViewById(R.id.fenbiListView);
			adapter = new TickAdapter();
			listView.setAdapter(adapter);
			ticks = new ArrayList<PriceData>();
			tickRows = new ArrayList<Map<String,Object>>();
			tickRow = new HashMap<String, Object>();
			
			placeholderTick = new PriceData();
			placeholderTick.setPrice_lastclose(String.valueOf(lastCloseValue));
			placeholderTick.setPrice_quotetime("0");
			placeholderTick.setPrice_updown("0");
			ticks.add(placeholderTick);
            if(PreferenceUtil.isDarkMode(getActivity())){
                rootView.findViewById(R.id.ll_layout).setBackgroundResource(R.drawable.m121kline_sp_bg_normal_night);
            }else{
                rootView.findViewById(R.id.ll_layout).setBackgroundResource(R.drawable.m121kline_sp_bg_normal);
            }
        }

		// Runs on every creation, so a reused view starts with tickRows emptied and the list
		// redrawn.
		if (tickRows != null) {
			tickRows.clear();
		}
		if (null!=adapter) {
			adapter.notifyDataSetChanged();
		}
		
		// A reused rootView may still sit in the old container; detaching it keeps the framework
		// from failing when it adds the view again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	/**
	* 刷新数据
	*/
	@Override
	public void onPriceData(PriceData data) {
		if (data != null) {
			// Routing through the handler means ticks and the adapter are only changed inside
			// handleMessage, whichever thread delivers the data.
			Message message = handler.obtainMessage();
			message.what = 903;
			message.obj = data;
			handler.sendMessage(message);
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 903 carries a new PriceData in obj; 9900 has no payload and just redraws the list.
			case 903:
				PriceData tick = (PriceData) msg.obj;
				addTick(tick);
				break;
			case 9900:
				if (null!=adapter) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
	
	/**
	 * 清除tick数据
	 */
	public void clearTicks() {
		// Empties ticks, placeholder included, so the list shows no rows until the next tick for
		// this instrument arrives.
		if (ticks != null && tickRows != null) {
			ticks.clear();
			handler.sendEmptyMessage(9900);
		}
	}
	
	private void addTick(PriceData latest_tick) {
		if (latest_tick != null) {
			latestTick = latest_tick;
				// Only ticks whose code and exchange match the arguments are kept; code and
				// exchange from the arguments must be non-null here.
				if (latestTick.getPrice_code()!=null&&code.equals(latestTick.getPrice_code())&&exchange.equals(latestTick.getPrice_excode())) {
				if (ticks != null) {
					// 此处计算涨跌额和涨跌幅
					if (lastCloseValue!=0) {
						float openValue = DataUtils.parseFloat(latestTick.getPrice_last())-lastCloseValue;
						float rang = openValue/lastCloseValue*100;
						latestTick.setPrice_updown(""+openValue);
						latestTick.setPrice_updownrate(""+rang);
						latestTick.setPrice_lastclose(String.valueOf(lastCloseValue));
					}
					// The list is empty only after clearTicks.
					if (ticks.size() == 0) {
						ticks.add(latestTick);
					} else {
						// A different quote time means a new tick, pushed to the front with the
						// oldest dropped past 99; the same quote time means an update of the
						// current tick, which replaces the head. The first real tick differs from
						// the placeholder's "0", so it goes in front of it.
						if (!ticks.get(0).getPrice_quotetime().equals(latestTick.getPrice_quotetime())) {
							ticks.add(0, latestTick);
							if (ticks.size() > 99) {
								ticks.remove(ticks.size() - 1);
							}
						} else {
							ticks.remove(0);
							ticks.add(0, latestTick);
						}
					}
					handler.sendEmptyMessage(9900);
					}else{
						ticks = new ArrayList<PriceData>();
					}
			}
		}
	}
	
	/**
	 * Renders ticks in list order, so the newest tick is the top row.
	 */
	private class TickAdapter extends BaseAdapter {

		public Object getItem(int position) {
			return getTick(position);
		}

		/**
		 * Every row reports id 0; the adapter has no stable ids.
		 */
		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when the ListView has no view to recycle; recycled rows are
			// refilled below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.m121chart_tick_adapter, null);
			}
			TextView fenbi_time = (TextView) ViewFinder.find(convertView, R.id.fenbi_time);
			TextView fenbi_price = (TextView) ViewFinder.find(convertView, R.id.fenbi_price);
			View divider_line=ViewFinder.find(convertView, R.id.divider_line);

            // Night mode is checked for each row, so colours follow the current preference on
            // every redraw.
            if(PreferenceUtil.isDarkMode(TickChartFragment.this.getActivity())){//设置字体颜色
                fenbi_price.setTextColor(getResources().getColor(R.color.text_color_dark_black_night));
                divider_line.setBackgroundResource(R.color.divider_bg_night);
            }else{
                fenbi_price.setTextColor(getResources().getColor(R.color.text_color_dark_black));
                divider_line.setBackgroundResource(R.color.divider_bg);
            }

			// A quote time of "0" marks the placeholder and gives an empty time cell.
			fenbi_time.setText(!"0".equals(getTick(position).getPrice_quotetime()) ? DataUtils.formatTime(getTick(position).getPrice_quotetime()) : "");
			// A null last price, as on the placeholder, leaves the cell empty; otherwise the price
			// is shown in the format chosen from decimal.
			fenbi_price.setText(getTick(position).getPrice_last() != null ? priceFormat.format(Double.parseDouble(getTick(position).getPrice_last())): "");
			return convertView;
		}
		
		public int getCount() {
			return ticks != null ? ticks.size() : 0;
		}

		public PriceData getTick(int position) {
			// Returns placeholderTick when ticks is null.
			return (ticks != null && ticks.size() >= position) ? ticks.get(position) : placeholderTick;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}
	/**
	 * Clears the adapter and lists. clearTicks then does nothing, and the handler skips
	 * refreshes.
	 */
	public void release(){
		adapter=null;
		ticks=null;
		placeholderTick=null;
		tickRows=null;
		tickRow=null;
	}

}
