// Stand-in for the Umeng push SDK (com.umeng.message; the served 4.2.0 AAR lacks members the app calls, so the package is stood in whole): the older static access to the device token.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    private UmengRegistrar() {
    }

    /** The device token kept by PushAgent.register, or "" before registration. */
    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }
}
