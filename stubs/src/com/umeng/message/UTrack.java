// Stand-in for the Umeng push SDK (com.umeng.message; the served 4.2.0 AAR lacks members the app calls, so the package is stood in whole): click statistics (counted on the device; nothing is sent).
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;
    private int clicks;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        clicks++;
        Log.d("UTrack", "message click #" + clicks + ": " + (msg == null ? null : msg.title));
    }
}
