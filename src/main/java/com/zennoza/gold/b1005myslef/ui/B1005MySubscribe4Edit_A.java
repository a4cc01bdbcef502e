/*
 * Shows a FollowSubscribeFragment for the user's subscribed columns and wires static edit and
 * delete buttons to listener classes that receive this activity. The progress bar is hidden at
 * start and toggled through the LoadDataListener callbacks. A confirm dialog guards the deletion
 * of all subscriptions.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.widget.MButton;
import com.zennoza.gold.b1005myslef.fragment.FollowSubscribeFragment;
import com.umeng.analytics.MobclickAgent;

public class B1005MySubscribe4Edit_A extends BaseActivity implements LoadDataListener {


	//变量
	FragmentTransaction transaction;
	
	/**
	 * Reset on each resume; nothing in this class sets it to true.
	 */
	boolean loading = false;

	//UI
	public static MButton deleteButton;
	public static MButton editButton;
	FollowSubscribeFragment subscribeFragment;
	private ProgressBar progressBar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b1005_my_subscribe_edit);
		setNotifyWindowColor(R.color.colorTabTitle);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		progressBar = (ProgressBar) findViewById(R.id.MyProgressWidget);
		// Starts with the progress bar hidden until onPreExecute is called.
		onPostExecute();

		transaction = getSupportFragmentManager().beginTransaction();
		subscribeFragment = new FollowSubscribeFragment();

		final Bundle args = new Bundle();
		// The fragment receives an "args" key holding an empty string.
		args.putString("args", "");
		subscribeFragment.setArguments(args);
		transaction.replace(R.id.right_layout, subscribeFragment);
		transaction.commit();

		// Unlike on the price edit screen, the delete button is never hidden during creation here.
		deleteButton = (MButton)findViewById(R.id.btn_subscribe_delete);
        deleteButton.setOnClickListener(new SubscribeDeleteClickListener(B1005MySubscribe4Edit_A.this));
        editButton = (MButton)findViewById(R.id.btn_subscribe_edit);
        editButton.setOnClickListener(new SubscribeEditClickListener(B1005MySubscribe4Edit_A.this));
	}

	public void showDeleteButton() {
		deleteButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Confirms the deletion of all subscribed columns before handing off to the confirm listener;
	 * back or an outside tap dismisses it.
	 */
	final void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("删除?");
		builder.setMessage("删除全部订阅的栏目");
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new SubscribeConfirmDeleteListener(B1005MySubscribe4Edit_A.this));
		builder.setNegativeButton("取消", new SubscribeCancelDeleteListener(B1005MySubscribe4Edit_A.this));
		builder.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Compares each view's context with this activity, so a field is cleared only while it
		// still points at this instance's button and not at a newer instance's.
		if (deleteButton != null && deleteButton.getContext() == this) {
			deleteButton = null;
		}
		if (editButton != null && editButton.getContext() == this) {
			editButton = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		loading = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Empty, so nothing is saved to the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onPreExecute() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostExecute() {
		progressBar.setVisibility(View.GONE);
	}
}
