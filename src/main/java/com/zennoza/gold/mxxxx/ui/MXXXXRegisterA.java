/*
 * Registration screen. It checks a phone number and password, and also a captcha of at least four
 * characters for the login-button path, then starts background requests whose outcomes arrive in
 * showLoginResult and showRegisterResult. A reply with code "0" in showLoginResult starts a
 * 90-second countdown. The countdown's start time, in seconds, is kept in the shared
 * "tlogin_config" preferences, so onResume can rebuild the remaining time after the page was
 * paused or recreated. The countdown task runs on the one Timer made in onCreate, is cancelled in
 * onPause, and is replaced whenever a new countdown starts.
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
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册页面
 * 
 * 
 */
public class MXXXXRegisterA extends BaseActivity {
    private EditText phoneEdit, passwordEdit, captchaEdit;
    private TextInputLayout phoneLayout, passwordLayout, captchaLayout;
    Button registerButton;
    /**
     * These mirror the "username_flag" and "password_flag" preferences read in onCreate and decide
     * which saved values prefill the inputs.
     */
    private boolean rememberUsername, rememberPassword,created;
    /**
     * One timer for the whole page. It is cancelled only in onDestroy when finishing, so onPause
     * stops just the task and leaves the timer usable.
     */
    private Timer timer;
    ProgressDialog progressDialog;
    SharedPreferences loginPrefs;
    /**
     * The countdown currently scheduled on timer. It is always cancelled before being replaced, so
     * two countdowns never tick at once.
     */
    TimerTask countdownTask;
    Handler handler = new RegisterHandler(this);
    DataStore apiHelper;
    /**
     * The validators fill these with the current input contents just before a request is started.
     */
    String phone,password,captcha;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The countdown resumes only when a start time exists and fewer than 90 seconds have
        // passed, with both sides in seconds. Example: start 1000 and now 1030 gives 1030 < 1090,
        // so timeback becomes 90 − 30 = 60.
        if (loginPrefs.getLong("timeback_start", 0) > 0
                && loginPrefs.getLong("timeback_start", 0) + 90 > System.currentTimeMillis() / 1000) {
            SharedPreferences.Editor editor = loginPrefs.edit();
            editor.putInt("timeback", 90 - ((int) (System.currentTimeMillis() / 1000 - loginPrefs
                    .getLong("timeback_start", 0))));
            // commit writes synchronously, so the remaining time is stored before the new task's
            // first run at delay 0.
            editor.commit();
            if (countdownTask != null)
                countdownTask.cancel();
            countdownTask = new CountdownTask2(this);
            // No initial delay and a 1000 ms period give one tick per second, starting at once.
            timer.schedule(countdownTask, 0, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the task is cancelled, and the Timer stays alive so onResume can schedule a fresh
        // task on it.
        if (countdownTask != null)
            countdownTask.cancel();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // A code reply can still reach a page destroyed for recreation and schedule on its timer.
        if (isFinishing())
            timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_mine_register);
        Intent intent = getIntent();
        // An optional message passed in by the starting intent, shown once as a toast.
        String content = intent.getStringExtra("content");
        if (content != null)
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
        created = true;
        progressDialog = new ProgressDialog(this);
        apiHelper = new DataStore();
        timer = new Timer();
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        registerButton = (Button) findViewById(R.id.button_register);
        captchaEdit = (EditText) findViewById(R.id.edit_captcha);
        phoneLayout = (TextInputLayout) findViewById(R.id.input_layout_phone);
        passwordLayout = (TextInputLayout) findViewById(R.id.input_layout_password);
        captchaLayout = (TextInputLayout) findViewById(R.id.input_layout_captcha);
        phoneLayout.setErrorEnabled(true);
        passwordLayout.setErrorEnabled(true);
        captchaLayout.setErrorEnabled(true);

        // This is the same preference file the account page uses. MODE_MULTI_PROCESS makes reads
        // reflect writes made from other processes.
        loginPrefs = getSharedPreferences("tlogin_config", MODE_MULTI_PROCESS);
        String[] login_name = { "", "" };
        login_name[0] = loginPrefs.getString("username", "");
        login_name[1] = loginPrefs.getString("password", "");
        // By default the username is remembered unless turned off, and the password only when
        // turned on.
        rememberUsername = loginPrefs.getBoolean("username_flag", true);
        rememberPassword = loginPrefs.getBoolean("password_flag", false);
        if (rememberUsername) {
            phoneEdit.setText(login_name[0]);
        }
        // When the password is remembered the phone is filled as well, even if rememberUsername is
        // false.
        if (rememberPassword) {
            phoneEdit.setText(login_name[0]);
            passwordEdit.setText(login_name[1]);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_login:
                // The login-button path needs phone, password and captcha to pass and a network to
                // be available. Each check stops at the first failure, and the keyboard is hidden
                // only when a request will actually start.
                if (validatePhoneAndPassword()) {
                    if (validateCaptcha()) {
                        if (NetworkUtil2.isNetworkAvailable(this)) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            doLogin();
                        }
                    }
                }
                break;
            case R.id.button_register:
                // The register-button path checks only phone and password, not the captcha.
                if (validatePhoneAndPassword()) {
                    if (NetworkUtil2.isNetworkAvailable(this)) {
                        doRegister();
                    }
                }
                break;
            case R.id.button_back:
                finish();
                break;
        }
    }

    private boolean validatePhoneAndPassword() {
        // Values are trimmed before checking, so input made only of spaces counts as empty.
        phone = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        // Checks run in order and only the first failing one sets an error. For example, phone
        // "1381234567" (10 characters) fails with "位数错误" and the password is never checked.
        if (phone.equals("")) {
            phoneLayout.setError("手机号不能为空！");
            return false;
        } else if (phone.length() < 11) {
            phoneLayout.setError("位数错误");
            return false;
        } else if (!PhoneValidator.isMobileNumber(phone)) {
            phoneLayout.setError("非手机号");
            return false;
        } else if (password.equals("")) {
            passwordLayout.setError("密码不能为空！");
            return false;
        } else if (password.length() < 6) {
            passwordLayout.setError("最低6位密码");
            return false;
        }
        return true;
    }

    private boolean validateCaptcha() {
        // Unlike phone and password, the captcha is not trimmed, so a trailing space counts toward
        // the length.
        captcha = captchaEdit.getText().toString();
        // An empty captcha sets the error and falls through to the final return false.
        if (captcha == null || captcha.equals("")) {
            captchaLayout.setError("验证码不能为空！");
        } else if (captcha.length() < 4) {
            captchaLayout.setError("4位验证码");
            return false;
        } else {
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    private void doRegister() {
        CaptchaTask apiTask = new CaptchaTask(this);
        // From HONEYCOMB on, AsyncTask.execute queues tasks on one serial executor. The thread
        // pool lets this request run beside other tasks. The three empty strings are the only
        // arguments passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "", "");
        } else {
            apiTask.execute("", "", "");
        }
    }

    @SuppressLint("NewApi")
    private void doLogin() {
        // This runs RegisterTask, while doRegister runs CaptchaTask, and the login button leads
        // here.
        RegisterTask apiTask = new RegisterTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            apiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "", "");
        } else {
            apiTask.execute("", "", "");
        }
    }

    void showLoginResult(ApiResult result) {
        // A null result shows nothing. A null message means no usable reply, so the fallback toast
        // is shown instead.
        if (result != null) {
            if (result.getMessage() == null) {
                Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
                // 发送验证码成功
                if ("0".equals(result.getCode())) {
                    // Stores a fresh 90-second window with its start in seconds, so onResume can
                    // later compute the time left.
                    SharedPreferences.Editor editor = loginPrefs.edit();
                    editor.putInt("timeback", 90);
                    editor.putLong("timeback_start", System.currentTimeMillis() / 1000);
                    editor.commit();
                    if (countdownTask != null)
                        countdownTask.cancel();
                    countdownTask = new CountdownTask2(this);
                    // onDestroy cancels the timer once the page is finishing, and scheduling on a
                    // cancelled Timer throws IllegalStateException, so a late reply skips
                    // scheduling.
                    if (!isFinishing())
                        timer.schedule(countdownTask, 0, 1000);
                }
            }
        }
    }

    void showRegisterResult(ApiResult result) {
        if (result != null) {
            // Any code other than "0" is a failure, and the server message is shown when present.
            if (!"0".equals(result.getCode())) {
                if (result.getMessage() == null) {
                    Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "注册成功，请用注册的手机号和密码登录", Toast.LENGTH_LONG).show();
                // On code "0" the page closes right after the long success toast.
                finish();
            }
        }
    }
}
