package com.zennoza.gold.m000.account;

import android.content.Context;

import com.zennoza.gold.m000.util.DeviceUtil;

/**
 * The push device token stored by the settings screens. Price alerts and alert messages are kept
 * on the server per device token, so it is also the user id of those requests.
 */
public class AccountUtils {

    /**
     * The token saved by setDeviceToken, or "" when none was saved.
     */
    public static String getDeviceToken(Context context) {
        return context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE)
                .getString("sp_xg_device_token", "");
    }

    public static void setDeviceToken(Context context, String deviceToken) {
        context.getSharedPreferences("tlogin_config", Context.MODE_PRIVATE).edit()
                .putString("sp_xg_device_token", deviceToken).commit();
    }

    /**
     * The device token the alert requests are made for; "" while push is not registered.
     */
    public static String getUserId(Context context) {
        return DeviceUtil.getDeviceToken(context);
    }
}
