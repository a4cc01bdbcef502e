/*
 * Runs the finance calendar screen: a horizontal strip of 31 day buttons centred on a date, a
 * date-picker button and four tabbed fragment pages. The chosen date flows through a Handler: each
 * change posts message 896, which relabels the picker button and broadcasts the date with action
 * update_date. Checking a day button posts 926, which scrolls the strip and makes that day
 * current. The picker dialog rebuilds the strip through putDate, and a select broadcast does so
 * through initDate. The days list, selectedDate and the year/month/day fields are shared state
 * that these paths keep in step.
 */
package com.zennoza.gold.m141.ui;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.m100.ui.MainA;
import com.zennoza.gold.m141.fragment.CalendarPagerFragment;
import com.zennoza.gold.m141.fragment.FinanceCalendarF;
import com.zennoza.gold.m141.fragment.FinanceEventF;
import com.zennoza.gold.m141.fragment.FinanceHolidayF;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

public class MainCalendarEventA extends BaseACA {

	/**
	 * Created in initDate; showDatePicker passes it to the dialog.
	 */
	DateSetListener dateSetListener;

	private Button searchButton;
	
	private HorizontalScrollView markScroll;
	private RadioGroup dayGroup;
	
	/**
	 * The current date as Calendar fields; month is zero-based, as Calendar.MONTH returns it and
	 * DatePickerDialog expects it.
	 */
	private int year, month, day;
	private Calendar today;
	/**
	 * Pixel width of the default display, used by computeScrollX to centre a button.
	 */
	private float screenWidth;
	
	private ViewPager viewPager;
	private TabLayout tabLayout;
	
	private CalendarPagerAdapter pagerAdapter;
	private Fragment[] fragments;

	private SelectItem selectReceiver;
	
	private final String[] tabTitles = new String[]{"日历","大事","假期","国家"};
	private final int tabCount = tabTitles.length;
	private int selectedTab = 0;
	/**
	 * Index into days of the last checked button, or -1 when there is none. The check listener
	 * ignores a check on this same index, so paths that re-check a day reset it to -1 first.
	 */
	private int selectedDayIndex = -1;
	
	private String selectedDate = "";
	/**
	 * Holds 31 entries after initDate or putDate, with index 15 as the centre date; entry k is
	 * shown on the button whose id is dayViewIds[k].
	 */
	private ArrayList<Calendar> days = new ArrayList<Calendar>();
	
	/**
	 * Button ids in strip order; an id's position here is its index in days and among dayGroup's
	 * children.
	 */
	private int[] dayViewIds = {
		R.id.text1,
		R.id.text2,
		R.id.text3,
		R.id.text4,
		R.id.text5,
		R.id.text6,
		R.id.text7,
		R.id.text8,
		R.id.text9,
		R.id.text10,
		R.id.text11,
		R.id.text12,
		R.id.text13,
		R.id.text14,
		R.id.text15,
		R.id.text16,
		R.id.text17,
		R.id.text18,
		R.id.text19,
		R.id.text20,
		R.id.text21,
		R.id.text22,
		R.id.text23,
		R.id.text24,
		R.id.text25,
		R.id.text26,
		R.id.text27,
		R.id.text28,
		R.id.text29,
		R.id.text30,
		R.id.text31,
	};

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
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.m141main_calendar_event_a);

		registerSelectReceiver();
		
		initScreenWidth();
		// Must precede initDate, because refreshDayLabels writes into dayGroup's children.
		initMarkList();
		initDate();
		// The strip comes back around its saved centre; the restored day button then selects the
		// chosen day through the check listener.
		if(savedInstanceState != null && savedInstanceState.containsKey("year")) {
			year = savedInstanceState.getInt("year");
			month = savedInstanceState.getInt("month");
			day = savedInstanceState.getInt("day");
			putDate(year, month, day);
		}
		
		searchButton = findViewById(R.id.searchbtn);
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});

		// initViewPager reads selectedDate into the pages' arguments, so after a restore the pages
		// start with the restored centre date.
		initViewPager();

		AdvertDisplay.showLeftAd(getContext(), "CALENDAR");
	}
	
	private void showDatePicker(){
		Context context = getContext();
		if(context != null) {
		// Opens on the current year/month/day; picking a date calls DateSetListener.onDateSet.
		new DatePickerDialog(context, dateSetListener, year, month, day).show();
		}
	}
	
	/**
	 * Rebuilds the strip around the given date. Each entry starts from a fresh Calendar set to
	 * that date and is moved k-15 days, so index 0 is 15 days before, 15 is the date itself and 30
	 * is fifteen days after. Calendar.add carries across month and year ends. No button is checked
	 * and the year/month/day fields are not changed.
	 */
	public void putDate(int year, int month, int day) {
		selectedDate = SignUtil.formatDate(year, month, day);
		days.clear();
		for(int k = 0; k < 31; k++) {
			Calendar cal = Calendar.getInstance();
			cal.set(year, month, day);
			cal.add(Calendar.DAY_OF_MONTH, k - 15);
			days.add(cal);
		}
		refreshDayLabels();
		sendDateMessage(896, selectedDate);
	}

	/**
	 * Each label is a two-digit day, the weekday name, a line break and the month name. Padding
	 * the day (5 becomes "05", 12 stays "12") keeps the span over characters 0 to 2 on exactly the
	 * day number. Today's entry gets 2.2x size and the highlight colour; other days get 2.0x.
	 */
	private void refreshDayLabels() {
		for (int k = 0; k < 31; k++) {
			int monthOfYear = days.get(k).get(Calendar.MONTH);
			int dayOfMonth = days.get(k).get(Calendar.DAY_OF_MONTH);
			String label = "" + (dayOfMonth > 9 ? dayOfMonth : "0" + dayOfMonth)
					+ SignUtil.weekdayName(days.get(k).get(Calendar.DAY_OF_WEEK))
					+ "\n" + SignUtil.monthName(monthOfYear);
			Spannable span = new SpannableString(label);
			// Compared by year, month and day only, so the time of day held in the entries has no
			// effect.
			Calendar now = Calendar.getInstance();
			if (days.get(k).get(Calendar.YEAR) == now.get(Calendar.YEAR)
					&& monthOfYear == now.get(Calendar.MONTH)
					&& dayOfMonth == now.get(Calendar.DAY_OF_MONTH)) {
				span.setSpan(new RelativeSizeSpan(2.2f), 0, 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.item_title_color0)), 0,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				span.setSpan(new RelativeSizeSpan(2.0f), 0, 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			((RadioButton) dayGroup.getChildAt(k)).setText(span);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("date", selectedDate);
		// Saves the strip's centre entry rather than the checked day, so onCreate rebuilds the
		// strip around the same centre.
		outState.putInt("year", days.get(15).get(Calendar.YEAR));
		outState.putInt("month", days.get(15).get(Calendar.MONTH));
		outState.putInt("day", days.get(15).get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * Resets the date fields and selectedDate to today and builds a strip of today ±15 days. It
	 * then posts 896, and after 600 ms posts 897 to scroll today into view. No button is checked
	 * here.
	 */
	public void initDate() {
		dateSetListener = new DateSetListener();

		today = Calendar.getInstance();
		year = today.get(Calendar.YEAR);
		month = today.get(Calendar.MONTH);
		day = today.get(Calendar.DAY_OF_MONTH); // select date by default is
												// current date
		selectedDate = SignUtil.formatDate(year, month, day);

		days.clear();
		for (int k = 0; k < 31; k++) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_MONTH, k - 15);
			days.add(cal);
		}
		refreshDayLabels();
		sendDateMessage(896, selectedDate);
		
		handler.sendEmptyMessageDelayed(897, 600);
	}
	
	private void initMarkList() {
		markScroll = findViewById(R.id.marklist_hsv);
		dayGroup = findViewById(R.id.marklist_rg);
		dayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked id back to its index. clearCheck reports an id that is not in
				// the table, which leaves -1 and is ignored.
				int dayIndex = -1;
				for(int k=0; k<dayViewIds.length; k++) {
					if(checkedId == dayViewIds[k]) {
						dayIndex = k;
						break;
					}
				}
				if(dayIndex != -1) {
					if(selectedDayIndex != dayIndex) {
						selectedDayIndex = dayIndex;
						Message msg = handler.obtainMessage();
						msg.what = 926;
						msg.arg1 = selectedDayIndex;
						// The scroll and the date change happen later in the handler under 926,
						// with the index carried in arg1.
						handler.sendMessageDelayed(msg, 400);
					}
				}
			}
		});
	}
	
	/**
	 * Makes the entry at dayIndex the current date without rebuilding the strip, so the strip's
	 * centre stays put; a negative index is ignored.
	 */
	private void scrollToDay(int dayIndex) {
		if(dayIndex >= 0) {
			Calendar cal = days.get(dayIndex);
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);
			selectedDate = SignUtil.formatDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			sendDateMessage(896, selectedDate);
		}
	}
	
	private void initScreenWidth() {
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	}
	
	/**
	 * Returns the scroll offset that puts the middle of the button before dayIndex at the screen
	 * centre, treating each button as 60dp wide; negative results clamp to 0. At 3x density (dw
	 * 180 px) on a 1080 px screen, index 16 gives 16·180 − 90 − 540 = 2250. The screen centre 2250
	 * + 540 = 2790 is then the middle of button 15, which is why callers pass index + 1.
	 */
	private int computeScrollX(int dayIndex) {
		float dw = DensityUtils.dpToPx(this, 60.0f);
		float sx = dayIndex * dw - dw / 2 - screenWidth / 2;
		if(sx > 0) {
			return (int)sx;
		} else {
			return 0;
		}
	}
	
	/**
	 * The fixed 200 ms delay means a 896 posted from onCreate is handled after onCreate returns,
	 * by which time the handler's searchButton has been assigned.
	 */
	private void sendDateMessage(int what, String selectedDate) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = selectedDate;
		handler.sendMessageDelayed(msg, 200);
	}
	
	/************* Pager and Tab controller *************/
	private void initViewPager() {
		// All four pages share one bundle holding the date at creation time; later changes are
		// sent through the update_date broadcast.
		Bundle args = new Bundle();
		args.putString("date", selectedDate);
		
		viewPager = findViewById(R.id.viewpager);
		tabLayout = (TabLayout) findViewById(R.id.tablayout);

		fragments = new Fragment[tabTitles.length];
		fragments[0] = new FinanceCalendarF();
		fragments[0].setArguments(args);
		fragments[1] = new FinanceEventF();
		fragments[1].setArguments(args);
		fragments[2] = new FinanceHolidayF();
		fragments[2].setArguments(args);
		fragments[3] = new CalendarPagerFragment();
		fragments[3].setArguments(args);

		pagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// A limit of three keeps every other page alive beside the current one, so no page is
		// destroyed while swiping.
		viewPager.setOffscreenPageLimit(tabTitles.length - 1);

		initTabs();
		
		viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			
			@Override
			public void transformPage(View page, float position) {
				// f is 1 for the centred page and falls to 0 one page away, so the scale runs from
				// 1.0 down to 0.8; half a page off gives 0.9.
				float f = position;
                f = Math.abs(Math.abs(f)-1);
                page.setScaleX(f / 5 + 0.8f);
                page.setScaleY(f / 5 + 0.8f);
			}
		});
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The pager position 0–3 picks the analytics event name from pageEvents.
				MobclickAgent.onEvent(MainCalendarEventA.this.getContext(), "M_" + pageEvents[position]);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		viewPager.setCurrentItem(0);
	}

	private void initTabs() {
		// setupWithViewPager creates one tab per adapter page, titled from getPageTitle; the loop
		// below gives each tab a custom view.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);

		for (int i = 0; i < tabCount; i++) {
			View tabView = LayoutInflater.from(getContext()).inflate(
					R.layout.m100tabview_text, null);
			tabView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			TextView title = (TextView) tabView.findViewById(R.id.titletab);

			// The first and last tabs get the left and right end backgrounds; the middle ones get
			// the plain background.
			if(i == 0) {
				title.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg_left);
			} else if(i == 3) {
				title.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg_right);
			} else {
				title.setBackgroundResource(R.drawable.m218strategy_tab_layout_text_bg);
			}
			
			title.setText(tabTitles[i]);

			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null) {
				tab.setCustomView(tabView);
			}
		}

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				selectedTab = tab.getPosition();
				// The fourth tab hides the date button and the strip; INVISIBLE keeps the strip's
				// space in the layout.
				if(selectedTab == 3) {
					searchButton.setVisibility(View.GONE);
					markScroll.setVisibility(View.INVISIBLE);
				} else {
					searchButton.setVisibility(View.VISIBLE);
					markScroll.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so Back does not finish this activity; it calls MainA.changeToTab1
		// instead.
		MainA.changeToTab1();
	}

	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// selected date changed: update button text and notify the pages
			case 896:
				String date = (String) msg.obj;
				searchButton.setText(SignUtil.formatDisplayDate(date));
				Intent sended = new Intent();
				sended.setAction("com.zennoza.gold.m141.receiver.update_date");
				sended.putExtra("date", date);
				sendBroadcast(sended);
				break;
			// a day in the mark list was checked
			case 926:
				if(markScroll != null) {
					// arg1 is the checked index; it is passed as +1 because computeScrollX centres
					// the button before its argument.
					int x = computeScrollX(msg.arg1 + 1);
					markScroll.smoothScrollTo(x, 0);
					scrollToDay(msg.arg1);
				}
				break;
			// scroll the mark list to the middle (today)
			case 897:
				// 16 centres index 15, the middle of the strip, which initDate fills with today.
				markScroll.smoothScrollTo(computeScrollX(16), 0);
				break;
			case 884:
				showDatePicker();
				break;
			default:
				break;
			}
		}
	};

	class CalendarPagerAdapter extends FragmentStatePagerAdapter {

		public CalendarPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Hands back the prebuilt instance for each position rather than creating a new
			// fragment.
			return fragments[position];
		}

		@Override
		public int getItemPosition(Object object) {
			// recreate all pages on notifyDataSetChanged
			return POSITION_NONE;
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}
	
	class DateSetListener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Stores the picked date, rebuilds the strip around it, then checks its button.
			MainCalendarEventA.this.year = year;
			MainCalendarEventA.this.month = month;
			MainCalendarEventA.this.day = day;
			putDate(MainCalendarEventA.this.year, MainCalendarEventA.this.month,
					MainCalendarEventA.this.day);
			for(int k = 0;k<31;k++) {//如果日历表里面包含此日期
				// After putDate the picked date sits at index 15, so the match is found there.
				// Resetting selectedDayIndex and clearing the group first make the check listener
				// treat it as a new selection, even if index 15 was already checked. That posts
				// 926 and scrolls the strip.
				if(year == days.get(k).get(Calendar.YEAR) && month == days.get(k).get(Calendar.MONTH) && day == days.get(k).get(Calendar.DAY_OF_MONTH)) {
					selectedDayIndex = -1;
					dayGroup.clearCheck();
					((RadioButton)dayGroup.getChildAt(k)).setChecked(true);
				}
			}
		}

	}

	/*********************** Broadcast ********************************/
	@Override
	protected void onDestroy() {
		if(selectReceiver != null) {
			unregisterReceiver( selectReceiver );
		}
		super.onDestroy();
	}
	
	private void registerSelectReceiver() {
		selectReceiver=new SelectItem();
		IntentFilter filter= new IntentFilter();
		filter.addAction("com.zennoza.gold.m141.receiver.select");
		registerReceiver(selectReceiver, filter );
	}
	
	public class SelectItem extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Clears any checked day and resets the strip and date to today; 896 is then posted
			// again on top of the one initDate posts.
			if("com.zennoza.gold.m141.receiver.select".equals(intent.getAction())) {
				selectedDayIndex = -1;
				dayGroup.clearCheck();
				initDate();
				sendDateMessage(896, selectedDate);
			}
		}
	}

	/**
	 * Analytics name suffixes, indexed by pager position in onPageSelected.
	 */
	private String[] pageEvents = new String[]{
			"CALENDAR_CAL",
			"CALENDAR_EVENT",
			"CALENDAR_HOLIDAY",
			"CALENDAR_DATA",
			"CALENDAR_CAL"};
}
