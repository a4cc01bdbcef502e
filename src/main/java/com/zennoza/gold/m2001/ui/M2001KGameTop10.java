/*
 * Shows the game's comment and leaderboard screen: a four-page ViewPager switched by tab buttons,
 * a pull-to-refresh list with a footer, a search box, and buttons that open the trading screen and
 * a personal center. Loading and searching run as AsyncTasks, and results come back through
 * uiHandler; a pull-to-refresh posts code 903 to it. The pager is rebuilt on each resume and set
 * back to the first page.
 */
package com.zennoza.gold.m2001.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m2001.callback.CommentCallback;
import com.zennoza.gold.m2001.data.M2001Bean;
import com.zennoza.gold.m2001.data.TempMap;
import com.zennoza.gold.m2001.loader.DataLoader;
import com.zennoza.gold.mxxxx.util.DeviceUtils;

import java.util.List;

public class M2001KGameTop10 extends FragmentActivity implements OnRefreshListener,CommentCallback {

	Handler uiHandler; // UI线程中的handler
	DataLoader dataLoader; // 数据加载对象
	SwipeRefreshLayout refreshLayout; // 下拉刷新view
	ProgressBar loadingBar; // 等待加载view
	ListView listView; // 列表view
	TextView footerText;
	ProgressBar footerProgress;
	CommentAdapter2 listAdapter; // 列表数据适配器
	EditText searchInput;
	Button searchButton;
	ViewPager pager;
	CommentPagerAdapter pagerAdapter;
	private PageChangeListener pageChangeListener;
	/**
	 * The order matches pager pages 0 to 3; onClick and initPager both rely on tab buttons
	 * following this order.
	 */
	int[] tabIds={R.id.m2001_top10_button_1,R.id.m2001_top10_button_2,R.id.m2001_top10_button_3,R.id.m2001_top10_button_4};
	Button[] tabButtons;
	List<M2001Bean.M2001PublicComment> publicComments=null;
	List<M2001Bean.M2001PublicComment> personalComments=null;
	TempMap tempMap;
	int pageNumber=0;

	public M2001KGameTop10() {
		// Created in the constructor so the handler already exists before any task or refresh
		// posts to it.
		uiHandler = new TopHandler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		// Each resume rebuilds the pager from the first page, so on first launch initPager runs
		// twice: once in onCreate and once here.
		pageNumber=0;
		initPager();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m2001_top10);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.dataLoader = new DataLoader(this);
		// The tab buttons must be found before initPager runs, because it sets their backgrounds.
		tabButtons=new Button[4];
		for(int i=0;i<4;i++){
			tabButtons[i]=(Button)findViewById(tabIds[i]);
		}
		initPager();
		// initViews must run before initList, which attaches a footer and an adapter to the
		// listView that initViews finds.
		initViews();
		initList();
		// The first comment load starts as soon as all views are wired.
		startLoad(new CommentLoadTask(this));
		
		
	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.m2001_top10_button_back:
			finish();
			break;
		case R.id.m2001_top10_button_trade:
			startActivity(new Intent(this, M2001KGameA.class));
			break;
		case R.id.m2001_top10_button_personal:
			Intent intent=new Intent(this, M2001PersonalCenter.class);
			intent.putExtra("user_id", DeviceUtils.getUserId(this));
			startActivity(intent);
			break;
		case R.id.m2001_top10_button_1:
			pager.setCurrentItem(0);
			break;
		case R.id.m2001_top10_button_2:
			pager.setCurrentItem(1);
			break;
		case R.id.m2001_top10_button_3:
			pager.setCurrentItem(2);
			break;
		case R.id.m2001_top10_button_4:
			pager.setCurrentItem(3);
			break;
		default:
			break;
		}

	}
	private synchronized void initPager(){
		pagerAdapter=new CommentPagerAdapter(this,getSupportFragmentManager());
		pager=(ViewPager)this.findViewById(R.id.m2001_top10_pager);
		pager.setAdapter(pagerAdapter);
		// The listener is kept in a field and added only once, so rebuilding the pager on resume
		// does not stack duplicate page callbacks.
		if(pageChangeListener==null){
			pageChangeListener=new PageChangeListener(this);
			pager.addOnPageChangeListener(pageChangeListener);
		}
		// The first tab is highlighted to match page 0; the other three are reset.
		pager.setCurrentItem(0);
		tabButtons[0].setBackgroundResource(R.drawable.tabbar_bg_hl);
		tabButtons[1].setBackgroundResource(R.drawable.tabbar_bg);
		tabButtons[2].setBackgroundResource(R.drawable.tabbar_bg);
		tabButtons[3].setBackgroundResource(R.drawable.tabbar_bg);

	}

	

	private void initViews() {
		listView = (ListView) findViewById(R.id.m2001_top10_list_view);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.m2001_top10_swipe_refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.m2001_top10_refresh1,
				R.color.m2001_top10_refresh2, R.color.m2001_top10_refresh1,
				R.color.m2001_top10_refresh2);
		loadingBar = (ProgressBar) findViewById(R.id.m2001_top10_loadingbar);
		searchInput=(EditText)findViewById(R.id.m2001_top10_search_input);
		searchButton=(Button)findViewById(R.id.m2001_top10_search_button);
		searchButton.setOnClickListener(new SearchClickListener(this));
	}

	private void initList() {
		listAdapter = new CommentAdapter2(this,this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because the ListView attaches it as a footer; its progress
		// spinner starts hidden.
		View view = inflater.inflate(R.layout.layout_search_list_footer, null,
				false);
		footerText = (TextView) view.findViewById(R.id.search_list_footer_message);
		footerProgress = (ProgressBar) view.findViewById(R.id.search_list_footer_progress);
		footerProgress.setVisibility(View.GONE);
		// Added before setAdapter, which older ListView versions require for footer views.
		listView.addFooterView(view);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}
	private void startLoad(CommentLoadTask loadTask) {
		// From Honeycomb on, execute would queue behind other AsyncTasks on the serial executor,
		// so the thread pool is used instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			loadTask.execute();
		}
	}
	void startSearch(SearchTask searchTask,String tag) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,tag);
		} else {
			searchTask.execute(tag);
		}
	}

	final Context getActivityContext() {
		return this;
	}
	/**
	 * Swaps the loading bar for the list and redraws the adapter's current rows.
	 */
	public void refreshList(){
		this.loadingBar.setVisibility(View.GONE);
		this.listView.setVisibility(View.VISIBLE);
		listAdapter.notifyDataSetChanged();
	}
	/**
	 * Leaves the footer showing its message in place of the spinner and redraws the list.
	 */
	public void showFooterEmpty(){
		this.footerText.setVisibility(View.VISIBLE);
		this.footerProgress.setVisibility(View.GONE);
		listAdapter.notifyDataSetChanged();
	}
	private void sendMessage(Handler h, int what) {
		Message msg = new Message();
		msg.what = what;
		h.sendMessage(msg);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * Only flag 1 sets a message; any other flag shows a dialog with just the confirm button.
	 */
	protected void showError(String info, int flag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		switch (flag) {
		case 1:
			builder.setMessage("数据加载失败，请稍候重试");
			break;
		default:
			break;
		}
		builder.setNegativeButton("确认", new DialogOkListener(this));
		builder.create().show();
	}

	@Override
	public void onRefresh() {
		// The refresh work is handed to uiHandler as code 903 instead of being done here.
		uiHandler.sendEmptyMessage(903);
	}

	public void showMessage(String message) {
		new AlertDialog.Builder(this).setCancelable(false).setMessage(message)
			.setPositiveButton("确认", new PositiveListener(this)).create().show();
				
		
	}
	@Override
	public void onUserSelected(String userId) {
		Intent intent=new Intent(this, M2001PersonalCenter.class);
		intent.putExtra("user_id", userId);
		startActivity(intent);
		
	}

}
