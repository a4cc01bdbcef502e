/*
 * Recovers a password by phone number. sendCode requests a verification code, and findPassword
 * submits the phone and code, each as a background task. access$3500 and access$5000 pass results
 * to handleSendResult and handleFindResult. A successful code request saves its start time in
 * "tlogin_config" and schedules a countdown task. onResume restarts the countdown with the
 * remaining time after the page returns, and onPause stops the running task. A successful recovery
 * writes the returned password into the password field.
 */
package com.zennoza.gold.mxxxx.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.util.DataStore;
import com.zennoza.gold.a0000.util.NetworkUtil2;
import com.zennoza.gold.mxxxx.data.ApiResult;
import com.zennoza.gold.mxxxx.util.PhoneValidator;

import java.util.Timer;
import java.util.TimerTask;

public class MXXXXFindPswdA extends BaseActivity {
	private EditText phoneInput;
	private EditText passwordInput;
	Button sendCodeButton;
	private EditText codeInput;
	private TextInputLayout phoneLayout;
	private TextInputLayout codeLayout;

	ProgressDialog progressDialog;
	private boolean rememberUsername;
	private boolean rememberPassword;
	SharedPreferences prefs;
	/**
	 * One Timer serves the whole page. Countdown tasks are scheduled on it and cancelled one at a
	 * time, and the timer itself is cancelled only when the page finishes.
	 */
	private Timer countdownTimer;
	TimerTask countdownTask;
	DataStore session;
	private boolean ready;

	/**
	 * Set by validatePhone and validateCode as a side effect, so these fields hold the last
	 * validated values.
	 */
	String phone;
	String code;
	Handler handler = new FindPswdHandler(this);

	static void access$3500(MXXXXFindPswdA activity, ApiResult result) {
		activity.handleSendResult(result);
	}

	static void access$5000(MXXXXFindPswdA activity, ApiResult result) {
		activity.handleFindResult(result);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);

		// The start time is stored in seconds, and 0 means no countdown was ever started. Example:
		// start 1000 and now 1030 gives 1090 > 1030, so "timeback2" becomes 90 - 30 = 60. At now
		// 1095 the window has passed and nothing is scheduled.
		if(prefs.getLong("timeback2_start2", 0) > 0) {
			if(prefs.getLong("timeback2_start2", 0) + 90 > System.currentTimeMillis() / 1000) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("timeback2", 90 - (int)(System.currentTimeMillis() / 1000 - prefs.getLong("timeback2_start2", 0)));
				editor.commit();

				// Any old task is cancelled first so that only one countdown ticks each second.
				if(countdownTask != null) {
					countdownTask.cancel();
				}

				countdownTask = new CountdownTask(this);
				countdownTimer.schedule(countdownTask, 0, 1000);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		// Only the task stops here; the Timer stays usable so onResume can schedule a new task on
		// it.
		if(countdownTask != null) {
			countdownTask.cancel();
		}
	}

	@Override
	public void onDestroy() {
		// A code reply can still reach a page destroyed for recreation and schedule on its timer.
		if (isFinishing()) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;

		int id = item.getItemId();
		switch (id) {
		case android.R.id.home: {
			finish();
			break;
		}
		default: {
			flag = super.onOptionsItemSelected(item);
			break;
		}
		}

		return flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_find_password);

		String tip = getIntent().getStringExtra("content");
		if (tip != null) {
			Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
		}

		ready = true;
		progressDialog = new ProgressDialog(this);
		session = new DataStore();
		countdownTimer = new Timer();

		phoneInput = (EditText) this.findViewById(R.id.editText_phone);
		passwordInput = (EditText) this.findViewById(R.id.editText_password);
		sendCodeButton = (Button) this.findViewById(R.id.button_send_code);
		codeInput = (EditText) this.findViewById(R.id.editText_code);
		phoneLayout = (TextInputLayout) this.findViewById(R.id.input_layout_phone);
		codeLayout = (TextInputLayout) this.findViewById(R.id.input_layout_code);
		phoneLayout.setErrorEnabled(true);
		codeLayout.setErrorEnabled(true);

		prefs = getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
		String username = prefs.getString("username", "");
		String password = prefs.getString("password", "");
		rememberUsername = prefs.getBoolean("username_flag", true);
		rememberPassword = prefs.getBoolean("password_flag", false);
		// The username is remembered by default and the password is not. Remembering the password
		// also fills the phone, so the phone field is filled when either flag is set.
		if (rememberUsername == true) {
			phoneInput.setText(username);
		}
		if (rememberPassword == true) {
			phoneInput.setText(username);
			passwordInput.setText(password);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.button_back: {
			finish();
			break;
		}

		case R.id.button_submit: {
			// Short-circuits: when the phone is invalid the code is not checked, so only the phone
			// error shows.
			if (!this.validatePhone() || !this.validateCode()) {
				return;
			}
			if (!NetworkUtil2.isNetworkAvailable(this)) {
				return;
			}
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);

			this.findPassword();
			break;
		}

		case R.id.button_send_code: {
			if (!this.validatePhone() || !NetworkUtil2.isNetworkAvailable(this)) {
				return;
			}
			this.sendCode();
			break;
		}

		default:
			break;
		}
	}

	private boolean validatePhone() {
		phone = phoneInput.getText().toString().trim();
		if(phone.equals("")) {
			phoneLayout.setError("账号不能为空！");
			return false;
		} else if (phone.length() < 11) {
			phoneLayout.setError("位数错误");
			return false;
		} else if (!PhoneValidator.isValid(phone)) {
			phoneLayout.setError("非手机号");
			return false;
		}
		return true;
	}

	private boolean validateCode() {
		code = codeInput.getText().toString();
		// Only lengths under 4 fail. For example, "123" fails while "12345" passes.
		if (code == null || code.equals("")) {
			codeLayout.setError("验证码不能为空！");
			return false;
		} else if (code.length() < 4) {
			codeLayout.setError("4位验证码");
			return false;
		}
		return true;
	}

	@SuppressLint("NewApi")
	private void sendCode() {
		SendCodeTask task = new SendCodeTask(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The task receives three empty strings, so nothing about the request travels in its
			// arguments.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {"", "", ""});
		} else {
			task.execute(new String[] {"", "", ""});
		}
	}

	@SuppressLint("NewApi")
	private void findPassword() {
		FindPasswordTask task = new FindPasswordTask(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {"", "", ""});
		} else {
			task.execute(new String[] {"", "", ""});
		}
	}

	private void handleSendResult(ApiResult result) {
		if(result != null) {
			// A null message gives the network-failure toast whatever the code. Otherwise the
			// message is shown for every code, and only code "0" starts the countdown.
			if (result.getMessage() == null) {
				Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
				if("0".equals(result.getCode())) {
					// Start a 90 second countdown before another code can be requested
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("timeback2", 90);
					editor.putLong("timeback2_start2", System.currentTimeMillis() / 1000);
					editor.commit();

					if(countdownTask != null) {
						countdownTask.cancel();
					}

					countdownTask = new CountdownTask(this);
					// Once a finishing page's onDestroy has cancelled the Timer, scheduling on it
					// would throw IllegalStateException. In that case the new task is created but
					// never scheduled.
					if (!isFinishing()) {
						countdownTimer.schedule(countdownTask, 0, 1000);
					}
				}
			}
		}
	}

	private void handleFindResult(ApiResult result) {
		if(result != null) {
			if(!"0".equals(result.getCode())) {
				if (result.getMessage() == null) {
					Toast.makeText(MXXXXFindPswdA.this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MXXXXFindPswdA.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				// A success reply without a password leaves the field and the screen unchanged.
				if(result.getData().getPassword() != null) {
					Toast.makeText(MXXXXFindPswdA.this, "密码找回成功，已显示", Toast.LENGTH_LONG).show();
					passwordInput.setText(result.getData().getPassword());
				}
			}
		}
	}
}
