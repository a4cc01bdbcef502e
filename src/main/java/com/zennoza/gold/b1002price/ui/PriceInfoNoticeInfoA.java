/*
 * Shows one stock announcement, fetched by the article_id from the launching intent, through
 * getPriceInfoNotice2, under its own fixed heading and the stock code. onCreate reads the extras,
 * and getData4Net checks the network, shows the progress bar and makes the asynchronous Retrofit
 * call. On success with code "0", the title, time and HTML content fill the three text views; the
 * content is rendered with MyImageGetter. Unlike the news screen, the time conversion also
 * requires the value to have no '-'.
 */
package com.zennoza.gold.b1002price.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.network.RetrofitService.PriceInfoNotice2;
import com.zennoza.gold.a0000.tools.MyImageGetter;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1002price.data.PriceInfoNoticeData2;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PriceInfoNoticeInfoA extends BaseActivity implements LoadDataListener {

	TextView news_title;
	TextView news_time;
	TextView news_content;
	PriceInfoNoticeData2 priceInfoNewsData2;

	/**
	 * These static fields are rewritten on each onCreate, so they reflect the most recently
	 * created instance.
	 */
	public static String price_stock_code;
	public static String price_stock_name;
	/** 自定义标题 **/
	private TextView title, title_code;
	private String articleId;

	private ProgressBar progressBar;
	public static ScrollView parentScrollView;

	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.b1002_activity_priceinfo_newsinfo);
		this.setNotifyWindowColor(R.color.red);

		Toolbar t = (Toolbar) this.findViewById(R.id.a0000_toolbar);

		this.progressBar = (ProgressBar) this.findViewById(R.id.a0000_progress1);
		// The progress bar stays hidden until the request starts.
		this.onPostExecute();

		Bundle b = this.getIntent().getExtras();
		// Missing extras default to "".
		this.articleId = b.getString("article_id", "");
		price_stock_code = b.getString("topicType", "");
		price_stock_name = b.getString("price_stock_name", "");
		title = (TextView) this.findViewById(R.id.a0000_toolbar_head);
		title_code = (TextView) this.findViewById(R.id.a0000_toolbar_code);
		title.setText("公告");
		title_code.setText(price_stock_code);

		this.news_title = (TextView) this.findViewById(R.id.b1002_news_title);
		this.news_time = (TextView) this.findViewById(R.id.b1002_news_time);
		this.news_content = (TextView) this.findViewById(R.id.b1002_news_content);

		this.getData4Net();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Without the super call, no view state is saved; recreation fetches the announcement again in
	 * onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存任何状态
	}

	public void onClick(View view) {
		switch (view.getId()) {
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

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

	/** 获取信息的线程 **/
	private void getData4Net() {
		// When offline, only a toast is shown and no request is made.
		if (!Nettools.isNetworkConnected(this.getContext())) {
			Toast.makeText(this.getContext(), this.getString(R.string.tool_no_connet), Toast.LENGTH_SHORT).show();
		} else {
			this.onPreExecute();
			Retrofit.dataService().getPriceInfoNotice2(this.articleId, new Callback<PriceInfoNotice2>() {
				@Override
				public void success(PriceInfoNotice2 priceInfoNews2, Response arg1) {
					if (getContext() != null) {
						onPostExecute();
						// A code other than "0" hides the progress bar but leaves the views empty.
						if ("0".equals(priceInfoNews2.code)) {
							priceInfoNewsData2 = priceInfoNews2.data;
							String id = priceInfoNewsData2.id;
							String title = priceInfoNewsData2.title;
							String time = priceInfoNewsData2.time;
							String content = priceInfoNewsData2.content;
							String symbol = priceInfoNewsData2.symbol;

							news_title.setText(title);

							// Only a plain 10-character value with no ':', ' ' or '-', such as
							// "1234567890", goes through TimeUtils.time2Date; a value like
							// "2020-01-01" is shown unchanged.
							if (time.indexOf(":") < 0 && time.indexOf(" ") < 0 && time.indexOf("-") < 0) {
								if (time.length() == 10) {
									time = TimeUtils.time2Date(time);
								}
							}

							news_time.setText(time);

							MyImageGetter imageGetter = new MyImageGetter(PriceInfoNoticeInfoA.this.getContext(),
									news_content);
							// Image tags are loaded through MyImageGetter, which is tied to
							// news_content, and other tags through its tagHandler.
							Spanned sp = Html.fromHtml(content, imageGetter, MyImageGetter.tagHandler);

							news_content.setText(sp);
						}
					}
				}

				@Override
				public void failure(RetrofitError arg0) {
					// The progress bar is hidden before the context check, so it is reset even if
					// no toast is shown.
					onPostExecute();
					if (getContext() != null) {
						Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	@Override
	public void onPreExecute() {
		this.progressBar.setVisibility(ProgressBar.VISIBLE);
	}

	@Override
	public void onPostExecute() {
		this.progressBar.setVisibility(ProgressBar.GONE);
	}

}
