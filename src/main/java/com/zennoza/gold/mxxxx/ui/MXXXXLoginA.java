/*
 * Signs a user in with phone and password. The submit button validates the input, checks the
 * network, hides the keyboard and starts a LoginTask, and access$3500 passes the reply to
 * handleResult. On success the typed phone and password, plus the account fields for the role the
 * server reports, are written to "tlogin_config". Other screens read that store to decide whether
 * someone is logged in. The menu opens registration, and a text link opens password recovery.
 */
package com.zennoza.gold.mxxxx.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.util.DataStore;
import com.zennoza.gold.a0000.util.NetworkUtil2;
import com.zennoza.gold.mxxxx.data.ApiResult;
import com.zennoza.gold.mxxxx.util.PhoneValidator;

public class MXXXXLoginA extends BaseActivity {
	private EditText phoneInput;
	private EditText passwordInput;
	private TextInputLayout phoneLayout;
	private TextInputLayout passwordLayout;
	private RadioGroup loginTypeGroup;

	ProgressDialog progressDialog;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	DataStore session;
	boolean ready;

	/**
	 * Set by validateInput and read again in handleResult, so the saved credentials are the ones
	 * last validated, not whatever the fields hold when the reply arrives.
	 */
	String phone;
	String password;
	View loadingView;

	static void access$3500(MXXXXLoginA activity, ApiResult result) {
		activity.handleResult(result);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_register, menu);
		return true;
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
		// Opens registration on top of this page, which stays open underneath.
		case R.id.action_preference: {
			Intent intent = new Intent(this, MXXXXRegisterA.class);
			startActivity(intent);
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
        setContentView(R.layout.mxxxx_login);

		String tip = getIntent().getStringExtra("content");
		loadingView = findViewById(R.id.loading);

		if (tip != null) {
			Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
		}

		ready = true;
		progressDialog = new ProgressDialog(this);
		session = new DataStore();
		phoneInput = (EditText) this.findViewById(R.id.edit_login_phone);
		passwordInput = (EditText) this.findViewById(R.id.edit_login_password);
		phoneLayout = (TextInputLayout) this.findViewById(R.id.input_layout_login_phone);
		passwordLayout = (TextInputLayout) this.findViewById(R.id.input_layout_password);
		phoneLayout.setErrorEnabled(true);
		passwordLayout.setErrorEnabled(true);

		prefs = getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);

		loginTypeGroup = (RadioGroup) this.findViewById(R.id.radioGroup_login_type);
		// The listener is given this page and receives every change of the selected radio button.
		loginTypeGroup.setOnCheckedChangeListener(new RoleCheckListener(this));
	}

	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.button_back: {
			finish();
			break;
		}

		case R.id.button_submit: {
			// validateInput returns a Boolean object, which is unboxed here.
			if (!this.validateInput()) {
				return;
			}
			// With no network nothing is sent, and the keyboard stays open.
			if (!NetworkUtil2.isNetworkAvailable(this)) {
				return;
			}

			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);

			login();
			break;
		}

		case R.id.textView_forget_password: {
			startActivity(new Intent(this, MXXXXFindPswdA.class));
			break;
		}

		default:
			break;
		}
	}

	private Boolean validateInput() {
		phone = phoneInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		// The checks run in order and stop at the first failure, so a phone error hides any
		// password error. Example: a 10-digit phone fails the length check before the validator or
		// the password are looked at.
		if(phone.equals("")) {
			phoneLayout.setError("手机号不能为空！");
			return false;
		} else if (phone.length() < 11) {
			phoneLayout.setError("位数错误");
			return false;
		} else if (!PhoneValidator.isValid(phone)) {
			phoneLayout.setError("非手机号");
			return false;
		} else if (password.equals("")) {
			passwordLayout.setError("密码不能为空！");
			return false;
		} else if (password.length() < 6) {
			// Five characters fail and six or more pass. Both values are trimmed first, so
			// surrounding spaces do not count.
			passwordLayout.setError("最低6位密码");
			return false;
		}
		return true;
	}

	@SuppressLint("NewApi")
	private void login() {
		LoginTask task = new LoginTask(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Thread pool from Honeycomb on; the task gets three empty strings, so its input does
			// not come through the arguments.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {"", "", ""});
		} else {
			task.execute(new String[] {"", "", ""});
		}
	}

	private void handleResult(ApiResult result) {
		if(result != null) {
			if(!"0".equals(result.getCode())) {
				if (result.getMessage() == null) {
					Toast.makeText(this, "登录失败，网络连接异常", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				// The username and password are saved for every success reply, even when the type
				// is neither "1" nor "21" and the page stays open.
				editor = prefs.edit();
				editor.putString("username", phone);
				editor.putString("password", password);
				
				// Type "1" stores the adviser and chat fields and saves type "1". Type "21" stores
				// a key and saves type "2", so the stored type differs from the server's value.
				if("1".equals(result.getData().getType())) {
					editor.putString("user_id", result.getData().getUserId());
					editor.putString("adviser_id", result.getData().getAdviserId());
					editor.putString("name", result.getData().getName());
					editor.putString("avatar_small", result.getData().getAvatarSmall());
					editor.putString("avatar_original", result.getData().getAvatarOriginal());
					editor.putString("avatar", result.getData().getAvatar());
					editor.putString("token", result.getData().getToken());
					editor.putString("type", "1");
					// Chat fields are written only when the reply carries chat data; otherwise the
					// chat values already in the preferences stay as they were.
					if(result.getChatData() != null) {
						editor.putString("chat_user_id", result.getChatData().getChatUserId());
						editor.putString("avatar_small_2", result.getChatData().getAvatarSmall());
						editor.putString("avatar", result.getData().getAvatar());
						editor.putString("avatar_original_2", result.getChatData().getAvatarOriginal());
					}
					
					// finish only schedules the page to close, so the commit below still runs for
					// both roles.
					finish();
				} else if("21".equals(result.getData().getType())) {
					editor.putString("user_id", result.getData().getUserId());
					editor.putString("token", result.getData().getToken());
					editor.putString("key", result.getData().getKey());
					editor.putString("name", result.getData().getName());
					editor.putString("avatar_small", result.getData().getAvatarSmall());
					editor.putString("avatar_original", result.getData().getAvatarOriginal());
					editor.putString("avatar", result.getData().getAvatar());
					editor.putString("type", "2");
					finish();
				}
				// commit writes synchronously, so every value above is saved before this handler
				// returns.
				editor.commit();
			}
		}
	}
}
