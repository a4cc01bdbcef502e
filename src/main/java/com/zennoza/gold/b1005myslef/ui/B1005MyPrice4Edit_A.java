/*
 * Hosts a FollowTopicFragment in the right-hand panel and manages the edit and delete buttons for
 * followed quotes. The topic_author_id extra decides whose list is shown and whether the delete
 * button starts hidden. The buttons are static so other classes can reach them, and onDestroy
 * releases them only while they still belong to this instance. The LoadDataListener callbacks show
 * and hide the progress bar around loading.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.widget.MButton;
import com.zennoza.gold.b1005myslef.fragment.FollowTopicFragment;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.umeng.analytics.MobclickAgent;

public class B1005MyPrice4Edit_A extends BaseActivity implements LoadDataListener {

	private String authorId;
	//变量
	String userId;
	
	/**
	 * Reset to false on every resume; nothing in this class sets it to true.
	 */
	boolean loading = false;

	//UI
	public static MButton deleteButton;
	public static MButton editButton;
	FollowTopicFragment topicFragment;
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b1005_my_price_edit);
		setNotifyWindowColor(R.color.colorTabTitle);
		progressBar = (ProgressBar) findViewById(R.id.MyProgressWidget);
		// Hides the progress bar at start; onPreExecute shows it when loading begins.
		onPostExecute();

		authorId = getIntent().getStringExtra("topic_author_id");

		deleteButton = (MButton)findViewById(R.id.delete_btn);
		// The literal "price4edit" means the current user's own list. Any other non-empty value is
		// taken as the user id to show, and null or empty hides the delete button and falls back
		// to the current user. Example: an extra of "123" shows user 123 with the delete button
		// visible.
		if("price4edit".equals(authorId)) {
			userId = UserStateConfig.getUserId(getContext());
		}else if(authorId != null && !"".equals(authorId)) {
			userId = authorId;
		}else {
			deleteButton.setVisibility(View.GONE);
			userId = UserStateConfig.getUserId(getContext());
		}

		final FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		topicFragment = new FollowTopicFragment();
		final Bundle args = new Bundle();
		// Arguments read by FollowTopicFragment: the "hq" flag, the chosen user id under
		// "selected", and "0" under "ex".
		args.putString("flag", "hq");
		args.putString("selected", userId);
		args.putString("ex", "0");
		topicFragment.setArguments(args);
		ft.replace(R.id.right_layout, topicFragment);
        ft.commit();

        deleteButton.setOnClickListener(new PriceDeleteClickListener(B1005MyPrice4Edit_A.this));
        editButton = (MButton)findViewById(R.id.edit_btn);
        editButton.setOnClickListener(new PriceEditClickListener(B1005MyPrice4Edit_A.this));
	}

	/**
	 * Lets other code reveal the delete button after onCreate has hidden it.
	 */
	public void showDeleteButton() {
		deleteButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks before deleting all followed quotes. The dialog is cancelable, and each button's
	 * listener receives this activity.
	 */
	final void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("删除?");
		builder.setMessage("删除全部关注的行情");
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new PriceConfirmDeleteListener(B1005MyPrice4Edit_A.this));
		builder.setNegativeButton("取消", new PriceCancelDeleteListener(B1005MyPrice4Edit_A.this));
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
		// A newer instance may already have reassigned the static fields, so each one is cleared
		// only while it still holds this activity's own view.
		if (deleteButton == findViewById(R.id.delete_btn)) {
			deleteButton = null;
		}
		if (editButton == findViewById(R.id.edit_btn)) {
			editButton = null;
		}
		super.onDestroy();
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
     * Left empty, so no state is written to the bundle.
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
