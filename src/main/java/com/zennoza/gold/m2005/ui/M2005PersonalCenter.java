/*
 * Shows the account screen opened from the main screen. It reads the product list and balance from
 * the intent extras, shows the account name from the repository, and sets up a pager of per-option
 * pages. It starts a background account load on every resume, so the data refreshes each time the
 * screen comes back. Deposit and withdraw buttons and page changes are handled by listener objects
 * that take this activity as their argument.
 */
package com.zennoza.gold.m2005.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.m2005.data.OptionRepository;
import com.zennoza.gold.m2005.model.BinaryOption;

import java.util.ArrayList;

public class M2005PersonalCenter extends BaseActivity {

	TextView accountNameText;
	TextView balanceText;
	TextView depositButton;
	TextView withdrawButton;
	ViewPager pager;
	ProgressBar progressBar;

	String balance;

	ArrayList<BinaryOption> binaryOptions;

	OptionRepository repository;

	Handler handler = new AccountHandler(this);

	@Override
	protected void onPause() {
		super.onPause();

		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		com.umeng.analytics.MobclickAgent.onResume(this);

		loadAccount();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m2005_personalcenter);

		repository = new OptionRepository(this);

		// Holds the list sent under the "binary" key by the main screen; it is null if the extra
		// is missing.
		binaryOptions = getIntent().getParcelableArrayListExtra("binary");

		balance = getIntent().getStringExtra("balance");

		accountNameText = (TextView) findViewById(R.id.account_name);
		balanceText = (TextView) findViewById(R.id.account_balance);
		accountNameText.setText(repository.getAccountName());
		// String.valueOf turns a missing balance extra into the text "null" rather than throwing.
		balanceText.setText(String.valueOf(balance));

		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		pager = (ViewPager) findViewById(R.id.pager);
		withdrawButton = (TextView) findViewById(R.id.button_withdraw);
		depositButton = (TextView) findViewById(R.id.button_deposit);

		// Runs after pager is looked up, since it attaches the adapter and the page listener to
		// that view.
		setupPager();

		withdrawButton.setOnClickListener(new WithdrawClickListener(this));

		depositButton.setOnClickListener(new DepositClickListener(this));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as false, but every branch overwrites it: home always returns true, and other
		// items get the superclass result.
		boolean result = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				result = true;
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	public synchronized void setupPager() {

		BinaryPagerAdapter adapter = new BinaryPagerAdapter(this,
				getSupportFragmentManager());

		pager.setAdapter(adapter);

		pager.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * Called from onResume, so each return to this screen starts a new AccountTask. On API levels
	 * from HONEYCOMB up it runs on the shared thread pool.
	 */
	public synchronized void loadAccount() {
		AccountTask accountTask = new AccountTask(this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			accountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			accountTask.execute();
		}

	}

}
