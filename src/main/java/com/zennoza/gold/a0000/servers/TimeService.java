package com.zennoza.gold.a0000.servers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zennoza.gold.b1002price.data.B1002Const;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;

/**
 * Reads the server's unix time (B1002Const.UNIX_TIME_URL, plain seconds) once per start and keeps
 * it in the "htsetting" preferences: "unixtime" and the offset to the device clock "unixtimedif",
 * from which request times are made. Then it stops itself; a failed read keeps the old values.
 */
public class TimeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String time = NetworkUtils.request(B1002Const.UNIX_TIME_URL);
                if (time != null && time.matches("\\d+")) {
                    context.getSharedPreferences(B1002Const.SP_CONFIG, Context.MODE_MULTI_PROCESS).edit()
                            .putString(B1002Const.SP_UNIX_TIME, time).commit();
                    SignUtil.saveServerTime(context, time);
                }
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }
}
