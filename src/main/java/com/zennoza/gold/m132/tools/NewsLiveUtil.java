/*
 * Starts or stops the live-news and TTS services together and posts short-lived news
 * notifications. showNotify reads the notify, sound and vibrate settings from PreferenceUtil,
 * posts a notification under an id taken from the time, and cancels it 3.6 seconds later.
 */
package com.zennoza.gold.m132.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.zennoza.gold.R;
import com.zennoza.gold.m132.service.NewsFlashLiveS;
import com.zennoza.gold.m132.service.TtsPlayS;
import com.zennoza.gold.m152.util.PreferenceUtil;

public class NewsLiveUtil {
    /**
     * 开启服务
     */
    public static void startAllService(Context context) {
        //启动我们的资讯服务
        Intent nLIntent = new Intent(context, NewsFlashLiveS.class);
        // Stopping first makes each call restart the service, so it is created fresh and does not
        // just receive another start command.
        context.stopService(nLIntent);
        context.startService(nLIntent);
        //启动我们的TTS服务
        Intent nTIntent = new Intent(context, TtsPlayS.class);
        context.stopService(nTIntent);
        context.startService(nTIntent);
    }

    /**
     * 结束资讯服务
     */
    public static void killAllService(Context context) {
        {
            //结束我们的TTS服务
            Intent intent = new Intent(context, TtsPlayS.class);
            context.stopService(intent);
            //结束我们的资讯服务
            Intent nLIntent = new Intent(context, NewsFlashLiveS.class);
            context.stopService(nLIntent);
        }
    }

    /**
     * 综合使用
     *
     * @param context
     * @param message
     * @param type    小于等于0时播放提示音
     */
    public static void showNotify(Context context, String message, int type) {
        if (PreferenceUtil.isNotifyEnabled(context)) {
            NotificationManagerCompat mNotifyMgr;
            // The id is epoch seconds modulo 1,000,000, so notifications posted in different
            // seconds don't replace each other; two posted in the same second share an id, and the
            // later one replaces the earlier.
            int mNotificationId = (int) (System.currentTimeMillis() / 1000 % 1000000);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    context)
                    .setSmallIcon(R.drawable.m000ht_notify_small)
                    .setTicker(message).setContentTitle(context.getResources().getString(R.string.app_name) + " - 财经快讯")
                    .setContentText(message).setAutoCancel(true).setLights(Color.BLUE, 1000, 1000).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setAutoCancel(true);
            if (type <= 0) {
                int index = PreferenceUtil.getLiveNotifySounds(context);
                // Only indices 1 to 6 choose a sound, so voice[0] is never read: index 1 gives
                // kx01 and index 6 gives kx06, while 0 or an out-of-range index leaves the sound
                // unset.
                if (index > 0 && index < 7) {
                    int[] voice = {R.raw.kx01, R.raw.kx01, R.raw.kx02, R.raw.kx03,
                            R.raw.kx04, R.raw.kx05, R.raw.kx06};
                    Uri uri1 = Uri.parse("android.resource://"
                            + context.getPackageName() + "/" + voice[index]);
                    mBuilder.setSound(uri1);
                }
            }
            if (PreferenceUtil.isLiveNotifyVibrate(context)) {
                mBuilder.setVibrate(new long[]{0, 1000, 1000, 1200});
            }
            mNotifyMgr = NotificationManagerCompat.from(context);
            mNotifyMgr.notify(mNotificationId, mBuilder.build());
            //关闭通知
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mNotifyMgr.cancel(mNotificationId);
                }
            }.sendEmptyMessageDelayed(0, 3600);
        }
    }
}
