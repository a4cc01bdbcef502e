/*
 * Shows live prices for one of four saved watchlists as a three-column grid and a list, and both
 * read the same listData rows. On resume, getData4DB loads the watchlist and UDP strings from a
 * local database, MyListTask fetches a snapshot, and message 962 starts a UdpThreadManager. The
 * handler holds the shared control flow: 962 starts UDP and 963 stops it, 903 applies one
 * PriceData tick through showNew, 891 and 892 clear the tick highlight, and 902 and 945 redraw
 * both views. A spinner picks which field the list's badge shows. Tapping a row sends that row's
 * fields to the host activity.
 */
package com.zennoza.gold.b1002price.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.MD5tools;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.tools.Utils;
import com.zennoza.gold.a0000.view.ViewHolder;
import com.zennoza.gold.b1002price.adapter.PriceGridAdapter;
import com.zennoza.gold.b1002price.adapter.ItemClickListener;
import com.zennoza.gold.b1002price.udp.UdpThreadManager;
import com.zennoza.gold.b1002price.util.JsonParser;
import com.zennoza.gold.b1002price.util.PriceConfig;
import com.zennoza.gold.b1002price.data.B1002Const;
import com.zennoza.gold.b1002price.data.HQ_NET;
import com.zennoza.gold.b1002price.data.PriceData;
import com.zennoza.gold.b1002price.db.EditDragDBManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * showNew changes listData beans on a worker thread, while resumeColor, showData and the adapters
 * read those beans on the main thread through handler messages.
 */
@SuppressLint("ShowToast")
public class Pricelist_fragments extends Fragment implements OnRefreshListener {

	/**
	 * Read from the "flag" argument. "hq" and "flag_yb" pick the SharedPreferences key for the UDP
	 * selection, and the value is passed to HQ_NET when building the request URL and to the host
	 * callback.
	 */
	public String flag;
	/**
	 * Starts as the "selected" argument and is parsed into positionSelected in onCreate.
	 * getData4DB then overwrites it with the database string that doListTask and toDetailActivity
	 * use.
	 */
	private String selected;

	/**
	 * Index into dbNames, so only 0 to 3 work; any other value makes getData4DB throw
	 * ArrayIndexOutOfBoundsException. It is also passed to PriceGridAdapter.
	 */
	private int positionSelected;

	private int[] bg_drawabletop;

	/**
	 * Indexed by the color codes that showNew stores: 0 for a rise (green), 1 for a fall (red), 2
	 * for no change (gray).
	 */
	int[] bg_drawable;
	/**
	 * Uses the same 0/1/2 coding as bg_drawable and colors the last price only while a row's
	 * udp_flag is set.
	 */
	int[] text_color;

	private PriceData timeNow;

	SwipeRefreshLayout swipeLayout;

	Button btn_price_param;

	LayoutInflater mInflater;

	private RecyclerView recyclerview_top;

	@SuppressWarnings("deprecation")
	private GridView gridview_top;

	private ListView priceListView;

	MyAdapter adapter;

	PriceGridAdapter recyleTopAdapter;

	Utils util;

	UdpThreadManager udpThreadManage;

	/**
	 * Holds the parsed rows from the latest updateData call before they are copied into listData.
	 */
	private List<PriceData> listDataRefresh = new ArrayList<PriceData>();

	/* 初始化数据 */
	List<PriceData> listData = new ArrayList<PriceData>();

	private int ex = 0;

	/* 主线程回调完成数据加载的消息 */
	/* 1.主线程更新UI的异步消息 */

	final Handler handler = new Handler() {

		// Handles every message on the main thread; the integer codes are the only protocol
		// between the UDP manager, worker threads, the spinner and the fragment.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Stops any running manager first, so only one UDP listener exists. While selected_udp
			// is still empty, it polls again every second until getData4DB has filled it.
			case 962:

				if (selected_udp != null && !selected_udp.equals("")) {
					if (udpThreadManage != null) {
						udpThreadManage.stop();
					}
					// The handler passes itself as `this`, so the manager is bound to this
					// fragment's message loop.
					udpThreadManage = new UdpThreadManager(selected_udp, null, util, this);

					PriceConfig.saveFlag(flag);

					udpThreadManage.start();
				} else {
					this.sendEmptyMessageDelayed(962, 1000);
				}

				break;

			// Drops the reference so the next 962 always builds a new manager.
			case 963:

				if (udpThreadManage != null) {
					udpThreadManage.stop();
					udpThreadManage = null;
				}
				break;

			// showNew posts this with the changed row index. Row 4, for example, gets message 892
			// 800 ms later, which lasts the color highlight about that long. It is skipped once
			// onDestroy has cleared the adapters.
			case 891:
				if (adapter != null && recyleTopAdapter != null) {
					if (msg.arg1 != -1) {
						Message m = this.obtainMessage();
						m.what = 892;
						m.arg1 = msg.arg1;
						// 800毫秒后恢复颜色

						this.sendMessageDelayed(m, 800);
					}
				}

				break;

			case 892:

				resumeColor(msg.arg1);

				break;

			case 902:

				// Redraws only when there is at least one row.
				if (listData != null && listData.size() > 0) {
					showData();
				}
				break;
			case 903:

				// Each tick runs showNew on its own new thread, and the visible result comes back
				// through 891 and then 892.
				final PriceData data = (PriceData) msg.obj;
				new Thread() {
					public void run() {
						super.run();
						showNew(data);
					};
				}.start();

				break;

				// Shows failure notices from the background threads; code 908 below follows the
				// same pattern.
				case 909:

					Toast.makeText(getActivity(), "THREAD_SENDACTIVE_FAIL",
							Toast.LENGTH_SHORT).show();

					break;

				case 908:

					Toast.makeText(getActivity(), "THREAD_AUTOUPDATE_FAIL",
							Toast.LENGTH_SHORT).show();

					break;

				// Sent by the spinner so both views redraw with the newly chosen badge field.
				case 945:
					if (adapter != null && recyleTopAdapter != null) {
						recyleTopAdapter.notifyDataSetChanged();
						adapter.notifyDataSetChanged();
					}
					
					break;
			}

		}; 

	};

	/* 全局变量初始化 */

	private OnItemSelectedListener mCallback;
	private ArrayList<HashMap<String, String>> poplistData;

	/**
	 * One database per watchlist, selected by positionSelected.
	 */
	private String[] dbNames = { "stock0custom0.db", "stock1custom1.db",
			"stock2custom2.db", "stock3custom3.db" };
	/**
	 * Spinner index 0 to 5, in the same order as price_name; getView switches on it to choose the
	 * badge field.
	 */
	int temp_position = 0;
	private DecimalFormat[] df_bases = { B1002Const.df0, B1002Const.df1,
			B1002Const.df2, B1002Const.df3, B1002Const.df4 };
	Spinner sp_price_param;

	/**
	 * Six spinner labels whose order matches cases 0 to 5 in MyAdapter.getView.
	 */
	private String[] price_name = { "\u6da8\u8dcc", "\u6da8\u8dcc\u5e45",
			"\u5f00\u76d8", "\u6628\u6536", "\u6700\u9ad8\u4ef7",
			"\u6700\u4f4e\u4ef7" };

	/**
	 * Empty until getData4DB reads the UDP string; case 962 waits while it is empty.
	 */
	String selected_udp = "";

	// 被activity实现
	public interface OnItemSelectedListener {

		/**
		 * toDetailActivity passes the same derived value as both base and model.
		 */
		public void onpriceitemListsSelected(String flag, String code,
				String name, String base, String model, String decimal,
				String last, String open, String high, String low,
				String lastclose, String updown, String updownrate,
				String quotetime, String start, String middle, String end,
				String draw);

	}

	/**
	 * Chooses how toDetailActivity derives the value it sends to the activity; onCreate sets it to
	 * "custom".
	 */
	String controller = "custom";

	/**
	 * On Honeycomb and later the task runs on the thread pool executor, so it does not queue
	 * behind other AsyncTasks on the serial default executor. The selected string is its first
	 * parameter.
	 */
	private void doListTask(String selected) {

		@SuppressWarnings("deprecation")
		MyListTask mt = new MyListTask(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selected,
					null, null);
		} else {
			mt.execute(selected, null, null);
		}
	}

	/**
	 * Set when setUserVisibleHint(true) has already restarted UDP, so onResume skips its own
	 * restart; onStop resets it.
	 */
	private boolean isGotoUserVisibleHint = false;

	/**
	 * Fails early with ClassCastException if the host activity cannot receive row selections.
	 */
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		try {

			mCallback = (OnItemSelectedListener) activity;

		} catch (ClassCastException e) {

			throw new ClassCastException(activity.toString()
					+ " must implement OnItemSelectedListener,LoadDataListener");

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Arguments must exist and "selected" must parse as an integer, or onCreate throws.
		flag = getArguments().getString("flag");

		selected = getArguments().getString("selected");

		controller = "custom";

		positionSelected = Integer.valueOf(selected);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Used by MyAdapter.getView to inflate rows.
		mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		bg_drawabletop = new int[] { R.drawable.green_shixin_top,
				R.drawable.red_shixin_top, R.drawable.gray_shixin_top };

		bg_drawable = new int[] { R.drawable.green_shixin, R.drawable.red_shixin,
				R.drawable.gray_shixin };
		
		text_color = new int[]{R.color.listrow_leftname_updown,R.color.listrow_bottom_updown_bgred,R.color.listrow_bottom_updown_bggray};

		View view = inflater.inflate(R.layout.fragment_pricelist, container,
				false);

		// swipeLayout
		swipeLayout = (SwipeRefreshLayout) 
				view.findViewById(R.id.swipe_container);
		// Pull-to-refresh calls onRefresh, which starts another MyListTask.
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeColors(getResources().getColor(R.color.green),
				getResources().getColor(R.color.text_orange),
				getResources().getColor(R.color.red),
				getResources().getColor(R.color.line_light_blue));
		swipeLayout.setRefreshing(false);

		util = new Utils();
		// Both widgets are found in the inflated view, so they must be set up before it is
		// returned.
		initPopWindow(view);
		initListView(view);

		// Only warns when there is no network; the view is still returned and can be refreshed
		// later.
		if (!Nettools.isNetworkConnected(getActivity())) {

			Toast.makeText(getActivity(), getString(R.string.diamond_toast),
					Toast.LENGTH_SHORT).show();

		}

		return 	view;

	}

	/* 清楚界面返回时的操作 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		// Removes any pending UDP start and any pending color reset. Nulling the adapters makes
		// the handler cases that check them do nothing.
		handler.removeMessages(962);
		handler.removeMessages(892);
		listData = null;

		recyleTopAdapter = null;
		adapter = null;

	}

	@Override
	public void onPause() {
		super.onPause();

		// Stops UDP whenever the fragment pauses; onResume or setUserVisibleHint start it again.
		handler.sendEmptyMessage(963);

	}

	/* onRefresh */

	@Override
	public void onRefresh() {

		// With no network it only shows a toast; otherwise it reloads the snapshot.
		if (!Nettools.isNetworkConnected(getActivity())) {

			Toast.makeText(getActivity(), getString(R.string.diamond_toast),
					Toast.LENGTH_SHORT).show();

		} else {

			doListTask(selected);

		}

	}

	/* 每次fragment显示后执行 */

	@Override
	public void onResume() {
		super.onResume();
		// Runs first so that selected and selected_udp come from the database before the task and
		// the UDP start use them.
		getData4DB();

		if (!Nettools.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), getString(R.string.diamond_toast),
					Toast.LENGTH_SHORT).show();
		} else {
			doListTask(selected);
		}

		// 如果setuserVisibleHint(true), 会重新启动udp,否则走这里
		if (!isGotoUserVisibleHint) {
			handler.sendEmptyMessage(963);

			String temp = "";

			if ("hq".equals(flag)) {

				temp = getActivity()
						.getSharedPreferences("setselectedudp",
								Context.MODE_MULTI_PROCESS).getString(
								"selected_udp_hq", "");

			} else if (flag.equals("flag_yb")) {

				temp = getActivity()
						.getSharedPreferences("setselectedudp",
								Context.MODE_MULTI_PROCESS).getString(
								"selected_udp_yb", "");
			}

			if (temp.equals(selected_udp)) {
				handler.sendEmptyMessageDelayed(962, 200);
			}

		}

	}

	@Override
	public void onStop() {

		super.onStop();

		// Lets the next onResume decide about restarting UDP again.
		isGotoUserVisibleHint = false;

	}

	@SuppressLint("NewApi")
	public void resumeColor(int index) {
		int len = listData.size();

		if (len > 0 && index > -1) {
			for (int i = 0; i < len; i++) {
				if (index == i) {
					listData.get(i).setUdp_flag(false);
				}
			}
		}

		if (adapter != null && recyleTopAdapter != null) {

			recyleTopAdapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {

			isGotoUserVisibleHint = true;

			handler.sendEmptyMessage(963);

			if ("hq".equals(flag)) {

				getActivity()
						.getSharedPreferences("setselectedudp",
								Context.MODE_MULTI_PROCESS).edit()
						.putString("selected_udp_hq", selected_udp).commit();

				getActivity().getSharedPreferences("setselectedudp",
						Context.MODE_MULTI_PROCESS).getString(
						"selected_udp_hq", "");

			} else if (flag.equals("flag_yb")) {

				getActivity()
						.getSharedPreferences("setselectedudp",
								Context.MODE_MULTI_PROCESS).edit()
						.putString("selected_udp_yb", selected_udp).commit();

				getActivity().getSharedPreferences("setselectedudp",
						Context.MODE_MULTI_PROCESS).getString("selected_udp_yb",
						"");
			}

			handler.sendEmptyMessageDelayed(962, 200);
		} else {
			handler.sendEmptyMessage(963);
		}
	}

	@SuppressLint("NewApi")
	public void showData() {
		if (getActivity() != null && recyleTopAdapter != null && adapter != null) {

			recyleTopAdapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Applies one tick to every row whose code matches and whose quote time differs; a repeated
	 * quote time is ignored. Only the last price comes from data, while lastclose, high, low and
	 * open come from the stored row. Every price string must parse as a double.
	 */
	public void showNew(PriceData data) {
		PriceData bean;
		int index = -1;
		if (listData.size() > 0) {
			int len = listData.size();
			for (int i = 0; i < len; i++) {

				bean = listData.get(i);

				if (bean.getPrice_code().equals(data.getPrice_code())
						&& !bean.getPrice_quotetime().equals(
								data.getPrice_quotetime())) {

					bean.setUdp_flag(true);

					index = i;

					double lastclose = Double.parseDouble(bean
							.getPrice_lastclose()); // 价格的快照昨结收
					double last = Double.parseDouble(data.getPrice_last()); // 现价
					double high = Double.parseDouble(bean.getPrice_high()); // 最高
					double low = Double.parseDouble(bean.getPrice_low()); // 最低

					// Worked example: lastclose 100 and last 102.5 give updown 2.5 and updownrate
					// 2.5.
					double updown = last - lastclose;// 涨跌

					double updownrate = 0;// 涨跌幅

					// A lastclose of zero or less leaves the rate at 0 instead of dividing by it.
					if (lastclose > 0) {
						updownrate = updown / lastclose * 100;
					}

					// Price_Decimal values "0" to "4" pick df0 to df4; null or any other value
					// keeps df4.
					DecimalFormat df = B1002Const.df4;

					if (bean.getPrice_Decimal() != null) {
						if ("0".equals(bean.getPrice_Decimal())) {
							df = B1002Const.df0;
						} else if ("1".equals(bean.getPrice_Decimal())) {
							df = B1002Const.df1;
						} else if ("2".equals(bean.getPrice_Decimal())) {
							df = B1002Const.df2;
						} else if ("3".equals(bean.getPrice_Decimal())) {
							df = B1002Const.df3;
						} else if ("4".equals(bean.getPrice_Decimal())) {
							df = B1002Const.df4;
						}
					}

					bean.setPrice_updown(String.valueOf(df.format(updown)));

					bean.setPrice_updownrate(String.valueOf(B1002Const.df2
							.format(updownrate)));
					bean.setPrice_quotetime(data.getPrice_quotetime());

					// Widens the stored high or low when the new price breaks out of them.
					if (last > high) {
						bean.setPrice_high(String.valueOf(df.format(last)));
					}

					if (last < low) {

						bean.setPrice_low(String.valueOf(df.format(last)));

					}

					int textcolor = 0;
					int bgcolor = 0;

					// The change's sign sets the code shared by text and background: 0 up, 1 down,
					// 2 flat.
					if (updown > 0) {

						textcolor = 0;
						bgcolor = 0;

					} else if (updown < 0) {

						textcolor = 1;
						bgcolor = 1;

					} else {
						textcolor = 2;
						bgcolor = 2;
					}

					// UpDown文本
					bean.setUpdown_textcolor(textcolor);
					// UpDown背景色
					bean.setUpdown_bgcolor(bgcolor);

					// UpDownrate文本
					bean.setUpdownrate_textcolor(textcolor);
					// UpDownrate背景色
					bean.setUpdownrate_bgcolor(bgcolor);

					int textcolorlast = 0;

					// Last, open, high and low are each colored by the same rule, compared against
					// lastclose.
					if (last > lastclose) {

						textcolorlast = 0;

					} else if (last < lastclose) {

						textcolorlast = 1;

					} else {
						textcolorlast = 2;

					}
					bean.setLast_textcolor(textcolorlast);
					bean.setPrice_last(String.valueOf(df.format(last)));

					// OPEN 字体涨跌色

					double open = Double.parseDouble(bean.getPrice_open());
					int textcolorOpen = 0;

					if (open > lastclose) {

						textcolorOpen = 0;

					} else if (open < lastclose) {

						textcolorOpen = 1;

					} else {
						textcolorOpen = 2;

					}
					bean.setOpen_textcolor(textcolorOpen);

					// OPEN 背景色
					bean.setOpen_bgcolor(textcolorOpen);

					// high 字体涨跌色

					int textcolorhigh = 0;

					if (high > lastclose) {

						textcolorhigh = 0;

					} else if (high < lastclose) {

						textcolorhigh = 1;

					} else {
						textcolorhigh = 2;

					}
					bean.setHigh_textcolor(textcolorhigh);

					// high 背景色
					bean.setHigh_bgcolor(textcolorhigh);

					// low 字体涨跌色

					int textcolorlow = 0;

					if (low > lastclose) {

						textcolorlow = 0;

					} else if (low < lastclose) {

						textcolorlow = 1;

					} else {
						textcolorlow = 2;

					}

					bean.setLow_textcolor(textcolorlow);

					// low 背景色
					bean.setLow_bgcolor(textcolorlow);
				}

			}

			// Posts only the last matching index, which starts the 800 ms highlight cycle.
			if (index != -1) {
				Message msg = handler.obtainMessage();
				msg.what = 891;
				msg.arg1 = index;
				handler.sendMessage(msg);
			}

		}

	}

	/**
	 * onPreExecute tags the task with Nettools.LIST_TASK_PRICE_FRAGMENT through from, and both
	 * work methods forward to mythis.
	 */
	@SuppressLint("InflateParams")
	/* 异步执行 */
	private class MyListTask extends
			BaseTask<String, String, List<PriceData>> {

		public MyListTask(Fragment context) {
			super(context);
		}

		@Override
		protected void onPreExecute() {

			from = Nettools.LIST_TASK_PRICE_FRAGMENT;
		}

		@Override
		protected void onPostExecute(List<PriceData> result) {

			mythis.onPostExecute(result);
		}

		@Override
		protected List<PriceData> doInBackground(String... params) {
			return mythis.doInBackground(params);
		}

	}

	/**
	 * Both adapters hold the same listData instance, which is why updateData refills that list
	 * rather than replacing it.
	 */
	private void initListView(View view) {

		recyclerview_top = (RecyclerView) view
				.findViewById(R.id.recyclerview_top);

		 priceListView = (ListView) view.findViewById(R.id.pricelist);

		recyleTopAdapter = new PriceGridAdapter(getContext(),listData,positionSelected);

		// Lays the top grid out in three columns.
		recyclerview_top.setLayoutManager(new GridLayoutManager(getContext(), 3));
		recyclerview_top.setAdapter(recyleTopAdapter);
		recyleTopAdapter.setItemClickListener(new ItemClickListener() {

			@Override
			public void onItemClick(int position) {
				toDetailActivity(position);
			}
		});

		adapter = new MyAdapter();
		priceListView.setAdapter(adapter);

	}

	/**
	 * Builds one map per label under the key "name", which SimpleAdapter binds to
	 * spinner_item_text.
	 */
	private void initPopWindow(View view) {

		sp_price_param = (Spinner) view.findViewById(R.id.sp_price_param);

		poplistData = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < price_name.length; i++) {
			HashMap<String, String> itemlists = new HashMap<String, String>();
			itemlists.put("name", price_name[i]);

			poplistData.add(itemlists);
		}

		SimpleAdapter adapter = new SimpleAdapter(getActivity(), poplistData,
				R.layout.price_spinner_item, new String[] { "name" },
				new int[] { R.id.spinner_item_text });

		sp_price_param.setAdapter(adapter);

		sp_price_param.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Stores the choice and asks the handler to redraw so getView picks up the new
				// field.
				temp_position = position;
				handler.sendEmptyMessage(945);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	/* 适配器 */
	class MyAdapter extends BaseAdapter {

		public int getCount() {

			// Returns 0 after onDestroy has nulled listData.
			return listData == null ? 0 : listData.size();
		}

		public PriceData getItem(int position) {

			return listData.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		public View getView(final int i, View view, ViewGroup parent) {

			if (view == null) {

				// Reuses a recycled row when one is given and inflates a new row otherwise.
				view = mInflater.inflate(R.layout.pricelist_item, null);
			}

			/* 初始化显示数据 */
			if (listData == null || listData.size() == 0) {

				view = mInflater.inflate(R.layout.pricelist_item, null);

			}

			// The listener is rebound on each call, so a recycled row opens its current position,
			// not the one it was first built for.
			view.findViewById(R.id.listrow_title).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							toDetailActivity(i);

						}
					});

			TextView title = (TextView) ViewHolder.get(view,
					R.id.listrow_leftname);

			TextView flag = (TextView) ViewHolder.get(view,
					R.id.listrow_code);

			TextView last = (TextView) ViewHolder.get(view,
					R.id.listrow_rightname);

			TextView updown2 = (TextView) ViewHolder.get(view,
					R.id.listrow_bottom_updown);

			String namestr = getItem(i).getPrice_name();

			String codestr = getItem(i).getPrice_code();

			// The checks run in order, so the last true one sets the size: 12 characters give 13,
			// 18 give 10, 25 give 9, and 10 or fewer keep the layout default.
			if (namestr.length() > 10) {
				title.setTextSize(13);
			}
			if (namestr.length() > 16) {
				title.setTextSize(10);
			}
			if (namestr.length() > 20) {
				title.setTextSize(9);
			}

			title.setText(namestr);

			flag.setText(codestr);

			// The up/down color shows only while udp_flag is set, roughly 800 ms after a tick;
			// otherwise the price is black.
			if (getItem(i).isUdp_flag()) {
				
				last.setTextColor(getResources().getColor(
						text_color[getItem(i).getLast_textcolor()]));
			} else {

				last.setTextColor(getResources().getColor(
						R.color.listrow_updown_textblack));
			}

			last.setText(getItem(i).getPrice_last());

			updown2.setTextColor(Color.WHITE);

			// Cases 0 and 1 both take the updownrate background, which showNew always sets equal
			// to the updown one.
			switch (temp_position) {

			case 0:

				updown2.setText(getItem(i).getPrice_updown());
				updown2.setBackgroundResource(bg_drawable[getItem(i)
						.getUpdownrate_bgcolor()]);
				break;
			case 1:

				updown2.setText(getItem(i).getPrice_updownrate() + "%");
				updown2.setBackgroundResource(bg_drawable[getItem(i)
						.getUpdownrate_bgcolor()]);
				break;
			case 2:

				updown2.setText(getItem(i).getPrice_open());
				updown2.setBackgroundResource(bg_drawable[getItem(i)
						.getOpen_bgcolor()]);
				break;
			case 3:
				updown2.setText(getItem(i).getPrice_lastclose());
				updown2.setBackgroundResource(bg_drawable[getItem(i)
						.getLastclose_bgcolor()]);
				break;
			case 4:
				updown2.setText(getItem(i).getPrice_high());
				updown2.setBackgroundResource(bg_drawable[getItem(i)
						.getHigh_bgcolor()]);
				break;
			case 5:
				updown2.setText(getItem(i).getPrice_low());
				updown2.setBackgroundResource(bg_drawable[getItem(i)
						.getLow_bgcolor()]);
				break;

			default:

				updown2.setText(getItem(i).getPrice_updown());
				updown2.setBackgroundResource(bg_drawable[getItem(i)
						.getUpdownrate_bgcolor()]);
				break;

			}

			updown2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Tapping the badge moves the spinner to the next field and wraps around, so 5
					// goes to 0.
					sp_price_param.setSelection((temp_position + 1) % 6);

				}
			});

			return view;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}

	
	/**
	 * Lets code outside the handler post any of the message codes above.
	 */
	final void sendMessagewhat(int what) {		
		handler.sendEmptyMessage(what);
	}
	
	

	/* 一行信息的详细点击事件 */

	final void toDetailActivity(int position) {

		PriceData bean = listData.get(position);

		String controller = "";

		if ("list".equals(this.controller)) {

			controller = selected;
		} else if ("custom".equals(this.controller)) {

			controller = selected.split(",", -1)[position]
					.split("\\|", -1)[0];
		}

		mCallback.onpriceitemListsSelected(flag, bean.getPrice_code(),
				bean.getPrice_name(), controller, controller,
				bean.getPrice_Decimal(), bean.getPrice_last(),
				bean.getPrice_open(), bean.getPrice_high(),
				bean.getPrice_low(), bean.getPrice_lastclose(),
				bean.getPrice_updown(), bean.getPrice_updownrate(),
				bean.getPrice_quotetime(), bean.getP_start(),
				bean.getP_middle(), bean.getP_end(), bean.getP_draw());

	}

	/**
	 * Fills the URL placeholders in order. Because "|" is replaced after dbPath is inserted and
	 * before time, token and key are, it is encoded as %7C only in the dbPath part. The key is the
	 * MD5 of "custom", the formatted time, the token and the flag's MD5 key. replaceFirst treats
	 * "$" and "\" in its replacement as special.
	 */
	final void updateData(String dbPath){

		String time = TimeUtils.getUnixTime(getActivity());
		String listurl = (HQ_NET.getDomain(flag)
				+ "custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=PA_TOKEN&key=PA_KEY")
				.replaceFirst("PA_CUSTOMS",dbPath)
				.replace("|", "%7C").replaceFirst("PA_TIME", time)
				.replace("PA_TOKEN", HQ_NET.getToken(flag)).replaceFirst(
						"PA_KEY",
						MD5tools.md5("custom"
								+ TimeUtils.unix2str(time)
								+ HQ_NET.getToken(flag)
								+ HQ_NET.getMd5Key(flag)));

		if (listDataRefresh != null) {
			listDataRefresh.clear();
		}

		listDataRefresh = new JsonParser().parse(listurl);

		if (listData != null) {
			listData.clear();
		}

		// Refills the shared list in place so both adapters see the new rows.
		listData.addAll(listDataRefresh);

	}

	/**
	 * Opens the database for this watchlist, reads the UDP string and the watchlist string, then
	 * closes it.
	 */
	private void getData4DB() {

		EditDragDBManager editDragDBManager = new EditDragDBManager(getActivity(),dbNames[positionSelected]);
				
		selected_udp = editDragDBManager.query4All2UDPStr();
		selected = editDragDBManager.query4All2Str();
		
		editDragDBManager.closeDB();

	}

}
