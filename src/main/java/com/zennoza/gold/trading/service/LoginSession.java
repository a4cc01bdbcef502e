/*
 * Stores login state and user profile fields as strings in the private "tlogin_config"
 * preferences, written asynchronously with apply(). A user counts as logged in when the stored
 * account is non-empty, while hasAccountAndToken also needs a non-empty token. clearLoginInfo
 * blanks the account, trade open id and token but leaves the other profile fields in place.
 */
package com.zennoza.gold.trading.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class LoginSession {
    /**
     * @return 是否已经登录
     */
    public static boolean isLoggedIn(Context context) {
        // This only becomes true after saveUserInfo receives at least two values, since the
        // account is the second one.
        return !TextUtils.isEmpty(getAccount(context));
    }
    public static boolean hasAccountAndToken(Context context) {
        return !TextUtils.isEmpty(getAccount(context)) && !TextUtils.isEmpty(getToken(context));
    }

    /**
     * 保存登录用户信息
     */
    public static void saveToken(Context context, String userToken) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .edit().putString("tUserToken", userToken).apply();
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getString("tUserToken", "");
    }

    public static void clearLoginInfo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit();
        editor.putString("tUserTradeOpenId", "");
        editor.putString("tUserAccount", "");
        editor.putString("tUserToken", "");
        editor.apply();
    }

    public static void clearToken(Context context) {
        // Writes "", the same value getToken returns for a missing key, so hasAccountAndToken
        // becomes false.
        saveToken(context, "");
    }

    /**
     * The arguments are positional and the cases fall through: n values store indexes n-1 down to
     * 0, so 3 values store status, account and id. Nine or ten values behave like eight and the
     * extras are ignored; zero values or more than ten store nothing.
     */
    public static void saveUserInfo(Context context, String... strings) {
        SharedPreferences.Editor editor = context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit();
        switch (strings.length) {
            case 10:
            case 9:
            case 8:
                editor.putString("tUserNickName", strings[7]);
            case 7:
                editor.putString("tUserHeadImg", strings[6]);
            case 6:
                editor.putString("tUserMobile", strings[5]);
            case 5:
                editor.putString("tUserTradeOpenId", strings[4]);
            case 4:
                editor.putString("tUserAddTime", strings[3]);
            case 3:
                editor.putString("tUserStatus", strings[2]);
            case 2:
                editor.putString("tUserAccount", strings[1]);
            case 1:
                editor.putString("tUserId", strings[0]);
            default:
                break;
        }
        editor.apply();
    }

    public static String getAccount(Context context) {
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).getString("tUserAccount", "");
    }
}
