package com.zennoza.gold.m151.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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
 */
public class UserLoginA extends BaseACA {
    private EditText phoneInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m151user_login_a);
        phoneInput = (EditText) findViewById(R.id.editText_phone);
        passwordInput = (EditText) findViewById(R.id.editText_password);
        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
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

    private void login() {
        String mobile = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (mobile.length() != 11) {
            showToast("请输入11位手机号");
            return;
        }
        if (password.length() < 6) {
            showToast("最低6位密码");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast("网络异常,请稍后重试！");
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
                        if ("0".equals(result.code) && result.data != null) {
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
