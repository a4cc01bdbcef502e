/*
 * Runs the binary-option trading screen: it builds a fixed list of five products, lets the user
 * pick a symbol, an expiry slot and a stake, and submits an order in the chosen direction. Stake
 * edits flow through validateAmount, which enforces the limits and then recomputes the payout
 * shown on screen. Background tasks load payout rates, quotes and order results, while a streaming
 * price feed runs only between onResume and onPause. Messages reach the UI through the shared
 * handler. The products list is shared with those tasks and is guarded by synchronizing on the
 * activity.
 */
package com.zennoza.gold.m2005.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.format.DecimalFormats;
import com.zennoza.gold.a0000.listener.LoadDataListener;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.a0000.util.Md5Util;
import com.zennoza.gold.a0000.util.NetworkUtil2;
import com.zennoza.gold.a0000.util.PriceCallback;
import com.zennoza.gold.market.data.PriceData;
import com.zennoza.gold.market.data.ServerConfig;
import com.zennoza.gold.a1006.loader.DataLoader;
import com.zennoza.gold.a1006.util.JsonParser;
import com.zennoza.gold.a1006.util.LogUtil;
import com.zennoza.gold.m2005.data.OptionRepository;
import com.zennoza.gold.m2005.model.BinaryOption;
import com.zennoza.gold.m2005.model.OptionUrls;
import com.zennoza.gold.m2005.model.OrderRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class M2005MainA extends BaseActivity implements LoadDataListener, MessageListener {
	
	/**
	 * Kept as text and parsed with Float.parseFloat when a stake is checked; it is also passed to
	 * the personal center screen under the "balance" key.
	 */
	String balance = "10000";
	
	/**
	 * Picks from priceFormats at index 2 in onCreate, and formats the payout amount in
	 * updatePayout.
	 */
	private DecimalFormat priceFormat;

	DecimalFormat dateFormat;
	// 买涨或买跌
	int direction;
	/**
	 * Goes to each new DataLoader created in onResume.
	 */
	private PriceCallback priceCallback = new PriceCallback();

	List<PriceData> quotes;
	/**
	 * Pipe-separated codes, in the same order as the products built in initProducts; it is handed
	 * unchanged to the price feed.
	 */
	String symbols = "XAU|XAG|EURUSD|AUDUSD|USDJPY";

	// 金额是否有效
	boolean amountValid;
	// 选择的产品列表index
	int productIndex;
	/**
	 * Not read by any method in this class.
	 */
	int index;

	// 可供选择的产品列表
	ArrayList<BinaryOption> products;

	/**
	 * Receives message codes 1 (no quotes), 4 (pushed text from onMessage) and 5 (the 60-second
	 * polling tick).
	 */
	Handler handler = new MainHandler(this);

	TextView titleText;
	TextView payoutText;
	EditText amountInput;
	ProgressBar progressBar;

	/**
	 * Stays 0 unless another component sets it; when it is 0 the payout shown equals the stake.
	 */
	float payoutRate = 0F;

	// 实时行情feed流
	DataLoader priceFeed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m2005_main);

		// Must be created before anything calls initTimeSpinner, because that method reads start
		// and end times from it.
		repository = new OptionRepository(this);

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		amountInput = (EditText) findViewById(R.id.option_amount);
		titleText = (TextView) findViewById(R.id.option_title);
		payoutText = (TextView) findViewById(R.id.option_payout);
		symbolSpinner = (Spinner) findViewById(R.id.symbollist);
		timeSpinner = (Spinner) findViewById(R.id.timelist);
		priceText = (TextView) findViewById(R.id.product_price);

		// Index 2 of priceFormats, which is the TWO_DIGITS entry.
		priceFormat = priceFormats[2];

		productIndex = 0;

		// Runs after the views are looked up, because it writes the default stake into amountInput
		// and attaches its listeners there.
		initAmountInput();

		initProducts();

		initSymbolSpinner();

		loadPayoutRates();

		loadQuotes();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.menu_shop, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				result = true;
				break;
			case R.id.action_account:
				Intent intent = new Intent(this, M2005PersonalCenter.class);
				Bundle extras = new Bundle();
				// Sends the whole product list and the current balance text along, so the personal
				// center can read them from the intent.
				extras.putParcelableArrayList("binary", products);
				extras.putString("balance", balance);

				intent.putExtras(extras);
				startActivity(intent);
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.button_increase:
				// Each step is plus or minus 5; adjustAmount validates the result.
				adjustAmount(5);
				break;
			case R.id.button_decrease:
				adjustAmount(-5);
				break;
			case R.id.option_buy_up:

				// 1 means buy up and 0 means buy down. It is stored in a field, and placeOrder
				// copies it into the request.
				direction = 1;

				if (NetworkUtil2.isNetworkAvailable(this)) {
					placeOrder();
				} else {
					Toast.makeText(this, "下单前请检查网络连接！", Toast.LENGTH_LONG).show();
				}

				break;

			case R.id.option_buy_down:

				direction = 0;

				if (NetworkUtil2.isNetworkAvailable(this)) {
					placeOrder();
				} else {
					Toast.makeText(this, "下单前请检查网络连接！", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
		}
	}

	// 初始化交易产品列表
	public synchronized void initProducts() {

		// Replaces any earlier list, so calling this again throws away digits and decimals copied
		// from quotes. The method is synchronized because refreshQuotes changes these same
		// objects.
		products = new ArrayList<BinaryOption>();

		BinaryOption item1 = new BinaryOption();
		item1.setCode("XAU");
		item1.setName("现货黄金");
		item1.setMarketCode("WGJS");
		item1.setCategory("贵金属");
		item1.setPayoutRate(0.77f);
		item1.setPayoutText("77%");
		item1.setDigits("2");
		item1.setDecimal("");
		products.add(item1);

		BinaryOption item2 = new BinaryOption();
		item2.setCode("XAG");
		item2.setName("现货白银");
		item2.setMarketCode("WGJS");
		item2.setCategory("贵金属");
		item2.setPayoutRate(0.77f);
		item2.setPayoutText("77%");
		item2.setDigits("2");
		item2.setDecimal("");
		products.add(item2);

		BinaryOption item3 = new BinaryOption();
		item3.setCode("EURUSD");
		item3.setName("欧元美元");
		item3.setMarketCode("WH");
		item3.setCategory("货币");
		item3.setPayoutRate(0.80f);
		item3.setPayoutText("80%");
		item3.setDigits("4");
		item3.setDecimal("");
		products.add(item3);

		BinaryOption item4 = new BinaryOption();
		item4.setCode("AUDUSD");
		item4.setName("澳元美元");
		item4.setMarketCode("WH");
		item4.setCategory("货币");
		item4.setPayoutRate(0.78f);
		item4.setPayoutText("78%");
		item4.setDigits("4");
		item4.setDecimal("");
		products.add(item4);

		BinaryOption item5 = new BinaryOption();
		item5.setCode("USDJPY");
		item5.setName("美元日元");
		item5.setMarketCode("WH");
		item5.setCategory("货币");
		item5.setPayoutRate(0.77f);
		item5.setPayoutText("77%");
		item5.setDigits("2");
		item5.setDecimal("");
		products.add(item5);

	}

	public void initSymbolSpinner() {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.symbol_list,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		symbolSpinner.setAdapter(adapter);
		// Selecting index 0 matches productIndex 0, which onCreate sets.
		symbolSpinner.setSelection(0);
		symbolSpinner.setOnItemSelectedListener(new SymbolSelectedListener(this));
	}

	Spinner symbolSpinner;
	Spinner timeSpinner;

	long startTime;
	long endTime;
	long[] timestamps;
	String[] timeLabels;

	int selectedTimeIndex;

	ArrayAdapter<CharSequence> timeAdapter;

	TextView priceText;

	OptionRepository repository = null;

	public void initTimeSpinner() {

		// ApiUtil returns this as a string of seconds; hasEnoughTime parses the same value with
		// Long.parseLong.
		String systemTime = ApiUtil.getSystemTime(this);

		startTime = repository.getStartTime(systemTime);

		endTime = repository.getEndTime(systemTime);

		List<Long> times = new ArrayList<Long>();

		// 每15分钟一个到期时间点
		for (long t = startTime; t <= endTime; t += 15 * 60) {
			times.add(t);
		}

		timestamps = new long[times.size()];
		timeLabels = new String[times.size()];
		for (int t = 0; t < timestamps.length; t++) {
			timestamps[t] = times.get(t);
			timeLabels[t] = repository.formatTime(String.valueOf(timestamps[t]), "HH:mm");
		}

		timeAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, timeLabels);
		timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(timeAdapter);
		timeSpinner.setSelection(0);
		timeSpinner.setOnItemSelectedListener(new TimeSelectedListener(this));
	}

	/**
	 * Requires that initTimeSpinner has already filled timestamps and that selectedTimeIndex is
	 * inside that array. It returns true only when more than 300 seconds remain, so exactly 300 is
	 * refused.
	 */
	public boolean hasEnoughTime() {
		String temp = ApiUtil.getSystemTime(this);

		long systemTime = Long.parseLong(temp);
		return timestamps[selectedTimeIndex] - systemTime > (5 * 60) ? true : false;
	}

	public void updatePayout() {
		String amount = amountInput.getText().toString();
		float temp = 0f;

		if (!amount.equals("")) {
			temp = Float.parseFloat(amount);
		}

		// Stake plus its return. For example, a stake of 100 at a rate of 0.77 gives 177.
		float payoutResult = temp + payoutRate * temp;

		payoutText.setText("$" + priceFormat.format(payoutResult));

		// 金额较长时缩小字号
		if (payoutText.getText().toString().length() > 8) {
			payoutText.setTextSize(20);
		} else {
			payoutText.setTextSize(25);
		}
	}

	public void initAmountInput() {

		amountInput.setText("25");
		amountInput.setCursorVisible(false);
		// The text is set before the watcher is attached, so the default "25" does not trigger the
		// watcher.
		amountInput.addTextChangedListener(new AmountWatcher(this));

		amountInput.setOnClickListener(new AmountClickListener(this));

	}

	public void adjustAmount(int value) {
		// If the field is empty it is reset to "25" and validation is skipped. Otherwise the text
		// must be an integer, because Integer.parseInt throws on anything else.
		if (amountInput.getText().toString().equals("")) {
			amountInput.setText("25");
		} else {
			int tmp = Integer.parseInt(amountInput.getText().toString()) + value;
			amountInput.setText(String.valueOf(tmp));
			validateAmount();
		}
	}

	/**
	 * Synchronized on the activity, like initProducts and refreshQuotes.
	 */
	public synchronized void loadQuotes() {
		LoadQuotesTask quotesTask = new LoadQuotesTask(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			quotesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			quotesTask.execute();
		}

	}

	/**
	 * amountValid is true only on the last branch. Each correcting branch writes back a bound, but
	 * it still marks the amount invalid, so the current order is stopped and the user must press
	 * again.
	 */
	public void validateAmount() {
		if (amountInput.getText().toString().equals("") || balance.equals("")) {
			amountValid = false;
			return;
		}

		int amount = Integer.parseInt(amountInput.getText().toString());
		// The checks run in order: under 25, then over the balance, then over 1500. With the
		// default balance of 10000, the 1500 cap is the one that applies.
		if (amount < 25) {
			amountInput.setText("25");
			Toast.makeText(this, "投资金额不能少于25美金！", Toast.LENGTH_LONG).show();
			amountValid = false;
		} else if (amount > Float.parseFloat(balance)) {
			// The balance may be fractional text, while the stake field is later parsed as an int.
			amountInput.setText(String.valueOf(balance));
			Toast.makeText(this, "投资金额不能超过您的余额！", Toast.LENGTH_LONG).show();
			amountValid = false;
		} else if (amount > 1500) {
			amountInput.setText("1500");
			Toast.makeText(this, "投资金额不能超过1500$！", Toast.LENGTH_LONG).show();
			amountValid = false;
		} else {
			amountValid = true;
			updatePayout();
		}

	}

	FragmentTransaction transaction;

	void showProductDetail(int index) {
		ProductDetailFragment fragment = new ProductDetailFragment();

		Bundle extras = new Bundle();
		extras.putString("code", products.get(index).getCode());
		extras.putString("name", products.get(index).getName());
		extras.putString("decimal", products.get(index).getDecimal());
		extras.putString("selected", products.get(index).getMarketCode());
		fragment.setArguments(extras);

		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();

	}

	private void loadPayoutRates() {

		LoadPayoutTask task = new LoadPayoutTask(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}

	}

	// 获取实时行情报价
	final void fetchQuotes() {
		String systemDate = ApiUtil.getSystemTime(this);
		String ts = systemDate;

		String ps = ServerConfig.getQuoteBaseUrl("");
		String url = ps + OptionUrls.QUOTE_PATH;

		// The symbol list inside the quote path is joined with "|", which is percent-encoded here
		// before the placeholders are filled in.
		url = url.replace("|", "%7C");
		url = url.replaceFirst("PA_TIME", ts);

		// The key is an MD5 digest of "custom", the formatted time, the access key and the secret
		// key. It replaces the PA_KEY placeholder, and the same timestamp goes into PA_TIME.
		String uri = Md5Util.md5(
				"custom" + ApiUtil.formatKeyTime(ts) + ServerConfig.getAccessKey("")
						+ ServerConfig.getSecretKey(""));
		url = url.replaceFirst("PA_KEY", uri);

		JsonParser jp = new JsonParser();
		// Calls JsonParser.parse on the URL and stores the result in the quotes field, which
		// refreshQuotes reads.
		quotes = jp.parse(url);

	}

	public void applyQuote(PriceData quote) {
		// Does nothing if the list is null or empty. Every product whose code matches gets the
		// quote's decimal.
		if ((products == null) || (products.size() <= 0)) {
			return;
		}

		for (int j = 0; j < products.size(); j++) {

			if (quote.getCode().equals(products.get(j).getCode())) {
				products.get(j).setDecimal(quote.getDecimal());
			}

		}
	}

	public void refreshQuotes() {
		if ((quotes == null) || (quotes.size() <= 0)) {
			// Message 1 tells the handler that no quotes were received; the products stay as they
			// were.
			handler.sendEmptyMessage(1);
			return;
		}

		// The lock keeps this from overlapping with initProducts, which replaces the list, and
		// with validateAmount inside placeOrder.
		synchronized (this) {
			for (int i = 0; i < quotes.size(); i++) {
				PriceData quote = quotes.get(i);

				for (int j = 0; j < products.size(); j++) {

					if (quote.getCode().equals(products.get(j).getCode())) {
						products.get(j).setDigits(quote.getDigits());
						products.get(j).setDecimal(quote.getDecimal());
					}

				}
			}
		}
	}

	public void placeOrder() {

		// 如果距离交易时间点少于5分钟，不允许下单
		if (!hasEnoughTime()) {

			showError("到期时间已过期,不可下单！");
			// Rebuilds the expiry slots from the current time, so the user can pick a slot that is
			// still open.
			initTimeSpinner();

			return;
		}

		synchronized (this) {
			validateAmount();
		}

		if (!amountValid)
			return;

		// An empty price label means no price has been shown yet, so the order is refused.
		if (priceText.getText().toString().equals("")) {

			Toast.makeText(this, "最新价格不可靠，请稍后再试！", Toast.LENGTH_LONG).show();
			return;
		}

		OrderRequest tradeData = new OrderRequest();
		tradeData.setCode(products.get(productIndex).getCode());
		tradeData.setName(products.get(productIndex).getName());
		tradeData.setMarketCode(products.get(productIndex).getMarketCode());
		tradeData.setCategory(products.get(productIndex).getCategory());

		tradeData.setDirection(direction);

		tradeData.setExpireTime(String.valueOf(timestamps[selectedTimeIndex]));
		tradeData.setPrice(priceText.getText().toString());
		tradeData.setAmount(amountInput.getText().toString());

		String payoutString = payoutText.getText().toString();

		// 去掉开头的"$"
		tradeData.setPayout(payoutString.substring(1, payoutString.length()));

		Toast.makeText(this, "您的订单正在提交，请稍后...", Toast.LENGTH_LONG).show();

		submitOrder(tradeData);

	}

	public void submitOrder(OrderRequest data) {
		OrderTask task = new OrderTask(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The request is passed as the task parameter, not kept in a field.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
		} else {
			task.execute(data);
		}
	}

	public void showError(String message) {
		// Any exception while building or showing the dialog is ignored, so the caller carries on.
		try {
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setCancelable(false);
			ab.setMessage(message);
			ab.setPositiveButton("确认", new DialogOkListener(this));
			ab.create().show();
		} catch (Exception e) {
			// do nothing
		}

	}

	/**
	 * The index matches the number of decimal places, from 0 to 4.
	 */
	DecimalFormat[] priceFormats = { DecimalFormats.ZERO_DIGITS, DecimalFormats.ONE_DIGIT,
			DecimalFormats.TWO_DIGITS, DecimalFormats.THREE_DIGITS, DecimalFormats.FOUR_DIGITS };

	@Override
	public void onLoadStart() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadComplete() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();

		com.umeng.analytics.MobclickAgent.onPause(this);

		// The feed created in the matching onResume is stopped, and the polling tick is cancelled
		// so it cannot fire while the screen is paused.
		priceFeed.stop();

		handler.removeMessages(5);
	}

	@Override
	public void onResume() {
		super.onResume();

		com.umeng.analytics.MobclickAgent.onResume(this);

		// 获取实时行情
		priceFeed = new DataLoader(symbols, null, priceCallback, handler);
		LogUtil.debug("");
		priceFeed.start();

		// 轮询获取行情
		handler.removeMessages(5);
		// Any pending tick is removed first, so resuming several times never leaves more than one
		// tick queued.
		handler.sendEmptyMessageDelayed(5, 60 * 1000);
	}

	// 接收实时推送消息
	@Override
	public void onMessage(String message) {

		// Message code 4 carries the raw pushed text, so handling happens on the handler's thread.
		Message msg = new Message();
		msg.obj = message;
		msg.what = 4;
		handler.sendMessage(msg);
	}

}
