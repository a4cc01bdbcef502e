/*
 * Lets a user log in or register with a mobile number and password on one screen, switched by the
 * registering flag. showRegister sets the flag, shows or hides the nickname and code fields and
 * relabels the two buttons. The main button then calls register or login according to the flag.
 * Both run checkInput first. Every request sends a timestamp and a signature over its parameters
 * joined in order. A successful registration leaves registration mode and calls login, which
 * stores the account and closes the screen.
 */
package com.zennoza.gold.m151.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

/**
 * 登录: mobile number and password against user/login.php. On success the account is stored by
 * LoginUtils and the screen closes, so the caller finds the user logged in when it resumes.
 * 注册新账号 switches the screen to registration: a verify code (user/mobile_verify.php, sent by
 * SMS) and an optional nickname go with the number and password to user/mobile_user.php; once
 * registered, the same number and password log in.
 */
public class UserLoginA extends BaseACA {
    private EditText phoneInput;
    private EditText passwordInput;
    private EditText nicknameInput;
    private EditText codeInput;
    private View registerLayout;
    private TextView loginButton;
    private TextView registerSwitch;
    /**
     * Only showRegister changes it; the main button reads it on every click.
     */
    private boolean registering;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m151user_login_a);
        phoneInput = (EditText) findViewById(R.id.editText_phone);
        passwordInput = (EditText) findViewById(R.id.editText_password);
        nicknameInput = (EditText) findViewById(R.id.editText_nickname);
        codeInput = (EditText) findViewById(R.id.editText_code);
        registerLayout = findViewById(R.id.layout_register);
        loginButton = (TextView) findViewById(R.id.button_login);
        registerSwitch = (TextView) findViewById(R.id.button_register);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (registering) {
                    register();
                } else {
                    login();
                }
            }
        });
        registerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between the two modes.
                showRegister(!registering);
            }
        });
        findViewById(R.id.button_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode();
            }
        });
        // Starts in login mode with the registration fields hidden.
        showRegister(false);
    }

    private void showRegister(boolean register) {
        registering = register;
        // GONE also removes the fields from the layout, so the login form closes up.
        registerLayout.setVisibility(register ? View.VISIBLE : View.GONE);
        loginButton.setText(register ? "注册" : "登录");
        registerSwitch.setText(register ? "已有账号，去登录" : "注册新账号");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The number and password checks that login and registration share; false after a toast.
     */
    private boolean checkInput(String mobile, String password) {
        // Only the length is checked, after trimming in the callers.
        if (mobile.length() != 11) {
            showToast("请输入11位手机号");
            return false;
        }
        // Counts the trimmed password, so "  abc  " has 3 characters and fails.
        if (password.length() < 6) {
            showToast("最低6位密码");
            return false;
        }
        // The network is checked last, so input mistakes are reported first even when offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast("网络异常,请稍后重试！");
            return false;
        }
        return true;
    }

    private void sendVerifyCode() {
        String mobile = phoneInput.getText().toString().trim();
        // Requesting a code needs only a valid number length; the password and the network are not
        // checked here.
        if (mobile.length() != 11) {
            showToast("请输入11位手机号");
            return;
        }
        // Signs the number followed by the timestamp.
        String time = SignUtil.getTimestamp(this);
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(this)
                .verifyMobile("YOUR_APP_KEY", mobile, time, SignUtil.sign(mobile + time)),
                new Subscriber<RestModel.CommonResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        showToast("获取失败，网络连接异常");
                    }

                    @Override
                    public void onNext(RestModel.CommonResponse response) {
                        // The server's message is shown whatever its code, whether or not a code
                        // was sent.
                        showToast(response.getMsg());
                    }
                });
    }

    private void register() {
        String mobile = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String nickname = nicknameInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (!checkInput(mobile, password)) {
            return;
        }
        // The nickname may be empty; it then adds nothing to the signed string.
        if (code.length() == 0) {
            showToast("请输入验证码");
            return;
        }
        String time = SignUtil.getTimestamp(this);
        // The signature joins mobile, password, nickname, code and time in this order, matching
        // the parameters sent.
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(this)
                .registerMobileUser("YOUR_APP_KEY", mobile, password, nickname, code, time,
                        SignUtil.sign(mobile + password + nickname + code + time)),
                new Subscriber<RestModel.CommonResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        showToast("注册失败，网络连接异常");
                    }

                    @Override
                    public void onNext(RestModel.CommonResponse response) {
                        showToast(response.getMsg());
                        // Code "0" means success. Any other code only shows the message and stays
                        // in registration mode.
                        if ("0".equals(response.getCode())) {
                            // Registered: log in at once with the same number and password.
                            showRegister(false);
                            // login reads the inputs again, which still hold the registered number
                            // and password. Switching mode first means a failed login leaves the
                            // screen in login mode.
                            login();
                        }
                    }
                });
    }

    private void login() {
        String mobile = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (!checkInput(mobile, password)) {
            return;
        }
        String time = SignUtil.getTimestamp(this);
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(this)
                .login("YOUR_APP_KEY", mobile, password, time, SignUtil.sign(mobile + password + time)),
                new Subscriber<RestModel.RestSingleData<RestModel.Login>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        showToast("登录失败，网络连接异常");
                    }

                    @Override
                    public void onNext(RestModel.RestSingleData<RestModel.Login> result) {
                        // Needs both code "0" and data. Otherwise the server's message is shown
                        // and the screen stays open.
                        if ("0".equals(result.code) && result.data != null) {
                            // The account is saved before finish, so the caller sees the user
                            // logged in when it resumes.
                            LoginUtils.saveLogin(getContext(), result.data);
                            showToast("登录成功");
                            finish();
                        } else {
                            showToast(result.msg);
                        }
                    }
                });
    }
}
