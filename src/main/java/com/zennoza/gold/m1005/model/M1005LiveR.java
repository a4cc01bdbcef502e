/*
 * Turns a pushed news message into a status-bar notification. The message text is parsed into a
 * NewsItem, and if parsing succeeds, a notification is posted whose tap opens the detail screen
 * for that one item. Text without braces, or text that fails to parse, ends the method without a
 * notification.
 */
package com.zennoza.gold.m1005.model;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.util.NewsParser;
import com.zennoza.gold.m1010.ui.NewsDetailViewFA;
import com.zennoza.gold.mxxxx.data.DeviceUtils;

import java.util.ArrayList;

public class M1005LiveR extends BroadcastReceiver {
    
    @SuppressLint("ServiceCast")
    @Override
    public void onReceive(Context context, Intent intent) {


        String extra = intent.getStringExtra("onUDP_push");
        NewsItem newsItem = null;
        if(extra.trim().indexOf("{") >= 0 && extra.trim().indexOf("}") >= 0){

            NewsParser np = new NewsParser();
            try {
                newsItem = np.parseNews(extra.trim());
            } catch (Exception e) {
            }
        }

        // Both the brace check failing and a parse exception leave newsItem null and end here.
        if (newsItem == null) {
            return;
        }

        // These are the same parallel lists the fragment builds for the detail screen, but with an
        // empty image and no "oid" extra.
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> times = new ArrayList<String>();
        ArrayList<String> images = new ArrayList<String>();
        ArrayList<String> columns = new ArrayList<String>();

        ids.add(newsItem.getId());
        titles.add(newsItem.getTitle());
        times.add(newsItem.getTime());
        images.add("");
        columns.add("NEWS_KUAI_XUN");

        Intent intent2 = new Intent(context, NewsDetailViewFA.class);
        intent2.putStringArrayListExtra("newsData_ids", ids);
        intent2.putStringArrayListExtra("newsData_titles", titles);
        intent2.putStringArrayListExtra("newsData_times", times);
        intent2.putStringArrayListExtra("newsData_images", images);
        intent2.putStringArrayListExtra("newsData_columns", columns);
        intent2.putExtra("news_position", "0");
        // CLEAR_TOP together with SINGLE_TOP brings an existing detail screen forward instead of
        // stacking a new one.
        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT with a fixed request code gives the existing pending intent the
        // newest push's extras. Because notify later uses the same id, each push replaces the
        // previous notification instead of adding one.
        PendingIntent pi = PendingIntent.getActivity(context, 0x00020222, intent2,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setTicker(newsItem.getTitle())
                .setContentTitle(context.getResources().getString(R.string.application_name) + "-" + "快讯直播")
                .setContentText(newsItem.getTitle())
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setLights(Color.BLUE, 300, 2000);
        // 一个BigText样式
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        // The big text style shows the whole title when the notification is expanded. The
        // collapsed view shows only the content text.
        textStyle.bigText(newsItem.getTitle());
        mBuilder.setStyle(textStyle);
        mBuilder.setAutoCancel(true);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(0x00020222, mBuilder.build());

        DeviceUtils.getRingtonePath(context);

    }

}
