/*
 * Password recovery in two steps, shown as two layouts inside one activity: step one checks an
 * account phone number and an SMS code with the server, and step two sends a new password for that
 * account. onClick fills the account, code and password fields from the inputs, then requestVCode,
 * commitCode or retrievePassword starts a call whose reply reaches handleVCodeResult,
 * handleCommitCodeResult or handleRetrieveResult. The inStepTwo flag tracks which layout is
 * visible, and back navigation goes from step two to step one instead of closing. A successful
 * code request stores its start second under keys separate from the registration screen's, so
 * onResume can rebuild the 90 second countdown.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.Retrofit;
import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.tools.Pbtools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.mxxxx.util.PhoneValidator;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class B1005UserRetrievePwdA extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		removeWindowColor = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1005retrievepwda);
		// 获取手机号
		String phonestring = getIntent().getStringExtra("phonestring");
		preferences = getSharedPreferences("user_config_sp_flag",
				Context.MODE_MULTI_PROCESS);
		// This editor is kept for handleRetrieveResult; the countdown code opens editors of its
		// own.
		editor = preferences.edit();
		started = true;

		progressDialog = new ProgressDialog(this);
		progressTools = new Pbtools();
		timer = new Timer();

		stepOneLayout = (LinearLayout) findViewById(R.id.setponeLayout);
		stepTwoLayout = (LinearLayout) findViewById(R.id.setptwoLayout);

		accountEdit = (EditText) findViewById(R.id.npuhone);
		codeEdit = (EditText) findViewById(R.id.edottwo);
		sendCodeButton = (Button) findViewById(R.id.getcodebtn);
		newPwdEdit = (EditText) findViewById(R.id.newpwd);
		confirmPwdEdit = (EditText) findViewById(R.id.newpwdtwo);
		if (!"".equals(phonestring) && phonestring != null) {
			accountEdit.setText(phonestring);
			accountEdit.setSelection(phonestring.length());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The timeback2 keys keep this countdown apart from the registration screen's. Example: a
		// start of 2000 and a current time of 2075 leaves 90 - 75 = 15 seconds; from 2090 on
		// nothing is scheduled.
		if (preferences.getLong("timeback2_start2", 0) > 0) {
			if (preferences.getLong("timeback2_start2", 0) + 90 > System
					.currentTimeMillis() / 1000) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt(
						"timeback2",
						(int) (90 - (System.currentTimeMillis() / 1000 - preferences
								.getLong("timeback2_start2", 0))));
				editor.commit();
				// A cancelled TimerTask cannot be scheduled again, so a new task replaces the old
				// one.
				if (countdownTask != null) {
					countdownTask.cancel();
				}
				countdownTask = new RetrieveCountdownTask(B1005UserRetrievePwdA.this);
				timer.schedule(countdownTask, 0, 1000);
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Only the task stops; the timer is kept for the next onResume or code reply.
		if (countdownTask != null) {
			countdownTask.cancel();
		}
	}

	@Override
	public void onDestroy() {
		// A code reply can still reach a page destroyed for recreation and schedule on its timer.
		if (isFinishing()) {
			// Timer.cancel makes any later schedule call throw IllegalStateException, which is why
			// the timer is only cancelled when the page is really closing.
			timer.cancel();
		}
		super.onDestroy();
	}

	// ---------------------------------------------------------------------------------------------------------------------

	// 第一步（账号、验证码）与第二步（新密码）的布局
	private LinearLayout stepOneLayout;
	private LinearLayout stepTwoLayout;
	/**
	 * 等待时间计时器
	 */
	TimerTask countdownTask;
	/**
	 * 等待对话框
	 */
	ProgressDialog progressDialog;
	/**
	 * 发送验证码按钮
	 */
	Button sendCodeButton;
	SharedPreferences preferences;
	private Editor editor;
	Pbtools progressTools;
	private boolean started;
	/**
	 * 找回密码页面所用变量
	 */
	private EditText accountEdit;
	private EditText codeEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	/**
	 * Set by checkAccount in step one and reused without a new check in step two, so step two
	 * sends whichever account passed the last check.
	 */
	private String account;
	private String code;
	private String newPassword;
	private String confirmPassword;
	private Timer timer;
	/**
	 * 识别第二步，修改密码。同时处理返回时的派发事件
	 */
	private boolean inStepTwo = false;

	/**
	 * Get和Retrieve的处理Handler
	 */
	Handler handler = new RetrievePwdHandler(
			this);

	void handleCommitCodeResult(
			RetrofitService.CommitCodeDate result) {
		if (result == null) {
			return;
		}
		// A missing code means the call itself failed. Code "0" switches to step two without a
		// toast, and any other code shows the server message and stays on step one.
		if (result.code == null) {
			MyToasts.showAfterNetS(getContext(), "网络异常");
			return;
		} else if (("0").equals(result.code)) {
			// 显示第二步：修改密码
			inStepTwo = true;
			stepOneLayout.setVisibility(View.GONE);
			stepTwoLayout.setVisibility(View.VISIBLE);
		} else {
			MyToasts.showAfterNetS(getContext(), result.msg);
		}

	}

	void handleRetrieveResult(RetrofitService.RetrievePwdDate result) {
		if (result == null) {
			return;
		}
		// Every reply that has a code shows its message. Only code "0" clears the step flag, saves
		// the account, removes any stored password and closes the page.
		if (result.code == null) {
			MyToasts.showAfterNetS(getContext(), "登陆失败，网络连接异常");
			return;
		} else {
			MyToasts.showAfterNetS(getContext(), result.msg);
		}
		// 修改成功
		if (("0").equals(result.code)) {
			inStepTwo = false;
			// 保存账号，不留密码
			editor.putString("user_account_phone", account);
			editor.remove("user_password");
			editor.commit();
			this.finish();
		}
	}

	void handleVCodeResult(RetrofitService.VCode4LosePwdDate result) {
		if (result == null) {
			return;
		}
		if (result.code == null) {
			MyToasts.showAfterNetS(getContext(), "登陆失败，网络连接异常");
			return;
		}
		MyToasts.showAfterNetS(getContext(), result.msg);

		// 验证码发送成功
		if (("0").equals(result.code)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("timeback2", 90);
			editor.putLong("timeback2_start2",
					System.currentTimeMillis() / 1000);
			editor.commit();
			if (countdownTask != null) {
				countdownTask.cancel();
			}
			countdownTask = new RetrieveCountdownTask(this);
			timer.schedule(countdownTask, 0, 1000);
		}
	}

	private void requestVCode(String account) {
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.base_network_error),
					Toast.LENGTH_SHORT).show();
		} else {
			// This code request shows no progress dialog, unlike commitCode and retrievePassword.
			Retrofit.dataService().getVCode4LosePwd(account,
					new RetrieveVCodeCallback(this));
		}
	}

	private void commitCode(String account, String code) {
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.base_network_error),
					Toast.LENGTH_SHORT).show();
		} else {
			progressTools.showProgressDialog(progressDialog, "验证中...");
			Retrofit.dataService().getCommitCode(account, code,
					new CommitCodeCallback(this));
		}
	}

	private void retrievePassword(String account, String password) {
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.base_network_error),
					Toast.LENGTH_SHORT).show();
		} else {
			progressTools.showProgressDialog(progressDialog, "验证中...");
			Retrofit.dataService().getRetrievePwd(account, password,
					new RetrievePwdCallback(this));
		}
	}

	/**
	 * 检查输入账号格式
	 */
	private boolean checkAccount() {
		// The trimmed account must be non-empty, at least 11 characters long and accepted by
		// PhoneValidator; the first rule that fails sets its error, and the rest are skipped.
		account = accountEdit.getText().toString().trim();
		if (account.equals("")) {
			accountEdit.setError("账号不能为空！");
		} else if (account.length() < 11) {
			accountEdit.setError("位数错误");
		} else if (!(PhoneValidator.isMobileNumber(account))) {
			accountEdit.setError("非手机号");
		} else {
			accountEdit.setError(null);
			return true;
		}
		return false;
	}

	/**
	 * 检查验证码输入
	 */
	private boolean checkCode() {
		// Not trimmed; any text of 4 or more characters passes.
		code = codeEdit.getText().toString();
		if (code == null || code.equals("")) {
			codeEdit.setError("验证码不能为空！");
		} else if (code.length() < 4) {
			codeEdit.setError("4位验证码");
		} else {
			codeEdit.setError(null);
			return true;
		}
		return false;
	}

	/**
	 * 检查输入密码
	 */
	private boolean checkPasswords() {
		// Both passwords are trimmed, and the confirm box is only checked once the new password
		// passes. For example, "abcdef" and "abcdeg" both meet the 6 character minimum but fail
		// the match test.
		newPassword = newPwdEdit.getText().toString().trim();
		confirmPassword = confirmPwdEdit.getText().toString().trim();
		if (newPassword.equals("")) {
			newPwdEdit.setError("密码不能为空！");
		} else if (newPassword.length() < 6) {
			newPwdEdit.setError("最低6位密码");
		} else {
			newPwdEdit.setError(null);
			if (confirmPassword.equals("")) {
				confirmPwdEdit.setError("密码不能为空！");
			} else if (confirmPassword.length() < 6) {
				confirmPwdEdit.setError("最低6位密码");
			} else if (!confirmPassword.equals(newPassword)) {
				confirmPwdEdit.setError("两次输入的新密码不一致");
			} else {
				confirmPwdEdit.setError(null);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// In step two the system back key returns to step one and keeps the account and code
		// already typed; in step one it behaves as usual.
		if (inStepTwo) {
			inStepTwo = false;
			stepOneLayout.setVisibility(View.VISIBLE);
			stepTwoLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// return
		case R.id.notbtn:
			// The on-screen return button follows the same step-back rule as onBackPressed.
			if (inStepTwo) {
				inStepTwo = false;
				stepOneLayout.setVisibility(View.VISIBLE);
				stepTwoLayout.setVisibility(View.GONE);
			} else {
				this.finish();
			}
			break;
		// 检查输入格式
		case R.id.getcodebtn:
			if (checkAccount()) {
				// 判断网络是否连接
				if (Nettools.isNetworkConnected(this)) {
					requestVCode(account);
				}
			}
			break;

		case R.id.setponextbtn:
			// 检查输入account和code
			if (checkAccount() && checkCode()) {
				if (Nettools.isNetworkConnected(this)) {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							v.getWindowToken(), 0);
					// 访问网络
					commitCode(account, code);
				}
			}
			break;
		case R.id.setptwonextbtn:
			// Step two validates only the passwords; the account comes from the last successful
			// checkAccount in step one.
			if (checkPasswords()) {
				if (Nettools.isNetworkConnected(this)) {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							v.getWindowToken(), 0);
					retrievePassword(account, newPassword);
				}
			}
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
