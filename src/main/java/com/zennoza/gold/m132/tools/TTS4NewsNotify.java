/*
 * Shows an ongoing notification with a custom layout for TTS playback, holding the current text, a
 * play/pause icon and a close button. Tapping the body, play or close each broadcasts the
 * "tts.notify" action with a different notifyButton extra. Callers change playString or isPlaying
 * and then call notifyChange, or call upNotifyView with new text, to repost the notification under
 * its fixed id.
 */
package com.zennoza.gold.m132.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zennoza.gold.R;
import com.zennoza.gold.m132.data.Const132;

public class TTS4NewsNotify {

    /**
     * Notification
     */
    private Context context;
    private Notification notification;
    public NotificationManager nm;

    private RemoteViews contentView;
    //当前播放内容
    public String playString;
    private int playType = 0;
    public boolean isPlaying;

    public TTS4NewsNotify(Context context, int Type, String playString) {
        this.context = context;
        this.playType = Type;
        this.playString = playString;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        isPlaying = true;
        initNotify();
    }

    private void initNotify() {

        // Request codes 4, 3 and 1 keep the three PendingIntents distinct. Their intents differ
        // only in extras, which do not tell PendingIntents apart, so with a single code
        // FLAG_UPDATE_CURRENT would make every button send the last extra.
        PendingIntent cancelIntent = PendingIntent.getBroadcast(context, 4, new Intent("com.zennoza.gold.m132.service.tts.notify").putExtra("notifyButton", Const132.BUTTON_ENTER), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(cancelIntent);
        builder.setSmallIcon(R.drawable.m000ht_notify_white);
        builder.setAutoCancel(false);
        notification = builder.build();

        // These flags keep the notification from being swiped away or removed by clear-all.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;

        contentView = new RemoteViews("com.zennoza.gold", R.layout.m132news_notify_tts);

        notifyChange();
    }

    public void notifyChange() {
        contentView.setTextViewText(R.id.tts_title, playString);
        if (isPlaying) {
            contentView.setImageViewResource(R.id.tts_play, R.drawable.m132news_live_pause);
        } else {
            contentView.setImageViewResource(R.id.tts_play, R.drawable.m132news_live_play);
        }

        contentView.setOnClickPendingIntent(R.id.tts_close, PendingIntent.getBroadcast(context, 3, new Intent("com.zennoza.gold.m132.service.tts.notify").putExtra("notifyButton", Const132.BUTTON_CLOSE), PendingIntent.FLAG_UPDATE_CURRENT));
        contentView.setOnClickPendingIntent(R.id.tts_play, PendingIntent.getBroadcast(context, 1, new Intent("com.zennoza.gold.m132.service.tts.notify").putExtra("notifyButton", Const132.BUTTON_PLAY), PendingIntent.FLAG_UPDATE_CURRENT));

        notification.contentView = contentView;
        // Posting under the same id each time replaces the earlier notification and does not add
        // another one.
        nm.notify(Const132.NEWS_NOTIFYCATION_ID, notification);
    }

    public void upNotifyView(String playString) {
        this.playString = playString;
        notifyChange();
    }


}
