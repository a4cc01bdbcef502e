/*
 * Sends implicit broadcasts with fixed action strings: play, update, add-to-playlist and pause
 * commands for the TTS side, and UDP push data for the live-news side. Each method creates a new
 * Intent, fills extras under fixed keys and calls sendBroadcast on the given context, so receivers
 * must register for the same actions and read the same keys.
 */
package com.zennoza.gold.m132.tools;

import android.content.Context;
import android.content.Intent;

import com.zennoza.gold.m132.data.Const132;
import com.zennoza.gold.m132.data.NewsLive;

import java.util.ArrayList;

public class BroadcastSendUtils {
    /**
     * 发送广播，暂停TTS
     */
    public static void sound2PauseTTS(Context context)
    {
        // Sends the action alone, with no extras.
        sendBR2Tts(context, "com.zennoza.gold.m132.service.tts.soundchannel");
    }

    /**
     * 发送广播 - TTS播放
     *
     * @param playState
     * @param speaking  播放的内容
     * @param newsId
     * @param playIndex
     */
    public static void sendBR2TtsPlay(Context context, int comeFrom, int type, int playState, ArrayList<String> speaking, ArrayList<String> newsId, int playIndex) {
        Intent intent = new Intent();
        intent.setAction("com.zennoza.gold.m132.service.tts.play");
        // comeFrom, type, state and playIndex go in as ints, so receivers must read them with
        // getIntExtra; playIndex shares the tts_play_position key with sendBR2TtsUp.
        intent.putExtra("tts_play_come4", comeFrom);
        intent.putExtra("tts_play_type", type);
        intent.putExtra("tts_play_state", playState);
        intent.putStringArrayListExtra("tts_play_array_newsid", newsId);
        intent.putStringArrayListExtra("tts_play_array_speaking", speaking);
        intent.putExtra("tts_play_position", playIndex);
        context.sendBroadcast(intent);
    }

    /**
     * 发送广播 - TTS更新
     */
    public static void sendBR2TtsUp(Context context, int comeFrom, int upType, int playType, int playState, int position, String newsId, String errorString, NewsLive dieItem) {
        Intent intent = new Intent();
        // The source is appended to the action: comeFrom 2 gives
        // "com.zennoza.gold.m132.service.tts.view2", so only receivers registered for that source
        // get it.
        intent.setAction("com.zennoza.gold.m132.service.tts.view" + comeFrom);
        intent.putExtra("tts2view_type", upType);
        intent.putExtra("tts_play_type", playType);
        intent.putExtra("tts_play_state", playState);
        intent.putExtra("tts_play_position", position);
        intent.putExtra("tts_play_newsid", newsId);
        intent.putExtra("tts_up_error_string", errorString);
        // This putExtra call compiles only if NewsLive is Serializable or Parcelable, and the
        // receiver gets the item back through the matching getter.
        intent.putExtra("tts_up_data_item", dieItem);
        context.sendBroadcast(intent);
    }

    /**
     * 发送广播 - TTS播放列表更新
     */
    public static void sendBR2TtsAddData(Context context, ArrayList<String> speaking, ArrayList<String> newsId) {
        Intent intent = new Intent();
        intent.setAction("com.zennoza.gold.m132.service.tts.adddata");
        intent.putStringArrayListExtra("tts_play_array_newsid", newsId);
        intent.putStringArrayListExtra("tts_play_array_speaking", speaking);
        context.sendBroadcast(intent);
    }

    /**
     * 发送广播 - TTS播放
     */
    public static void sendBR2Tts(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * 发送Udp接受到的广播
     * 两种 type = 0 服务器传递过来的数据，type = 1 为组装的数据
     */
    public static void sentBR2UdpData(Context context, String pushData) {
        // A push from the server: the raw payload goes in news_udp_push_data, and the id and
        // speaking text are empty.
        sentBR2UdpData(context, Const132.NEWS_UDP_PUSH_FRESH, pushData, "", "");
    }

    public static void sentBR2UdpData(Context context, String newsId, String speaking) {
        // A locally built item: the id and speaking text are filled, and the push data is empty.
        sentBR2UdpData(context, Const132.NEWS_UDP_PUSH_A_MARKET, "", newsId, speaking);
    }

    /**
     * Using empty strings instead of null means a receiver gets "" for any string field that a
     * given type does not use.
     */
    private static void sentBR2UdpData(Context context, int type, String pushData, String newsId, String speaking) {
        Intent intent = new Intent();
        intent.setAction("com.zennoza.gold.m132.service.liveudp");
        intent.putExtra("news_udp_type", type);
        intent.putExtra("news_udp_push_data", pushData);
        intent.putExtra("news_udp_push_id", newsId);
        intent.putExtra("news_udp_push_speaking", speaking);
        context.sendBroadcast(intent);
    }
}
