// Stand-in for the Umeng push SDK (com.umeng.message; the served 4.2.0 AAR lacks members the app calls, so the package is stood in whole): what a click on a push notification does.
package com.umeng.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

import java.util.Map;

public class UmengNotificationClickHandler {

    /** Dispatches on msg.after_open; subclasses override the action methods. */
    public void handleMessage(Context context, UMessage msg) {
        UTrack.getInstance(context).trackMsgClick(msg);
        if ("go_url".equals(msg.after_open)) {
            openUrl(context, msg);
        } else if ("go_activity".equals(msg.after_open)) {
            openActivity(context, msg);
        } else if ("go_custom".equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    /** Starts the app's launcher activity with the message extras. */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            addExtras(intent, msg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openUrl(Context context, UMessage msg) {
        if (msg.url != null && msg.url.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Starts the activity named by msg.activity (a class name in this app) with the message extras. */
    public void openActivity(Context context, UMessage msg) {
        if (msg.activity != null && msg.activity.length() > 0) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), msg.activity));
            addExtras(intent, msg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    private static void addExtras(Intent intent, UMessage msg) {
        if (msg.extra != null) {
            for (Map.Entry<String, String> e : msg.extra.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
    }
}
