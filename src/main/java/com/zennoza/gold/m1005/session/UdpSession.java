package com.zennoza.gold.m1005.session;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.m000.util.DeviceUtil;
import com.zennoza.gold.m132.threads.FreshUDPtools;

/**
 * The live news push session (the 7x24 UDP feed of FreshUDPtools).
 */
public class UdpSession {

    /**
     * Sets the device token the login, heartbeat and logout packets carry; it must be set
     * before the first packet is built.
     */
    public static void prepare() {
        try {
            FreshUDPtools.deviceToke = DeviceUtil.getDeviceToken(MyApplication.context);
        } catch (Exception e) {
            // no push registration: the device name stays the token
        }
    }
}
