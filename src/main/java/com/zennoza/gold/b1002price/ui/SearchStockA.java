/*
 * Shows a stock search screen whose list holds either saved search history, when the box is empty,
 * or remote search results. A text watcher drives the mode: empty text loads history from
 * PriceDbManager, and any other text calls getData4Net. getData4Net's Retrofit callback swaps in
 * the results only if the box still holds the searched text. MyAdapter reads the shared listData,
 * isHistory2List and userIsLogin fields directly, so every list change is a reassignment of
 * listData followed by notifyDataSetChanged. Tapping a row opens a detail screen and records the
 * search, and the add icon stores a follow.
 */
package com.zennoza.gold.b1002price.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.app.bean.AutoItem;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.view.ViewHolder;
import com.zennoza.gold.a0000.widget.MLinearLayout;
import com.zennoza.gold.b1002price.db.PriceDbManager;
import com.zennoza.gold.b1002price.data.SearchData;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 股票搜索界面
 */
public class SearchStockA extends BaseActivity implements OnClickListener {

	MyAdapter myAdapter;
	/**
	 * Replaced as a whole rather than changed in place. Null means zero rows, as after history is
	 * cleared.
	 */
	List<SearchData> listData;
	EditText mAutoEdit;
	// 搜索按钮控件
	private ImageView mSearchButtoon;
	private ListView mAutoListView;
	TextView newsmore;
	private ProgressBar newsmore_pb;
	View footerView;
	ProgressBar search_pb;

	ImageView tv_clean;
	private MLinearLayout tv_back;

	LayoutInflater layoutInflater;

	boolean isHistory2List;// 列表数据是否为历史记录

	/**
	 * Refreshed in every onResume, so a login made on another screen changes the follow markers
	 * the next time rows are drawn.
	 */
	boolean userIsLogin;

	@Override
	protected void onResume() {
		super.onResume();

		// The database is set up before showHistory2List reads from it. History is reloaded only
		// when the box is empty, so typed results stay on screen when the user returns.
		PriceDbManager.initDb(getContext());

		String content = mAutoEdit.getText().toString();
		if (content == null || "".equals(content)) {
			showHistory2List();
		}

		// 用户是否登录
		if (UserStateConfig.islogin(getContext())) {
			userIsLogin = true;
		} else {
			userIsLogin = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_info);
		setNotifyWindowColor(R.color.bg_color_09);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// 不显示返回按钮
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		listData = null;
		myAdapter = null;
		footerView.destroyDrawingCache();
		mAutoListView.destroyDrawingCache();
	}

	/**
	 * Opens PriceFA marked "come4follow" with flag "hq". The exchange id goes out as both
	 * "selected" and "ex", and the name as both "name" and "ex_name".
	 */
	public void toPriceFA4HTCJ(String code, String name, String selectedExID) {
		Intent i = new Intent(getContext(), PriceFA.class);
		i.putExtra("come4", "come4follow");
		i.putExtra("flag", "hq");
		i.putExtra("code", code);
		i.putExtra("name", name);
		i.putExtra("selected", selectedExID);
		i.putExtra("ex", selectedExID);
		i.putExtra("ex_name", name);
		startActivity(i);
	}

	// 搜索结果与历史记录的列表适配器
	public class MyAdapter extends BaseAdapter {

		/**
		 * The list argument is ignored. Rows always come from the activity's listData field, so
		 * reassigning that field is what changes the list.
		 */
		public MyAdapter(List list) {
			super();
		}

		@Override
		public int getCount() {
			// A null listData gives zero rows instead of an exception.
			return listData == null ? 0 : listData.size();
		}

		@Override
		public Object getItem(int location) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				view = layoutInflater.inflate(R.layout.search_stock_item, null);
			}
			// 找到子控件
			TextView name1 = ViewHolder.get(view, R.id.stockname);
			TextView name2 = ViewHolder.get(view, R.id.stockcode);
			TextView stockId = ViewHolder.get(view, R.id.stockid);
			final TextView followed = ViewHolder.get(view, R.id.stock_followed);

			// 加关注图标
			final ImageView addIcon = ViewHolder.get(view, R.id.stock_add_icon);

			// The row's fields are copied into finals for the listeners below. Each bind installs
			// new listeners, so a recycled view never acts on an earlier row's values.
			final String id = listData.get(position).id;
			final String type = listData.get(position).type;
			final String symbol = listData.get(position).symbol;
			final String status = listData.get(position).status;
			final String name = listData.get(position).name;
			final String pyCode = listData.get(position).pyCode;
			final String exCode = listData.get(position).exCode;

			stockId.setText(id);

			// 已经关注
			if (userIsLogin && UserStateConfig.isFollowPrice(getContext(), symbol)) {
				addIcon.setVisibility(View.GONE);
				followed.setVisibility(View.VISIBLE);
			} else {
				addIcon.setVisibility(View.VISIBLE);
				followed.setVisibility(View.GONE);
			}

			// 显示文字内容
			name1.setText(name);
			name2.setText(symbol);

			view.findViewById(R.id.stock_add_icon).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Nothing happens unless getUserState is true. The type picks the
							// follow category: SP gives 1, HB gives 2 and GZ gives 3.
							if (UserStateConfig.getUserState(getContext())) {
								if ("SP".equals(type)) {
									PriceDbManager.addFollow(getContext(), 1,
											symbol, exCode, name);
								} else if ("HB".equals(type)) {
									PriceDbManager.addFollow(getContext(), 2,
											symbol, exCode, name);
								} else if ("GZ".equals(type)) {
									PriceDbManager.addFollow(getContext(), 3,
											symbol, exCode, name);
								}

								// 已经关注
								UserStateConfig.priceIsHas(getContext(),
										symbol);
								// The icons are swapped straight away, so the row shows as
								// followed without waiting for the list to redraw.
								addIcon.setVisibility(View.GONE);
								followed.setVisibility(View.VISIBLE);
								UserStateConfig.addFollowPrice(getContext(),
										symbol);
								UserStateConfig.follow2Commit(getContext());
							}
						}
					});
			view.findViewById(R.id.stock_item).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// 跳转股票详细页面
							if (!isHistory2List) {
								// 存入数据库
								PriceDbManager.saveSearchHistory(getContext(),
										symbol, exCode, name);
							}

							// An exCode of "STOCK" opens PriceInfoA with the symbol as topicType.
							// Any other exCode opens PriceFA with the exCode as the exchange id.
							if ("STOCK".equals(exCode)) {
								Intent intent2 = new Intent(getContext(),
										PriceInfoA.class);
								intent2.putExtra("price_stock", "stock");
								intent2.putExtra("topicType", symbol);
								intent2.putExtra("price_stock_name", name);
								startActivity(intent2);
							} else {
								toPriceFA4HTCJ(symbol, name, exCode);
							}
						}
					});
			return view;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	private void init() {
		layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listData = new ArrayList<SearchData>();

		myAdapter = new MyAdapter(listData);

		mAutoListView = (ListView) findViewById(R.id.autolistView);
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = layoutInflater.inflate(R.layout.news_more_item, null,
				false);
		newsmore = (TextView) footerView.findViewById(R.id.newsmore);
		newsmore.setText("清空历史搜索");
		newsmore_pb = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);
		newsmore_pb.setVisibility(View.GONE);
		// The footer is added before setAdapter; on older Android releases ListView allows footers
		// only in that order.
		mAutoListView.addFooterView(footerView);

		mAutoListView.setAdapter(myAdapter);
		// The screen starts in history mode, matching the empty search box.
		isHistory2List = true;
		mAutoListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				// 点击列表尾部：清空历史搜索
				if (position == listData.size()) {
					tv_clean.setVisibility(View.GONE);
					PriceDbManager.clearSearchHistory(getContext());

					listData = null;
					if (getContext() != null && myAdapter != null)
						myAdapter.notifyDataSetChanged();

					footerView.setVisibility(View.GONE);
				}
			}
		});

		// 搜索按钮控件

		search_pb = (ProgressBar) findViewById(R.id.search_pb);
		mSearchButtoon = (ImageView) findViewById(R.id.search_fragment_search);
		tv_clean = (ImageView) findViewById(R.id.tv_clean);
		tv_back = (MLinearLayout) findViewById(R.id.tv_back);
		mSearchButtoon.setOnClickListener(this);
		// 文本输入框
		mAutoEdit = (EditText) findViewById(R.id.search_fragment_msg);

		tv_clean.setVisibility(View.GONE);

		if (PriceDbManager.hasSearchHistory(getContext())) {
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
		}

		mAutoEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable editable) {

				// An empty box reloads history the same way showHistory2List does. Any other text
				// switches to search mode and sends one network request per edit.
				if (editable.length() == 0) {
					tv_clean.setVisibility(View.GONE);

					isHistory2List = true;

					if (PriceDbManager.hasSearchHistory(getContext())) {
						footerView.setVisibility(View.VISIBLE);
						newsmore.setText("清空历史搜索");
						listData = PriceDbManager.getSearchHistory(getContext());
						if (getContext() != null && myAdapter != null)
							myAdapter.notifyDataSetChanged();
					} else {
						PriceDbManager.clearSearchHistory(getContext());

						listData = null;
						if (getContext() != null && myAdapter != null)
							myAdapter.notifyDataSetChanged();

						footerView.setVisibility(View.GONE);
					}
				} else {
					isHistory2List = false;

					tv_clean.setVisibility(View.VISIBLE);

					footerView.setVisibility(View.GONE);
					getData4Net(editable.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

		tv_clean.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text already fires the watcher's history branch; the call to
				// showHistory2List then loads the history once more.
				mAutoEdit.setText("");
				tv_clean.setVisibility(View.GONE);
				showHistory2List();
			}
		});

		tv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * With stored history, the footer is shown and listData becomes the database rows. Without it,
	 * the stored history is cleared, the list is emptied and the footer is hidden.
	 */
	final void showHistory2List() {
		if (PriceDbManager.hasSearchHistory(getContext())) {
			footerView.setVisibility(View.VISIBLE);
			newsmore.setText("清空历史搜索");
			listData = PriceDbManager.getSearchHistory(getContext());
			if (getContext() != null && myAdapter != null)
				myAdapter.notifyDataSetChanged();
		} else {
			PriceDbManager.clearSearchHistory(getContext());

			listData = null;
			if (getContext() != null && myAdapter != null)
				myAdapter.notifyDataSetChanged();

			footerView.setVisibility(View.GONE);
		}
	}

	// 通过搜索框文本内容，从网络上搜索内容
	final void getData4Net(final String sToSearch) {
		// With no network, only a toast appears and the current rows stay.
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.flash_no_net),
					Toast.LENGTH_SHORT).show();

		} else {
			newsmore.setText("");
			search_pb.setVisibility(android.view.View.VISIBLE);
			// On failure, the spinner is hidden and no_data is shown both in the footer text and
			// as a toast; listData is left unchanged.
			Retrofit.dataService().getSearchStock(sToSearch,
					new Callback<RetrofitService.SearchStock>() {
						@Override
						public void failure(RetrofitError retrofitError) {
							newsmore.setText(getString(R.string.no_data));
							search_pb.setVisibility(android.view.View.GONE);
							MyToasts.showAfterNetS(getContext(),
									getString(R.string.no_data));
						}

						@Override
						public void success(RetrofitService.SearchStock feedEntity,
								Response response) {
							// 要判断是否null
							if (getContext() == null) {
								// 防止内存泄露
							} else {
								search_pb.setVisibility(android.view.View.GONE);
								// 取出搜索结果
								List<SearchData> searchlist = feedEntity.data;

								// A null result, or one for text no longer in the box, leaves the
								// previous rows on screen.
								if (searchlist != null
										&& sToSearch.equals(mAutoEdit.getText().toString())) {
									listData = searchlist;

									if (getContext() == null) {
										// 防止内存泄露
									} else {
										if (myAdapter != null)
											myAdapter.notifyDataSetChanged();
									}
								}
							}

						}
					});
		}
	}

	/**
	 * The five listed ids do nothing here. Any other view must carry an AutoItem tag, and that
	 * item's text is put into the search box.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_clean:
			break;
		case R.id.tv_back:
			// 返回
			break;
		case R.id.search_fragment_search:// 搜索按钮
			break;
		case R.id.newsmore:
			break;
		case R.id.stock_add_icon:
			break;
		}

		// 搜索子项
		if (id != R.id.search_fragment_search && id != R.id.tv_clean
				&& id != R.id.tv_back && id != R.id.newsmore
				&& id != R.id.stock_add_icon) {
			AutoItem autoItem;
			autoItem = (AutoItem) v.getTag();

			// Setting the text fires the text watcher, which starts a network search whenever the
			// text is not empty.
			mAutoEdit.setText(autoItem.getText());
		}

	}

}
