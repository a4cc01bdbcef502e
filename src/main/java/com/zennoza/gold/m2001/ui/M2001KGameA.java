/*
 * Runs a K-line practice trading round: it loads a quote bundle in the background, draws it in a
 * ChartView and lets the user hold one full long or full short position at a time, tracking a
 * simulated margin balance. Callbacks from the implemented order, chart and period interfaces post
 * message codes to uiHandler, so UI work happens on the main thread. A toolbar action only takes
 * effect after onOrderReady has set orderPending, and each open or close clears that flag again.
 * Closing a position settles the result into currentPoints, which compounds from the 100000
 * starting balance, and the settings dialog turns that result into a level.
 */
package com.zennoza.gold.m2001.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.format.DecimalFormats;
import com.zennoza.gold.a0000.util.DataStore;
import com.zennoza.gold.a0000.util.NetworkUtil2;
import com.zennoza.gold.m2001.callback.ChartCallback;
import com.zennoza.gold.m2001.callback.OrderCallback;
import com.zennoza.gold.m2001.callback.PeriodCallback;
import com.zennoza.gold.m2001.data.OrderRecord;
import com.zennoza.gold.m2001.data.QuoteBundle;
import com.zennoza.gold.m2001.loader.DataLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * k线模拟交易
 */
public class M2001KGameA extends Activity implements OrderCallback,
		ChartCallback , PeriodCallback{
	ChartView chartView;
	DataLoader dataLoader;      // 数据加载类
	DecimalFormat percentFormat;    // 百分比格式化
	ProgressDialog progressDialog;  // ProgressDialog

	ImageButton backButton;   // 返回按钮
	private TextView positionText;    // 当前仓位说明文本
	TextView percentText;     // 当前盈亏百分比
	
	private Button buyButton;  // 开多
	private Button sellButton; // 开空

	private LinearLayout toolbar; // 工具条
	private LinearLayout container; // 图表容器

	private View decorView; // WindowDecorView;

	/**
	 * 0 means flat, 1 a full long and 2 a full short; onClick uses it to decide whether a toolbar
	 * button opens a position or closes one.
	 */
	int positionState; // 仓位状态
	int pageIndex; // 页码
	/**
	 * Stays 0 until the first position is closed, and both profit methods read 0 as nothing
	 * settled yet and start from startingPoints.
	 */
	private int currentPoints; // 当前保证金总额
	private int startingPoints=100000;// 初始保证金
	/**
	 * Unsettled balance computed only by updateProfitFromInt, so the displayed figure can move
	 * while currentPoints stays at the last settled value.
	 */
	private int displayPoints; //显示的保证金总额
	boolean paused; // 是否已经暂停
	float profitPercent; // 盈利百分比
	private float profitRatio; // 盈利比率
	boolean loading; // 数据加载中标志位

	String accountName; // 账户显示名称
	String contractCode; // 合约代码
	
	String orderState; 
	String marketState; // 市场状态
	
	String chartTitle;// K线图表标题
	String periodType; // 周期类型
	String playedPeriod; // 本局的周期（结束对话框的 < / > 只改 periodType，即下一局的周期）
	String resolution = "1"; // 数据周期
	String startTime; // 开始时间
	String endTime; // 结束时间
	String tag; // 状态

	Handler uiHandler; // UI线程中的handler
	List<OrderRecord> orders; // 订单列表
	
	boolean priceChanged; // 是否发生了价格变化
	float lastPrice;
	/**
	 * Price of the last opened position; while it is 0 both profit methods return without touching
	 * the display.
	 */
	private float entryPrice;
	/**
	 * Set by onOrderReady and cleared by each open or close, so at most one order action runs per
	 * ready signal.
	 */
	private boolean orderPending;
	NetworkUtil2 networkHelper;
	DataStore dataStore;

	String periodLabel;

	SettingsDialog orderDialog;

	/**
	 * Runs before onCreate, so only non-view state is set here; the handler is built now so
	 * callbacks can post to it as soon as they arrive.
	 */
	public M2001KGameA() {
		this.networkHelper = new NetworkUtil2();
		this.percentFormat = DecimalFormats.PERCENT_FORMAT;
		this.dataLoader = new DataLoader(this);
		this.level = 0;
		this.profitPercent = 0;
		this.loading = false;
		uiHandler = new ProfitHandler(this);
		periodLabel = null;
		this.paused = false;
	}
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		// backButton is assigned in onCreate, which the lifecycle always runs before onResume.
		backButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		backButton.setVisibility(View.INVISIBLE);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content, otherwise
		// the window throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_m2001a);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		toolbar = (LinearLayout)findViewById(R.id.m2001_a_toolbar);
		buyButton = (Button)findViewById(R.id.m2001_a_toolbar_button1);
		sellButton = (Button)findViewById(R.id.m2001_a_toolbar_button2);
		
		decorView = this.getWindow().getDecorView();
		container = (LinearLayout) findViewById(R.id.m2001_a_container);
		chartView = new ChartView(this);
		container.addView(chartView);

		backButton = (ImageButton) findViewById(R.id.m2001_a_back_button);
		dataStore=new DataStore();
		progressDialog = new ProgressDialog(this);
		percentText = (TextView)findViewById(R.id.m2001_a_toolbar_text);
		positionText = (TextView)findViewById(R.id.m2001_a_position_text);
		pageIndex = 0;
		// If the m2001_startdialog flag is set, the round loads at once with no tag or time range;
		// otherwise the start dialog comes first and its buttons decide what happens next.
		SharedPreferences sp = this.getSharedPreferences("tlogin_config",Context.MODE_MULTI_PROCESS);
		boolean show = sp.getBoolean("m2001_startdialog", false);
		if(show){
			this.loadQuotes(null, null, null);
		}else {
			showStartDialog();
		}
		
	}
	private void showStartDialog() {
		StartDialog startDialog=new StartDialog(this, R.style.dialog);
		startDialog.setCancelable(false);
		startDialog.show();
		((Button)startDialog.findViewById(R.id.m2001_startdialog_left_button)).setOnClickListener(new StartCancelListener(this, startDialog));
		((Button)startDialog.findViewById(R.id.m2001_startdialog_right_button)).setOnClickListener(new StartConfirmListener(this, startDialog));
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m2001_a_back_button:
			// Before any orders are loaded the back button simply leaves; once orders exist it
			// only pauses the chart and never exits.
			if(orders!=null&&orders.size()>0){
				// 有行情数据时先暂停，已暂停则不处理
				if(!paused){
					this.setPause(true);
				}
			}else {
				this.finish();
			}
			break;
		case R.id.m2001_a_toolbar_button1:
			// The same button opens when flat and closes when a position exists; after a long open
			// the buy button is hidden and sell becomes the close button, and the reverse after a
			// short open.
			if(positionState==0){
				openLong();      
			}else {
				this.closePosition();
			}
			
			break;
		case R.id.m2001_a_toolbar_button2:
			if(positionState==0){
				openShort();
			}else {
				this.closePosition();
			}
			
			break;
			
		default:
			break;
		}

	}
	private void openLong() {
		if(this.orderPending){
			buyButton.setVisibility(View.INVISIBLE);
			sellButton.setVisibility(View.VISIBLE);
			sellButton.setText("平仓");
			positionState=1; // 全仓做多
			// Type 1 is passed for a long open; if the chart returns no record, entryPrice keeps
			// the value from the previous trade.
			OrderRecord orderRecord=chartView.placeOrder(1);
			if(orderRecord!=null){
				this.entryPrice=Float.parseFloat(orderRecord.getPrice());
			}
			positionText.setTextColor(this.getResources().getColor(R.color.red));
			positionText.setText("全仓做多");
			this.orderPending=false;
		}
		
	}
	private void openShort(){
		if(this.orderPending){
			buyButton.setVisibility(View.VISIBLE);
			sellButton.setVisibility(View.INVISIBLE);
			buyButton.setText("平仓");
			positionState=2;
			OrderRecord orderRecord=chartView.placeOrder(2);
			if(orderRecord!=null){
				this.entryPrice=Float.parseFloat(orderRecord.getPrice());
			}
			positionText.setTextColor(this.getResources().getColor(R.color.green2));
			positionText.setText("全仓做空");
			this.orderPending=false;
		}
		
	}
	
	final void closePosition(){
		if(this.orderPending){
			buyButton.setVisibility(View.VISIBLE);
			buyButton.setText(this.getResources().getString(R.string.m2001_a_toolbar_buy));
			sellButton.setVisibility(View.VISIBLE);
			sellButton.setText(this.getResources().getString(R.string.m2001_a_toolbar_sell));
			positionText.setTextColor(getResources().getColor(R.color.green));
			positionText.setText("没有仓位");
			// A long position is closed with type 4 and a short position with type 3.
			if(positionState==1){
				chartView.placeOrder(4);
			}else if(positionState==2){
				chartView.placeOrder(3);
			}
			// updateProfit reads positionState to choose the sign of the move, so it has to run
			// before the state is reset to 0.
			this.updateProfit();
			this.positionState=0;
			this.orderPending=false;
		}
	}
	/**
	 * Settles the closed trade into currentPoints by compounding; for example, with entry 50 and
	 * last price 55, diff is 0.1, so a long from 100000 gives 110000 and a short gives 90000, and
	 * the next trade scales from that new balance. profitRatio is always measured against
	 * startingPoints, so 110000 is passed to percentFormat as 10 and shown in red, 90000 as -10 in
	 * green2, and an exact break-even also counts as red.
	 */
	private void updateProfit(){
		if(this.entryPrice!=0){
			float diff=(lastPrice-this.entryPrice)/this.entryPrice;
			if(currentPoints==0){
				if(positionState==1){
					currentPoints=(int)((1.0f+diff)*this.startingPoints);
				}else if(positionState==2){
					currentPoints=(int)((1.0f-diff)*this.startingPoints);
				}
				
			}else {
				if(positionState==1){
					currentPoints=(int)((1.0f+diff)*this.currentPoints);
				}else if(positionState==2){
					currentPoints=(int)((1.0f-diff)*this.currentPoints);
				}
			}
			this.profitRatio=(float)(this.currentPoints-this.startingPoints)/this.startingPoints;
			if(profitRatio>0||profitRatio==0){
				percentText.setTextColor(this.getResources().getColor(R.color.red));
			}else {
				percentText.setTextColor(this.getResources().getColor(R.color.green2));
			}
			percentText.setText(percentFormat.format(this.profitRatio*100)+"%");
		}
		
	}
	final void updateProfitFromInt(){
		if(this.entryPrice!=0){
			// Starts again from the settled balance on every call, so repeated updates during one
			// open position do not compound on each other.
			this.displayPoints=Integer.parseInt(""+this.currentPoints);
			float diff=(lastPrice-this.entryPrice)/this.entryPrice;
			// As in updateProfit, a zero balance means nothing is settled yet and the start
			// balance is used; otherwise the base equals currentPoints, since displayPoints was
			// just copied from it.
			if(displayPoints==0){
				if(positionState==1){
					displayPoints=(int)((1.0f+diff)*this.startingPoints);
				}else if(positionState==2){
					displayPoints=(int)((1.0f-diff)*this.startingPoints);
				}
				
			}else {
				if(positionState==1){
					displayPoints=(int)((1.0f+diff)*this.currentPoints);
				}else if(positionState==2){
					displayPoints=(int)((1.0f-diff)*this.currentPoints);
				}
			}
			this.profitRatio=(float)(this.displayPoints-this.startingPoints)/this.startingPoints;
			if(profitRatio>0||profitRatio==0){
				percentText.setTextColor(this.getResources().getColor(R.color.red));
			}else {
				percentText.setTextColor(this.getResources().getColor(R.color.green2));
			}
			percentText.setText(percentFormat.format(this.profitRatio*100)+"%");
		}
		
	}
	final void loadQuotes(String tag, String startTime, String endTime) {
		// Without a network connection the user gets a toast and no task is started.
		if (!NetworkUtil2.isNetworkAvailable(this)) {
			Toast.makeText(getApplicationContext(),
					"网络差，无法加载数据...",
					Toast.LENGTH_LONG).show();
			return;
		}
		QuoteLoadTask dataLoadTask = new QuoteLoadTask(this);
		// From Honeycomb on, plain execute runs AsyncTasks one at a time on a shared serial
		// executor; the thread pool lets this load run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			dataLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tag,
					startTime, endTime);
		} else {
			dataLoadTask.execute(tag, startTime, endTime);
		}
	}
	final void loadRecords(){
		if (!NetworkUtil2.isNetworkAvailable(this)) {
			Toast.makeText(getApplicationContext(),
					"网络差，无法加载数据...",
					Toast.LENGTH_LONG).show();
			return;
		}
		RecordLoadTask dataLoadTask = new RecordLoadTask(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			dataLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			dataLoadTask.execute();
		}
	}


	/**
	 * Synchronized so two loads cannot interleave their field updates; it takes the bundle from
	 * dataLoader and copies the orders and quote info into the fields the chart and dialogs read.
	 * If reading the bundle throws, fields assigned before the failure keep their new values and
	 * the rest keep their old ones.
	 */
	final synchronized void applyData(String tag, String startTime,
			String endTime) {
		try{
			QuoteBundle queueBundle = this.dataLoader.loadQuoteBundle();
			orders = queueBundle.getOrders();
			this.accountName = queueBundle.getQuoteInfo().getAccountName();
			this.contractCode = queueBundle.getQuoteInfo().getContractCode();
			this.startTime = queueBundle.getQuoteInfo().getStartTime();
			this.endTime = queueBundle.getQuoteInfo().getEndTime();
			this.periodType = queueBundle.getQuoteInfo().getPeriodType();
			this.playedPeriod = this.periodType;
			this.chartTitle = queueBundle.getQuoteInfo().getChartTitle();
		}catch (Exception e) {
		}
		
	}

	/**
	 * Posts an empty message whose what code the handler dispatches on.
	 */
	private void sendMessage(int what) {
		uiHandler.sendEmptyMessage(what);
	}
	int level;

	/**
	 * Maps a profit percentage to a level from -10 to 10 in bands of ten points, with the upper
	 * bound inclusive: 15 gives 2, 10 gives 1, 0 gives 0, -5 gives -1 and -10 gives -2. A value at
	 * or below -100, or NaN, matches no branch and stays 0.
	 */
	public int calcLevel(float percent) {
		int level=0;
		if(percent>90){
			level=10;
		}else if(percent>80&&percent<=90){
			level=9;
		}else if(percent>70&&percent<=80){
			level=8;
		}else if(percent>60&&percent<=70){
			level=7;
		}else if(percent>50&&percent<=60){
			level=6;
		}else if(percent>40&&percent<=50){
			level=5;
		}else if(percent>30&&percent<=40){
			level=4;
		}else if(percent>20&&percent<=30){
			level=3;
		}else if(percent>10&&percent<=20){
			level=2;
		}else if(percent>0&&percent<=10){
			level=1;
		}else if(percent==0){
			level=0;
		}else if(percent>-10&&percent<0){
			level=-1;
		}else if(percent>-20&&percent<=-10){
			level=-2;
		}else if(percent>-30&&percent<=-20){
			level=-3;
		}else if(percent>-40&&percent<=-30){
			level=-4;
		}else if(percent>-50&&percent<=-40){
			level=-5;
		}else if(percent>-60&&percent<=-50){
			level=-6;
		}else if(percent>-70&&percent<=-60){
			level=-7;
		}else if(percent>-80&&percent<=-70){
			level=-8;
		}else if(percent>-90&&percent<=-80){
			level=-9;
		}else if(percent>-100&&percent<=-90){
			level=-10;
		}
		return level;
	}
	
	@Override
	public void onOrderReady(OrderRecord order) {
		// The flag is set before the order is posted as msg.obj, so the toolbar buttons are
		// already enabled by the time the handler runs on the UI thread.
		this.orderPending=true;
		Message msg = uiHandler.obtainMessage();
		msg.obj = order;
		msg.what = 292;
		uiHandler.sendMessage(msg);
	}
	@Override
	public void onOrderTimeReset() {
		// Ignored until a bundle with at least one order has been applied.
		if (orders == null || orders.size() <= 0) {
			return;
		}else{
			this.sendMessage(293);
		}
	}
	/**
	 * Only forwards to the chart; the paused field is not changed here.
	 */
	public void setPause(boolean paused){
		this.chartView.setPause(paused);
	}
	@Override
	public void onSettingsRequested() {
		// Like onOrderTimeReset, this does nothing until orders are loaded.
		if (orders == null || orders.size() <= 0) {
			return;
		}else{
			this.sendMessage(294);
		}
		
	}
	/**
	 * profitPercent is recomputed only when a balance has been settled, so 125000 gives 25 and
	 * level 3; with nothing settled, the previous value (initially 0) is used. An unknown
	 * periodType leaves periodLabel as it was. The buttons are looked up after show because a
	 * Dialog only builds its content view when it is first shown.
	 */
	public synchronized void showSettingsDialog(){
		if(this.currentPoints!=0){
			this.profitPercent=((float)(this.currentPoints-this.startingPoints))*100/this.startingPoints;
		}
		if("min1".equals(periodType)){
			periodLabel="1分钟";
		}else if("min5".equals(periodType)){
			periodLabel="5分钟";
		}else if("min15".equals(periodType)){
			periodLabel="15分钟";
		}else if("min30".equals(periodType)){
			periodLabel="30分钟";
		}else if("min60".equals(periodType)){
			periodLabel="1小时";
		}else if("hr2".equals(periodType)){
			periodLabel="2小时";
		}else if("hr4".equals(periodType)){
			periodLabel="4小时";
		}else if("day".equals(periodType)){
			periodLabel="日线";
		}else if("week".equals(periodType)){
			periodLabel="周线";
		}else if("month".equals(periodType)){
			periodLabel="月线";
		}
		this.level=calcLevel(this.profitPercent);
		orderDialog=new SettingsDialog(this, R.style.dialog);
		orderDialog.setCancelable(false);
		orderDialog.show();
		((ImageButton)orderDialog.findViewById(R.id.m2001_orderdialog_period_btn_prev)).setOnClickListener(new PeriodListener1(this));
		((ImageButton)orderDialog.findViewById(R.id.m2001_orderdialog_period_btn_next)).setOnClickListener(new PeriodListener2(this));
		((ImageButton)orderDialog.findViewById(R.id.m2001_orderdialog_period_btn_next_del)).setOnClickListener(new PeriodListener3(this));
		((Button)orderDialog.findViewById(R.id.m2001_orderdialog_period_left_button)).setOnClickListener(new PeriodConfirmListener(this));
		((Button)orderDialog.findViewById(R.id.m2001_orderdialog_period_right_button)).setOnClickListener(new PeriodCancelListener(this));
	}

	@Override
	public void onBackPressed() {
		// A back press only pauses the chart while paused is false; it leaves the activity only
		// when paused is true.
		if(!this.paused){
			this.setPause(true);
		}else {
			super.onBackPressed();
		}
	}


}
