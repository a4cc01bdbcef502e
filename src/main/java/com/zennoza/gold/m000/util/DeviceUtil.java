package com.zennoza.gold.m000.util;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.gold.m000.account.AccountUtils;
import com.umeng.message.PushAgent;

public class DeviceUtil {

    /**
     * The push registration id of this device, or the saved device token when push has not
     * registered in this process; "" when there is neither.
     */
    public static String getDeviceToken(Context context) {
        String token = PushAgent.getInstance(context).getRegistrationId();
        if (TextUtils.isEmpty(token)) {
            token = AccountUtils.getDeviceToken(context);
        }
        return token;
    }
}
