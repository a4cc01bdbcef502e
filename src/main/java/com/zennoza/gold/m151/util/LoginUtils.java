package com.zennoza.gold.m151.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;

import rx.Subscriber;

/**
 * The app account (FxApi /appapi/17/user/*). The logged-in user is kept in the "tlogin_config"
 * preferences under openid, mobile, nickname, avatar and token; trading's TradeSync reads the
 * same keys. A user counts as logged in while an openid is stored.
 */
public class LoginUtils {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE);
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getOpenid(context));
    }

    /**
     * The open id the analyst, comment and news calls send; "" when logged out.
     */
    public static String getOpenid(Context context) {
        return getPrefs(context).getString("openid", "");
    }

    public static String getNickname(Context context) {
        return getPrefs(context).getString("nickname", "");
    }

    public static String getToken(Context context) {
        return getPrefs(context).getString("token", "");
    }

    /**
     * The account's mobile number, or "0" when nobody is logged in.
     */
    public static String getUsername(Context context) {
        return getPrefs(context).getString("mobile", "0");
    }

    /**
     * Stores the answer of user/login.php.
     */
    public static void saveLogin(Context context, RestModel.Login login) {
        getPrefs(context).edit()
                .putString("openid", login.openid)
                .putString("mobile", login.mobile)
                .putString("nickname", login.nickname)
                .putString("avatar", login.user_img)
                .putString("token", login.token)
                .putString("token_expires_time", login.expireTime)
                .putString("refresh_token", login.refreshToken)
                .apply();
    }

    /**
     * Tells the server (user/logout.php) and forgets the account at once, whatever it answers.
     */
    public static void logout(Context context) {
        String token = getToken(context);
        String openid = getOpenid(context);
        String time = SignUtil.getTimestamp(context);
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(context)
                .logout("YOUR_APP_KEY", token, openid, "android", time, SignUtil.sign(token + openid + "android" + time)),
                new Subscriber<RestModel.CommonResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(RestModel.CommonResponse response) {}
                });
        getPrefs(context).edit().remove("openid").remove("mobile").remove("nickname").remove("avatar")
                .remove("token").remove("token_expires_time").remove("refresh_token").apply();
    }
}
