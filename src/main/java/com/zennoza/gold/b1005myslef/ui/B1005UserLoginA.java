/*
 * Logs in with mobile number and password. login() checks the number format, a password of at
 * least six characters, and the network, stopping at the first check that fails. It then calls the
 * login service with a timestamp and a signature, and the result is delivered to the subscriber
 * through subscribeWithSchedulers. On code "0" with data, keepLogin stores the account in both
 * places and starts the follow fetches, then the screen closes; any other reply shows the server's
 * message. The register and forgotten-password buttons pass the trimmed typed number as
 * "phonestring".
 */
package com.zennoza.gold.b1005myslef.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.Nettools;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.mxxxx.util.PhoneValidator;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

/**
 * 登录 of the older screens: mobile number and password against the app account (user/login.php,
 * as m151.ui.UserLoginA). The account is kept for both: by LoginUtils and in "user_config_sp_flag"
 * for the older screens; then the followed quotes, columns, analysts and topics are fetched and the
 * screen closes. Register and forgotten password open their screens with the number typed.
 */
public class B1005UserLoginA extends BaseActivity {
    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1005_user_login_a);
        setNotifyWindowColor(R.color.colorTabTitle);
        phoneEdit = (EditText) findViewById(R.id.b1005_login_phone);
        passwordEdit = (EditText) findViewById(R.id.b1005_login_password);
        // Pre-fills the number that setLoginText saved at the last successful login.
        phoneEdit.setText(UserStateConfig.getLoginTextPhone(this));
        findViewById(R.id.b1005_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.b1005_login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWithPhone(B1005UserRegisterA.class);
            }
        });
        findViewById(R.id.b1005_login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWithPhone(B1005UserRetrievePwdA.class);
            }
        });
    }

    private void openWithPhone(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("phonestring", phoneEdit.getText().toString().trim());
        startActivity(intent);
    }

    private void login() {
        // Both inputs are trimmed, so surrounding spaces never reach the length check or the
        // server. Example: "  12345 " becomes "12345", five characters, and is rejected.
        final String mobile = phoneEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        if (!PhoneValidator.isMobileNumber(mobile)) {
            phoneEdit.setError("请输入11位手机号");
            return;
        }
        if (password.length() < 6) {
            passwordEdit.setError("最低6位密码");
            return;
        }
        // Each check returns on failure, so only the first problem is reported and no request is
        // made.
        if (!Nettools.isNetworkConnected(this)) {
            showToast(getString(R.string.base_network_error));
            return;
        }
        // The same timestamp value must go into the request and into the signature, so it is read
        // once.
        String time = SignUtil.getTimestamp(this);
        // The signed text is mobile, password and time joined with no separator, in that order.
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(this)
                .login("YOUR_APP_KEY", mobile, password, time, SignUtil.sign(mobile + password + time)),
                new Subscriber<RestModel.RestSingleData<RestModel.Login>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error on the stream, not only a lost connection, shows the same
                        // network message.
                        showToast("登录失败，网络连接异常");
                    }

                    @Override
                    public void onNext(RestModel.RestSingleData<RestModel.Login> result) {
                        // Success needs both code "0" and non-null data; a "0" reply without data
                        // falls through to the message toast.
                        if ("0".equals(result.code) && result.data != null) {
                            keepLogin(result.data, mobile, password);
                            showToast("登录成功");
                            finish();
                        } else {
                            showToast(result.msg);
                        }
                    }
                });
    }

    /**
     * LoginUtils stores the login first, then the older screens' "user_config_sp_flag" file is
     * written. Null nickname and avatar become "", and a null mobile falls back to the typed
     * number. Any stored "user_password" entry is removed, and the account type and token are
     * saved. commit writes synchronously, so the values are in place before the login text is
     * saved and the quote, column and analyst lists are refreshed.
     */
    private void keepLogin(RestModel.Login login, String mobile, String password) {
        LoginUtils.saveLogin(this, login);
        getSharedPreferences("user_config_sp_flag", Context.MODE_MULTI_PROCESS).edit()
                .putString("user_id", login.openid)
                .putString("user_nick_name", login.nickname == null ? "" : login.nickname)
                .putString("user_head_pic", login.user_img == null ? "" : login.user_img)
                .putString("user_mobile", login.mobile == null ? mobile : login.mobile)
                .putString("user_account_phone", mobile)
                .remove("user_password")
                .putString("user_account_type", "huijin_shi_dian")
                .putString("user_login_ok_token", login.token)
                .commit();
        UserStateConfig.setLoginText(this, mobile, password);
        UserStateConfig.updatePriceColumn(this);
        UserStateConfig.updateAnaUserIds(this);
        // The followed topics are fetched for the account's openid from the login reply.
        UserStateConfig.setFollowTopic(this, login.openid);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
}
