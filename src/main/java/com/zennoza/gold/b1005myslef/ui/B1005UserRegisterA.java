/*
 * Registration screen that checks a phone number and password, asks the server to send an SMS code
 * to that number, then submits phone, password and code together. Clicks go through onClick, which
 * fills the phone, password and code fields from the inputs before requestVCode or register starts
 * a network call with a callback built around this activity. Replies arrive in handleVCodeResult
 * and handleRegisterResult. A successful code request stores its start second in shared
 * preferences, so onResume can rebuild the 90 second countdown after the page was paused or
 * recreated.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

public class B1005UserRegisterA extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView, so the no-title and fullscreen
		// settings come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏显示
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		removeWindowColor = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1005registera);
		// 以多进程模式获取SharedPreferences对象
		preferences = getSharedPreferences("user_config_sp_flag",
				Context.MODE_MULTI_PROCESS);
		Intent intent = getIntent();
		// 获取传值
		String content = intent.getStringExtra("content");
		// 获取手机号
		String phonestring = getIntent().getStringExtra("phonestring");
		// content is an optional message from the caller, shown once as a toast.
		if (content != null) {
			Toast.makeText(B1005UserRegisterA.this, content,
					Toast.LENGTH_SHORT).show();
		}
		started = true;
		progressDialog = new ProgressDialog(this);
		progressTools = new Pbtools();
		timer = new Timer();
		// 获取输入的手机号npuhone
		phoneEdit = (EditText) findViewById(R.id.npuhone);
		// 获取输入密码等edit
		passwordEdit = (EditText) findViewById(R.id.npassword);
		// 获取发送验证码btn
		getCodeButton = (Button) findViewById(R.id.getcodebtn);
		// edottwo获取输入的验证码edittext
		codeEdit = (EditText) findViewById(R.id.edottwo);
		// Prefills the phone box only for a non-empty passed number and puts the caret after its
		// last digit, e.g. index 11 for an 11 digit number.
		if (!"".equals(phonestring) && phonestring != null) {
			// 设置手机号输入框的默认文本为传来的值
			phoneEdit.setText(phonestring);
			// 选取手机号默认文本的值显示在输入框中。
			phoneEdit.setSelection(phonestring.length());
		}
	}

	// 倒计时未结束时恢复计时器
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// timeback_start 大于0表示曾发送过验证码
		if (preferences.getLong("timeback_start", 0) > 0) {
			// 倒计时结束时间大于当前时间表示倒计时仍在进行。
			if (preferences.getLong("timeback_start", 0) + 90 > System
					.currentTimeMillis() / 1000) {
				// 修改SP
				SharedPreferences.Editor editor = preferences.edit();
				// 设置timeback 为 90（s）-（当前时间（秒）- preferences 中的时间（秒））
				editor.putInt(
						"timeback",
						(int) (90 - (System.currentTimeMillis() / 1000 - preferences
								.getLong("timeback_start", 0))));
				editor.commit();
				// A cancelled TimerTask cannot be scheduled again, so the old task is stopped and
				// a fresh one is made every time.
				if (countdownTask != null) {
					countdownTask.cancel();
				}
				countdownTask = new RegisterCountdownTask(B1005UserRegisterA.this);
				//每1000ms执行一次run方法。
				timer.schedule(countdownTask, 0, 1000);
			}
		}

	}

	// 停止计时器
	@Override
	public void onPause() {
		super.onPause();
		// Only the task is cancelled; the Timer itself stays alive so onResume can schedule a new
		// task on it.
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		MobclickAgent.onPause(this);
	}

	// 释放计时器线程
	@Override
	protected void onDestroy() {
		// 重建时（如旋转）验证码回复仍可能到达旧页面并使用计时器
		if (isFinishing()) {
			// After Timer.cancel any schedule call throws IllegalStateException, so the timer is
			// kept while the activity is only being recreated.
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Get和Register的处理Handler
	 */
	Handler handler = new RegisterHandler(
			this);

	/**
	 * 等待时间计时器
	 */
	TimerTask countdownTask;
	/**
	 * 等待对话框
	 */
	ProgressDialog progressDialog;

	SharedPreferences preferences;

	Pbtools progressTools;

	/**
	 * 发送验证码按钮
	 */
	Button getCodeButton;

	private boolean started;
	/**
	 * 注册页面所用变量
	 */
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText codeEdit;
	/**
	 * Set by checkRegisterInput and checkCodeInput and read by register and by the success branch
	 * of handleRegisterResult, so a check must run before each request.
	 */
	private String phone;
	private String password;
	private String code;

	private Timer timer;
	private Editor editor;

	/**
	 * 注册结果
	 * 
	 * @param result
	 */
	void handleRegisterResult(RetrofitService.RegisterDate result) {
		// A null reply returns without any toast, while a reply with no code is reported as a
		// network failure.
		if (result == null) {
			return;
		}
		if (result.code == null) {
			MyToasts.showAfterNetS(getContext(), "登陆失败，网络连接异常");
			return;
		}
		MyToasts.showAfterNetS(getContext(), result.msg);

		// 注册成功
		if (("0").equals(result.code)) {
			// 保存账号，不留密码
			editor = preferences.edit();
			editor.putString("user_account_phone", phone);
			editor.remove("user_password");
			editor.commit();
			this.finish();
		}
	}

	/**
	 * 获取验证码结果
	 * 
	 * @param result
	 */
	void handleVCodeResult(RetrofitService.VCode4RegisterDate result) {
		if (result == null) {
			return;
		}
		if (result.code == null) {
			MyToasts.showAfterNetS(getContext(), "获取失败，网络连接异常");
			return;
		}
		MyToasts.showAfterNetS(getContext(), result.msg);
		// 发送成功，开始90s计时器
		if (("0").equals(result.code)) {
			// 置合法时间标志
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("timeback", 90);
			// 倒计时开始时间（秒）
			editor.putLong("timeback_start",
					System.currentTimeMillis() / 1000);
			editor.commit();
			if (countdownTask != null) {
				countdownTask.cancel();
			}
			countdownTask = new RegisterCountdownTask(
					this);
			// 立即执行，每隔1000ms执行一次（即每隔1s来到RegisterCountdownTask的run方法）
			timer.schedule(countdownTask, 0, 1000);
		}
	}

	/**
	 * Repeats the connectivity test and shows a toast instead of calling when offline; otherwise
	 * it shows the progress dialog and asks for a register code for the given number.
	 */
	private void requestVCode(String phone) {
		// 判断网络是否连接
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.base_network_error),
					Toast.LENGTH_SHORT).show();
		} else {
			progressTools.showProgressDialog(progressDialog, "验证中...");
			// 请求注册验证码
			Retrofit.dataService().getVCode4Register(phone,
					new RegisterVCodeCallback(
							this));
		}
	}

	private void register(String phone, String pwd, String code) {
		// 判断网络是否连接
		if (!Nettools.isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), getString(R.string.base_network_error),
					Toast.LENGTH_SHORT).show();
		} else {
			// 展示一个等待框
			progressTools.showProgressDialog(progressDialog, "验证中...");
			// 提交注册请求
			Retrofit.dataService().getRegister(phone, pwd, code,
					new RegisterCallback(this));
		}
	}

	/**
	 * 检查注册输入格式
	 */
	private boolean checkRegisterInput() {
		// 获得输入的手机号
		phone = phoneEdit.getText().toString().trim();
		// 获得输入的密码
		password = passwordEdit.getText().toString().trim();
		// The phone is checked first, and password errors appear only once the phone passes. A 10
		// digit phone fails the length rule before the validator or the password is looked at; a
		// number longer than 11 digits passes the length rule and is left to PhoneValidator.
		if (phone.equals("")) {
			phoneEdit.setError("手机号不能为空！");
		} else if (phone.length() < 11) {
			phoneEdit.setError("位数错误");
		} else if (!(PhoneValidator.isMobileNumber(phone))) {
			phoneEdit.setError("非手机号");
		} else {
			// 手机号合格，清除错误信息
			phoneEdit.setError(null);
			// 判断手机号输入格式为真。
			if (password.equals("")) {
				passwordEdit.setError("密码不能为空！");
			} else if (password.length() < 6) {
				passwordEdit.setError("最低6位密码");
			} else {
				passwordEdit.setError(null);
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查验证码输入
	 */
	private boolean checkCodeInput() {
		// The code is not trimmed, and only a minimum of 4 characters is enforced; longer codes
		// pass.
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
	 * 监听注册单击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notbtn:
			finish();
			break;
		case R.id.cancelbtn:
			finish();
			break;
		// 检查输入格式
		case R.id.getcodebtn:
			// When offline, nothing at all happens on this click, because the request is only made
			// after the connection test passes.
			if (checkRegisterInput()) {
				// 判断网络是否连接
				if (Nettools.isNetworkConnected(this)) {
					requestVCode(phone);
				}
			}
			break;

		case R.id.registerbtn:
			// The && short-circuits, so the code field is checked only after phone and password
			// pass.
			if (checkRegisterInput() && checkCodeInput()) {
				if (Nettools.isNetworkConnected(this)) {
					// The keyboard is hidden before the request starts.
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// 隐藏输入法
					inputMethodManager.hideSoftInputFromWindow(
							v.getWindowToken(), 0);
					// 在进行注册方法
					// 传入账号（手机号），密码，验证码
					register(phone, password, code);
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
