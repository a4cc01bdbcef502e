package com.zennoza.gold.common.push;

import android.content.Context;
import android.content.Intent;

import com.zennoza.gold.activitys.PushNewsFA2;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

/**
 * What a tap on a push notification opens. A news push (extra Type "1", with Oid = news id and
 * publish = publish time) goes to PushNewsFA2, which opens the article; its title is taken from
 * the notification and left in the "notification" preferences for PushNewsFA2. Any other push
 * just starts the app.
 */
public class NotificationClickHandler extends UmengNotificationClickHandler {

    @Override
    public void launchApp(Context context, UMessage msg) {
        if (!openNews(context, msg)) {
            super.launchApp(context, msg);
        }
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        if (!openNews(context, msg)) {
            super.launchApp(context, msg);
        }
    }

    private boolean openNews(Context context, UMessage msg) {
        Map<String, String> extra = msg.extra;
        if (extra == null || !"1".equals(extra.get("Type"))) {
            return false;
        }
        context.getSharedPreferences("notification", Context.MODE_PRIVATE).edit()
                .putString("news_title", msg.title == null ? "" : msg.title).apply();
        Intent intent = new Intent(context, PushNewsFA2.class);
        intent.putExtra("Type", "1");
        intent.putExtra("Oid", extra.get("Oid"));
        intent.putExtra("publish", extra.get("publish"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
