/*
 * Shows one day's finance calendar events in a swipe-to-refresh list. The user can show all events
 * or only those whose importance is not "1", and can reverse the time order; both choices are
 * saved in shared preferences. A load goes from loadEvents through the network call into events.
 * refreshView then rebuilds reminder flags, the filtered list and the pending indexes, and
 * showEvents hands one list to the adapter and scrolls near the first pending row. A Handler runs
 * reloads triggered by resume, visibility, broadcasts and a countdown timer that refetches once
 * the first pending event's release time arrives.
 */
package com.zennoza.gold.m141.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.PermissionUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.core.util.ViewFinder;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.m141.model.CalendarIndex;
import com.zennoza.gold.m141.model.CountryFlagMap;
import com.zennoza.gold.m141.util.KpiAnalysisLauncher;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

/**
 * Also the swipe listener; onRefresh clears requestedDate so the current date is fetched again
 * instead of only redrawn.
 */
public class FinanceCalendarF extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private LayoutInflater inflater;
	private Drawable okDrawable;
	private Drawable remindDrawable;
	/**
	 * Maps an event's country to a key, and that key to a flag drawable; rows without a key get
	 * the default flag.
	 */
	private CountryFlagMap flagMapper;
	/**
	 * Set in onAttach; receivers are registered and unregistered on it, and the countdown reads
	 * current seconds and connectivity through it.
	 */
	private Context context;
	/**
	 * Holds only_important and time_down across view instances; read in onCreateView, written in
	 * onDestroyView.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * allCheckBox and importantCheckBox behave as a radio pair: checking one unchecks and
	 * re-enables the other, then disables itself so it can't be unchecked directly.
	 */
	CheckBox allCheckBox;
	CheckBox importantCheckBox;
	CheckBox timeDownCheckBox;
	/**
	 * Kept so onDestroyView unregisters exactly the instances registerReceivers created.
	 */
	private SelectItem selectReceiver;
	DateReceiver dateReceiver;
	/**
	 * One task on the shared timer at a time; startCountdown cancels the old task before
	 * scheduling a new one.
	 */
	private TimerTask countdownTask;
	private Timer timer;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (resumed) {
			sendMessage(903);
		} else {
			resumed = true;
		}
	}

	private boolean resumed;
	/**
	 * Read by DateReceiver, which reloads only while the fragment is visible.
	 */
	private boolean visibleToUser;
	/**
	 * setUserVisibleHint can be called before onCreateView, so reloads wait until the view and
	 * adapter exist.
	 */
	private boolean viewCreated;

	@Override
	public void setUserVisibleHint(boolean visible) {
		this.visibleToUser = visible;
		if (visible && viewCreated) {
			sendMessage(903);
		} else {
			handler.removeCallbacksAndMessages(null);
		}
		super.setUserVisibleHint(visible);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the container passed in is not used.
		View view = View.inflate(getActivity(), R.layout.m141calendar_f, null);
		AdvertDisplay.showRightAdInView(getContext(), view, "CALENDAR_A");
		loadIcons();
		viewCreated = true;
		registerReceivers();
		this.inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// 获取映射表
		flagMapper = new CountryFlagMap();

		emptyView = (TextView) view.findViewById(R.id.tv_no_data);
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);// 初始化SwipeRefreshLayout
		refreshLayout.setOnRefreshListener(this);

		refreshLayout.setColorSchemeColors(getResources().getColor(
				R.color.primary2));

		// 初始化日历事件列表
		initListView(view);
		// 加载页面日历数据
		if (savedInstanceState != null) {
			// Saved state wins. Otherwise a date already on the field, for example one set by
			// DateReceiver while this instance lived, is kept, and only an empty one falls back to
			// the arguments.
			date = savedInstanceState.getString("date");
		} else if (TextUtils.isEmpty(date)) {
			date = this.getArguments().getString("date");
		}

		allCheckBox = (CheckBox) view.findViewById(R.id.cb_all);
		allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton btn, boolean check) {
				if (check) {
					importantCheckBox.setEnabled(true);
					importantCheckBox.setChecked(false);
					showEvents(false, timeDownCheckBox.isChecked());
					allCheckBox.setEnabled(false);
				}
			}
		});

		importantCheckBox = (CheckBox) view.findViewById(R.id.cb_important);
		importantCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton btn, boolean check) {
						if (check) {
							allCheckBox.setEnabled(true);
							allCheckBox.setChecked(false);
							showEvents(true, timeDownCheckBox.isChecked());
							importantCheckBox.setEnabled(false);
						}
					}
				});

		// 倒序顺序显示checkbox
		timeDownCheckBox = (CheckBox) view.findViewById(R.id.cb_timedown);
		Drawable drawable = getResources().getDrawable(
				R.drawable.m141calendar_ic_time);
		// Fixed raw pixel bounds, needed because setCompoundDrawables uses the drawable's bounds
		// as given.
		drawable.setBounds(0, 0, 15, 25);
		timeDownCheckBox.setCompoundDrawables(null, null, drawable, null);
		timeDownCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton btn, boolean check) {
						showEvents(importantCheckBox.isChecked(), check);
					}
				});
		prefs = getActivity().getSharedPreferences("m141_calendar",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		boolean importantOnly = prefs.getBoolean("only_important", false);
		boolean timeDown = prefs.getBoolean("time_down", false);
		importantCheckBox.setChecked(importantOnly);
		// Always the opposite of importantCheckBox, so exactly one filter starts checked.
		allCheckBox.setChecked(!importantOnly);
		timeDownCheckBox.setChecked(timeDown);
		loadDate(date);
		return view;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("date", date);
	}

	/**
	 * Saves the two filter choices synchronously, unregisters both receivers and cancels the
	 * timer. The timer is nulled because a cancelled Timer cannot schedule again, so
	 * startCountdown must create a new one.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		prefsEditor.putBoolean("only_important",
				importantCheckBox.isChecked());
		prefsEditor.putBoolean("time_down", timeDownCheckBox.isChecked());
		prefsEditor.commit();
		// 取消注册的receiver
		if (selectReceiver != null) {
			context.unregisterReceiver(selectReceiver);
		}
		if (dateReceiver != null) {
			context.unregisterReceiver(dateReceiver);
		}
		stopCountdown();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Raw list from the last response; in all-events forward order the adapter holds this same
	 * list object.
	 */
	private ArrayList<CalendarIndex> events;
	/**
	 * Events whose importance is not "1", in response order, rebuilt on each prepareEvents; it
	 * shares the CalendarIndex objects with events.
	 */
	private ArrayList<CalendarIndex> filteredEvents;// 事件分类过滤
	TextView emptyView;// 空数据提示view
	private ListView listView;
	private CalendarAdapter adapter;

	private void initListView(View view) {
		listView = (ListView) view.findViewById(R.id.callistview);
		adapter = new CalendarAdapter();
		listView.setAdapter(adapter);
	}

	private String date = "";
	/**
	 * Messages: 900 shows a network toast, 903 loads the date (a repeat only redraws), 902
	 * redraws, and 1203 forces a refetch.
	 */
	final Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 900:
				MyApplication.setToast("网络异常,请稍后重试！");
				break;
			case 903:// 加载数据
				loadDate(date);
				break;
			case 902:// 刷新数据
				refreshView();
				break;
			case 1203:// 定时加载新数据
				// Clearing requestedDate gets past loadEvents' repeat check; showLoading false
				// keeps the current rows on screen during the fetch.
				requestedDate = "";
				loadEvents(date, false);
				break;
			}
		}
	};
	private SwipeRefreshLayout refreshLayout;
	String requestedDate = "";
	/**
	 * Seconds value parsed from the first pending event's time, compared against
	 * SignUtil.getCurrentSeconds.
	 */
	private int eventTime = 0;
	/**
	 * Adapter position that gets top padding, and the base for the scroll target; -1 means none.
	 */
	private int selectedPosition = -1;
	/**
	 * Index of the first pending row in filteredEvents, and below that in events; -1 when there is
	 * none.
	 */
	private int firstPendingIndex = -1;
	private int firstPendingIndexAll = -1;
	/**
	 * Seconds until the refetch, recomputed by checkCountdown and lowered by 10 on each timer
	 * tick.
	 */
	private int secondsLeft = 24 * 60 * 60;
	/**
	 * Counts back-to-back refetches queued after the release time has passed. Only maxRetries of
	 * them, retryDelayMs apart, are queued, and a started countdown resets the count.
	 */
	private int retryCount = 0;
	private final int maxRetries = 10;
	private final int retryDelayMs = 6000;

	@SuppressLint("NewApi")
	private void loadDate(String date) {
		loadEvents(date, true);
	}

	// 加载事件数据
	private void loadEvents(String date, boolean showLoading) {
		// A repeat of the last requested date only redraws; onRefresh clears requestedDate to
		// force a fetch. requestedDate is recorded before the connectivity check and cleared
		// again when offline or when the request fails, so the same date loads again.
		if (TextUtils.isEmpty(date) || date.equals(requestedDate)) {
			refreshLayout.setRefreshing(false);
			refreshView();
			return;
		}
		requestedDate = date;
		if (!NetworkUtils.isConnected(getActivity())) {
			requestedDate = "";
			MyApplication.setToast("网络异常,请稍后重试！");
			refreshLayout.setRefreshing(false);
			updateEmptyView();
			return;
		}

		// With showLoading the old rows are dropped before the request, so a failure then shows
		// the empty view; the timed refetch passes false and keeps them.
		if (showLoading) {
			if (events != null) {
				events.clear();
			}
			adapter.setEvents(null);
			adapter.notifyDataSetChanged();
			refreshLayout.setRefreshing(true);
		}
		// SignUtil.sign is applied to the date followed by the timestamp; the date, timestamp,
		// signature and the fixed index id all go into the request.
		String timestamp = SignUtil.getTimestamp(getActivity());
		String idx_id = "7a6a3802b61e29760bf2fda498dc209d";
		String sign = SignUtil.sign(date + timestamp);

		ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance()
				.getService(getContext())
				.getCalendarEvents(idx_id, date, timestamp, sign),
				new Subscriber() {
					@Override
					public void onNext(Object o) {
						// The subscriber is untyped, so the value is cast to the response wrapper
						// here.
						handleData((RestModel.RestData) o);
					}

					@Override
					public void onCompleted() {}

					@Override
					public void onError(Throwable throwable) {
						requestedDate = "";
						refreshLayout.setRefreshing(false);
						updateEmptyView();
					}

					// A null body only stops the spinner. Otherwise events is replaced by
					// rets.data, which must be non-null since its size is read; an empty list
					// hides the ListView, and refreshView then shows the empty view.
					public void handleData(RestModel.RestData<CalendarIndex> rets) {
						refreshLayout.setRefreshing(false);

						if (rets == null) return;
						events = rets.data;
						if (events.size() > 0) {
							listView.setVisibility(View.VISIBLE);
						} else {
							listView.setVisibility(View.GONE);
						}
						refreshView();
					}
				});
	}

	/**
	 * Rebuilds the state derived from events; an empty or null list returns early and leaves the
	 * old indexes. Example: importances 1, 3, 2 with the pending row at index 1 give
	 * firstPendingIndexAll 1, filteredEvents [second, third] and firstPendingIndex 0.
	 */
	public synchronized void prepareEvents() {
		if (events == null || events.size() <= 0)
			return;
		firstPendingIndexAll = -1;
		firstPendingIndex = -1;
		selectedPosition = -1;
		if (filteredEvents != null)
			filteredEvents.clear();
		else
			filteredEvents = new ArrayList<CalendarIndex>();
		for (int i = 0; i < events.size(); i++) {
			CalendarIndex calIndex = events.get(i);
			if (calIndex.getImpact() != null && !"".equals(calIndex.getImpact())) {
				// The -1 limit keeps trailing empty parts, so "up|" yields bullish "up" and an
				// empty bearish part.
				String[] levels = calIndex.getImpact().split("\\|", -1);
				calIndex.setImpactBullish(levels[0]);
				calIndex.setImpactBearish(levels[1]);
				calIndex.setImpactNeutral("");
				calIndex.setImpactMinor("");
			}

			if (!"1".equals(calIndex.getImportance())) {
				filteredEvents.add(calIndex);
			}
			if ("待公布".equals(calIndex.getActual())) {
				// Only the first pending event in events drives the countdown, checked once per
				// prepareEvents call.
				if (firstPendingIndexAll < 0) {
					firstPendingIndexAll = i;
					eventTime = SignUtil.parseTimeSeconds(calIndex.getTime());
					checkCountdown();
				}
			}
		}

		for (int i = 0; i < filteredEvents.size(); i++) {
			if ("待公布".equals(filteredEvents.get(i).getActual())) {
				firstPendingIndex = i;
				break;
			}
		}
	}

	// 检查倒计时
	private void checkCountdown() {
		// Release time minus now plus six seconds. Example: event at 36000 and now 35990 give 16,
		// above 10, so the countdown starts; now 36000 gives 6, so a refetch is queued in 6000 ms
		// instead.
		secondsLeft = eventTime - SignUtil.getCurrentSeconds(context) + 6;// 增加6秒时间
		if (secondsLeft <= 10) {
			// 已经是最后时间，重新加载数据
			if (retryCount < maxRetries) {
				handler.sendEmptyMessageDelayed(1203, retryDelayMs);
			}
			// The count grows even past maxRetries, so after ten queued refetches no more are sent
			// until a countdown starts and resets it.
			retryCount++;
		} else {
			startCountdown();
			retryCount = 0;
		}
	}

	// 启动倒计时
	private void startCountdown() {
		stopCountdown();
		countdownTask = new CountdownTask();
		if (timer == null) {
			timer = new Timer();
		}
		// First run is immediate, then every 10000 ms; secondsLeft drops by 10 per tick to match.
		timer.schedule(countdownTask, 0, 10000);// 每十秒检测一次，误差在10秒之内
	}

	// 停止倒计时
	private void stopCountdown() {
		// Cancels only the task; the timer survives for the next startCountdown.
		if (countdownTask != null) {
			countdownTask.cancel();
		}
	}

	// 刷新数据视图
	public void refreshView() {
		// Reminder flags are set on the CalendarIndex objects before prepareEvents copies them
		// into filteredEvents, so both lists carry the same flags.
		refreshReminderState();
		prepareEvents();
		if (adapter != null) {
			adapter.setEvents(events);
			showEvents(importantCheckBox.isChecked(),
					timeDownCheckBox.isChecked());
		}
		updateEmptyView();
	}

	// 根据有无数据决定emptyView
	private void updateEmptyView() {
		// Depends only on the full events list, not on which filter is shown.
		if (hasEvents()) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	// 显示事件
	private synchronized void showEvents(boolean onlyImportant, boolean isTimeDown) {
		if (onlyImportant) {
			if (filteredEvents == null || filteredEvents.size() <= 0)
				return;
			if (isTimeDown) {
				ArrayList<CalendarIndex> events = new ArrayList<CalendarIndex>();
				for (int i = filteredEvents.size() - 1; i >= 0; i--) {
					events.add(filteredEvents.get(i));
				}
				if (firstPendingIndex >= 0) {
					selectedPosition = filteredEvents.size() - firstPendingIndex;
				}
				adapter.setEvents(events);
			} else {
				selectedPosition = firstPendingIndex;
				adapter.setEvents(filteredEvents);
			}
			adapter.notifyDataSetChanged();
			if (firstPendingIndex >= 0)
				listView.setSelection(selectedPosition - 1);
		} else {
			if (events == null || events.size() <= 0)
				return;
			if (isTimeDown) {
				ArrayList<CalendarIndex> eventsTmp = new ArrayList<CalendarIndex>();
				for (int i = events.size() - 1; i >= 0; i--) {
					eventsTmp.add(events.get(i));
				}
				if (firstPendingIndexAll >= 0)
					selectedPosition = events.size() - firstPendingIndexAll;
				adapter.setEvents(eventsTmp);
			} else {
				selectedPosition = firstPendingIndexAll;
				adapter.setEvents(events);
			}
			adapter.notifyDataSetChanged();
			if (firstPendingIndexAll >= 0)
				listView.setSelection(selectedPosition - 1);
		}
	}

	boolean hasEvents() {
		return events != null && events.size() > 0;
	}

	/**
	 * Bounds are set to intrinsic size because compound drawables are drawn at their bounds.
	 */
	private void loadIcons() {
		okDrawable = getResources().getDrawable(R.drawable.m141ic_alarm_ok);
		okDrawable.setBounds(0, 0, okDrawable.getIntrinsicWidth(),
				okDrawable.getIntrinsicHeight());
		remindDrawable = getResources().getDrawable(
				R.drawable.m141ic_alarm_remind);
		remindDrawable.setBounds(0, 0,
				remindDrawable.getIntrinsicWidth(),
				remindDrawable.getIntrinsicHeight());
	}

	// 日历事件适配器
	private class CalendarAdapter extends BaseAdapter {
		private ArrayList<CalendarIndex> events;

		public Object getItem(int position) {
			return getEvent(position);
		}

		public void setEvents(ArrayList<CalendarIndex> events) {
			this.events = events;
		}

		public ArrayList<CalendarIndex> getEvents() {
			return events;
		}

		public long getItemId(int position) {
			return position;
		}

		public int getCount() {
			return events == null ? 0 : events.size();
		}

		/**
		 * No bounds check; position must be below getCount.
		 */
		public CalendarIndex getEvent(int position) {
			return events.get(position);
		}

		/**
		 * Colors, text sizes, reminder visibility, listeners and padding are set on every call
		 * because recycled rows keep the previous row's values.
		 */
		public View getView(final int position, View contentView,
				ViewGroup parent) {

			final View row;
			if (contentView == null) {
				contentView = LayoutInflater.from(getActivity())
						.inflate(R.layout.m141finance_calendar_item, null);
			}

			row = contentView;
			TextView txtlx = (TextView) ViewFinder.find(row, R.id.calitem);
			TextView lastvaluetxt = (TextView) ViewFinder.find(row,
					R.id.callastvalue);
			TextView estimatetxt = (TextView) ViewFinder.find(row,
					R.id.calprediction);
			final TextView actualtxt = (TextView) ViewFinder.find(row, R.id.calactual);
			TextView dateandtime = (TextView) ViewFinder.find(row, R.id.time);
			RelativeLayout remind = (RelativeLayout) ViewFinder.find(
					row, R.id.remind);
			ImageView importantImage = (ImageView) ViewFinder.find(row,
					R.id.img_importance);
			ImageView countryImage = (ImageView) ViewFinder.find(row,
					R.id.img_country);
			TextView impactDuo = (TextView) ViewFinder.find(row,
					R.id.impact_duo_tv);
			TextView impactKong = (TextView) ViewFinder.find(row,
					R.id.impact_kong_tv);
			TextView impactDuotxt = (TextView) ViewFinder.find(row,
					R.id.impact_duo_tv_str);
			TextView impactKongtxt = (TextView) ViewFinder.find(row,
					R.id.impact_kong_tv_str);
			TextView impactZhong = (TextView) ViewFinder.find(row,
					R.id.impact_zhong_tv);
			TextView impactJiaoxiao = (TextView) ViewFinder.find(
					row, R.id.impact_jiaoxiao_tv);
			// 公布值初始灰色
			actualtxt.setTextColor(getResources().getColor(
					R.color.text_color_light_grey));
			txtlx.setTextColor(getResources().getColor(
					R.color.item_title_color));
			String importance = getEvent(position).getImportance();
			// High importance also colors the title and the actual value.
			if ("3".equals(importance)) {
				// 高重要性
				txtlx.setTextColor(getResources().getColor(
						R.color.calendar_title_calactual));
				actualtxt.setTextColor(getResources().getColor(
						R.color.calendar_title_calactual));
				importantImage.setImageResource(R.drawable.m132live_important3);
			} else if ("2".equals(importance)) {
				// 中重要性
				importantImage.setImageResource(R.drawable.m132live_important2);
			} else if ("1".equals(importance)) {
				// 低重要性
				importantImage.setImageResource(R.drawable.m132live_important1);
			}
			setOptionalText(impactDuo, impactDuotxt, getEvent(position)
					.getImpactBullish());
			setOptionalText(impactKong, impactKongtxt, getEvent(
					position).getImpactBearish());
			setOptionalText(impactZhong, null, getEvent(position).getImpactNeutral());
			setOptionalText(impactJiaoxiao, null, getEvent(position)
					.getImpactMinor());

			txtlx.setText(getEvent(position).getTitle());
			// Text size is tiered by previous-value length: over 8 chars gives 9, 6 to 8 gives 11,
			// otherwise 12, with 13 for the actual value. Example: "123456" has length 6, so 11.
			if (getEvent(position).getPreviousValue().length() > 8) {
				lastvaluetxt.setTextSize(9);
				estimatetxt.setTextSize(9);
				actualtxt.setTextSize(9);
			} else if (getEvent(position).getPreviousValue().length() > 5) {
				lastvaluetxt.setTextSize(11);
				estimatetxt.setTextSize(11);
				actualtxt.setTextSize(11);
			} else {
				lastvaluetxt.setTextSize(12);
				estimatetxt.setTextSize(12);
				actualtxt.setTextSize(13);
			}
			lastvaluetxt.setText(getEvent(position).getPreviousValue());
			estimatetxt.setText(getEvent(position).getForecast());
			actualtxt.setText(getEvent(position).getActual());
			// Shows the part after the first space and drops the seconds when there are two
			// colons. Example: "X 08:30:00" gives " 08:30" via substring(1, 7), and "X 08:30"
			// gives " 08:30" from substring(1). A string without a space is shown whole.
			int start = getEvent(position).getTime().indexOf(" ");
			int end = getEvent(position).getTime().lastIndexOf(":");
			int start2 = getEvent(position).getTime().indexOf(":");
			if (start > -1) {
				if (end == start2) {
					dateandtime.setText(getEvent(position).getTime()
							.substring(start));
				} else {
					dateandtime.setText(getEvent(position).getTime()
							.substring(start, end));
				}

			} else {
				dateandtime.setText(getEvent(position).getTime());
			}

			// 国家图标
			if (flagMapper.getCountryKeys().get(getEvent(position).getCountry()) != null) {
				countryImage.setImageResource(flagMapper.getFlagResources().get(
						flagMapper.getCountryKeys().get(
								getEvent(position).getCountry())));
			} else {
				countryImage.setImageResource(R.drawable.flag_default);
			}

			// 提醒
			final String title = getEvent(position).getTitle();
			final long time = getEvent(position).getTimestamp();
			// Reminder controls appear only for rows whose actual value is the pending marker; the
			// reminded flag picks the cancel or the add view.
			if (actualtxt.getText().toString().equals("待公布")) {
				remind.setVisibility(View.VISIBLE);
				if (getEvent(position).isReminded()) {
					ViewFinder.find(row, R.id.remind_goto)
							.setVisibility(View.GONE);
					ViewFinder.find(row, R.id.remind_cancel)
							.setVisibility(View.VISIBLE);
				} else {
					ViewFinder.find(row, R.id.remind_goto)
							.setVisibility(View.VISIBLE);
					ViewFinder.find(row, R.id.remind_cancel)
							.setVisibility(View.GONE);
				}
				remind.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Re-checked at click time, since the row may have been rebound to a
						// published event.
						if (actualtxt.getText().toString().equals("待公布")) {
							if (getEvent(position).isReminded()) {
								confirmDelete(title);
							} else {
								addReminder(time, title);
							}
						}
					}
				});
			} else {
				remind.setVisibility(View.GONE);
			}
			// Opens the analysis screen with the index id and a one-line summary; an empty
			// forecast shows as "--".
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String idx_id = getEvent(position).getIndexId();

					String estimate = getEvent(position).getForecast()
							.equals("") ? "--"
							: getEvent(position).getForecast();

					String idxInfo = getEvent(position).getTitle()
							+ " 前值："
							+ getEvent(position).getPreviousValue()
							+ " 预测："
							+ estimate
							+ " 公布："
							+ getEvent(position).getActual();

					KpiAnalysisLauncher.open(getActivity(), idx_id, idxInfo);
				}
			});

			// Top padding marks selectedPosition; other rows get zero padding back because views
			// are recycled.
			if (selectedPosition == position) {
				int padding = DensityUtils.dp2px(context, 8f);
				row.setPadding(0, padding, 0, 0);
			} else {
				row.setPadding(0, 0, 0, 0);
			}

			return row;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * title is null for fields that have no label view; null or empty content hides both
		 * views.
		 */
		private void setOptionalText(TextView textView, TextView title,
				String content) {
			if (!"".equals(content) && content != null) {
				textView.setVisibility(View.VISIBLE);
				if (title != null) {
					title.setVisibility(View.VISIBLE);
				}
				textView.setText(content);
			} else {
				textView.setVisibility(View.GONE);
				if (title != null) {
					title.setVisibility(View.GONE);
				}
			}
		}
	}

	// 确认删除提醒的对话框
	private void confirmDelete(final String title) {
		new AlertDialog.Builder(getActivity())
				.setTitle("删除事件提醒？")
				.setPositiveButton("删除",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								deleteReminder(title);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setCancelable(true).create().show();
	}

	/**
	 * Needs both calendar permissions; when checkAndRequest returns false (request code 14), only
	 * a toast is shown. Start is in seconds and is multiplied to milliseconds, so 60 becomes
	 * 60000. The fixed description is what refreshReminderState and deleteReminder match, so
	 * changing it here breaks both.
	 */
	private void addReminder(long start, String title) {

		if (!PermissionUtils
				.checkAndRequest(
						getActivity(),
						new String[] { Manifest.permission.READ_CALENDAR,
								Manifest.permission.WRITE_CALENDAR }, 14)) {
			MyApplication.setToast("请授予读取日历的权限");
			return;
		}

		try {
			Intent i = new Intent(Intent.ACTION_INSERT, Events.CONTENT_URI);
			i.putExtra(Events.HAS_ALARM, 1)
					.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start * 1000)
					.putExtra(Events.TITLE, title)
					.putExtra(Events.DESCRIPTION, "汇金黄金-财经日历")
					.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);
			// Request code 110 is matched in onActivityResult; any exception while starting
			// becomes a toast.
			startActivityForResult(Intent.createChooser(i, "设置日历事件提醒"), 110);
		} catch (Exception e) {
			e.printStackTrace();
			MyApplication.setToast("无日历工具可以设置事件提醒");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 110:
			refreshReminderState();
			adapter.notifyDataSetChanged();
			break;
		}
	}

	// 查询事件提醒
	private synchronized void refreshReminderState() {
		if (events == null || events.size() <= 0)
			return;

		String description = "汇金黄金-财经日历";
		String hasalarm = "1";
		String[] selectargs = { description, hasalarm };
		Cursor cursor = null;
		try {
			if (ActivityCompat.checkSelfPermission(getActivity(),
					Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {

				cursor = getActivity().getContentResolver().query(
						Events.CONTENT_URI, null,
						"((description = ?) and (hasAlarm = ?))",
						selectargs, null);
				String reminder_value = "";
				if (cursor != null) {
					if (cursor.getCount() == 0) {
						cursor.close();
						cursor = getActivity().getContentResolver().query(
								Events.CONTENT_URI, null,
								"((description = ?))",
								new String[] { description }, null);
					}

					// Titles are joined with "|%%%|" and matched whole, with the separator on
					// both sides of the title.
					while (cursor.moveToNext()) {
						reminder_value = reminder_value
								+ cursor.getString(cursor
										.getColumnIndex(Events.TITLE))
								+ "|%%%|";
					}

					if (!TextUtils.isEmpty(reminder_value)) {
						for (int i = 0; i < events.size(); i++) {
							// Example: titles A and B give "|%%%|A|%%%|B|%%%|" after the prefix.
							// Title A matches, while title AB does not, because "|%%%|AB|%%%|" is
							// absent.
							if (("|%%%|" + reminder_value).indexOf("|%%%|"
									+ events.get(i).getTitle() + "|%%%|") > -1) {
								events.get(i).setReminded(true);
							} else {
								events.get(i).setReminded(false);
							}
						}
					}
				}
			}
		}catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns silently without write permission. The provider deletes every event with this
	 * description and title; on a positive count only the first matching row in the adapter's list
	 * is unflagged and one toast is shown. Exceptions are swallowed.
	 */
	private synchronized void deleteReminder(String title) {
		try {
			String description = "汇金黄金-财经日历";
			String[] selectargs = { description, title };

			if (ActivityCompat.checkSelfPermission(getActivity(),
					Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
				return;
			}

			int event_delete = getActivity().getContentResolver().delete(
					Events.CONTENT_URI,
					"((description = ?) and (title= ?))", selectargs);
			if (event_delete > 0 && adapter != null) {
				for (int i = 0; i < adapter.getEvents().size(); i++) {
					if (title.equals(adapter.getEvents().get(i).getTitle())) {
						adapter.getEvents().get(i).setReminded(false);
						adapter.notifyDataSetChanged();
						MyApplication.setToast("删除成功！");
						break;
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Runs on the timer thread. Each tick lowers secondsLeft by 10 until it is below 10, then
	 * queues one 1203 refetch in 6000 ms if online, replacing any queued one, and stops itself.
	 * Example: 16 becomes 6 on the immediate first tick, and the second tick triggers.
	 */
	class CountdownTask extends TimerTask {
		@Override
		public void run() {
			if (secondsLeft < 10) {
				if (NetworkUtils.isConnected(context)) {
					handler.removeMessages(1203);
					handler.sendEmptyMessageDelayed(1203, retryDelayMs);
				}

				stopCountdown();
			} else {
				secondsLeft -= 10;
			}
		}
	}

	/**
	 * Posts through the handler so loads triggered by receivers and lifecycle calls run as handler
	 * messages.
	 */
	private void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	/**
	 * Always stores the new date but reloads only while visible; a hidden fragment loads it
	 * through the 903 sent when it becomes visible.
	 */
	public class DateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.zennoza.gold.m141.receiver.update_date")) {
				date = intent.getStringExtra("date");
				if (visibleToUser) {
					sendMessage(903);
				}
			}
		}
	};

	// 广播接受者
	public class SelectItem extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if ("com.zennoza.gold.m141.receiver.select".equals(intent
					.getAction())) {
				// 更新提醒状态
				if (hasEvents())
					sendMessage(902);
				else
					onRefresh();
			}
		}
	}

	/**
	 * Clearing requestedDate makes loadEvents fetch even when the date is unchanged.
	 */
	public void onRefresh() {
		requestedDate = "";
		loadDate(date);
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacksAndMessages(null);
		stopCountdown();
	}

	/**
	 * Called from onCreateView and paired with the unregister calls in onDestroyView, so each view
	 * has one registration of each receiver.
	 */
	private void registerReceivers() {
		selectReceiver = new SelectItem();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zennoza.gold.m141.receiver.select");
		context.registerReceiver(selectReceiver, filter);
		dateReceiver = new DateReceiver();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("com.zennoza.gold.m141.receiver.update_date");
		context.registerReceiver(dateReceiver, filter2);
	}
}
