/*
 * Shared string keys, intent actions and integer codes for the live news feed, its text-to-speech
 * playback and the live connection. The first group of keys repeats the JSON names that NewsLive
 * maps with @SerializedName, so a rename must be made in both places. The integer codes are
 * compared by value, so the codes inside each group must stay distinct.
 */
package com.zennoza.gold.m132.data;

public class Const132 {

    public static final String ZHIBO_ITEM_NEWSID = "nid";
    public static final String ZHIBO_ITEM_NEWSTYPE = "newstype";
    public static final String ZHIBO_ITEM_CONTENT = "content";
    public static final String ZHIBO_ITEM_PUBLISHTIME = "publish";
    public static final String ZHIBO_ITEM_IMPORTANTLEVEL = "imptlevel";
    public static final String ZHIBO_ITEM_COUNTRY = "country";
    public static final String ZHIBO_ITEM_PREVIOUSVALUE = "prevval";
    public static final String ZHIBO_ITEM_FORECASEVALUE = "focstval";
    public static final String ZHIBO_ITEM_CURRENTVALUE = "currval";
    public static final String ZHIBO_ITEM_KEYWORD = "keyword";
    public static final String ZHIBO_ITEM_ACTIONTYPE = "actiontype";
    public static final String ZHIBO_ITEM_IMPACT_ZHONG = "impact_zhong";
    public static final String ZHIBO_ITEM_IMPACT_JIAOXIAO = "impact_jiaoxiao";
    public static final String ZHIBO_ITEM_IMPACT_KONG = "impact_kong";
    public static final String ZHIBO_ITEM_IMPACT_DUO = "impact_duo";
    public static final String ZHIBO_ITEM_NEWSTITLE = "title";
    public static final String ZHIBO_ITEM_IMAGE = "picture";
    public static final String ZHIBO_ITEM_NEWSANAL = "newsanal";

    /**
     * Intent action strings; they share one package prefix and differ only in the last segment, so
     * each must stay unique.
     */
    public static final String ACTION_TTS2VIEW = "com.zennoza.gold.m132.service.tts.view";
    public static final String ACTION_TTS_ADD_DATA = "com.zennoza.gold.m132.service.tts.adddata";
    public static final String ACTION_TTS_NOTIFY = "com.zennoza.gold.m132.service.tts.notify";
    public static final String ACTION_TTS_PLAY = "com.zennoza.gold.m132.service.tts.play";
    public static final String ACTION_TTS_READ_VOICE = "com.zennoza.gold.m132.service.tts.readvoice";
    public static final String ACTION_TTS_SOUNDS_CHANNEL = "com.zennoza.gold.m132.service.tts.soundchannel";
    public static final String ACTION_TTS_BACKGROUND = "com.zennoza.gold.m132.service.tts.background";
    public static final String ACTION_TTS_FOREGROUND = "com.zennoza.gold.m132.service.tts.foreground";

    public static final String ACTION_LIVEUDP = "com.zennoza.gold.m132.service.liveudp";

    /**
     * INTENT_BUTTONID_TAG is the extra name and BUTTON_* are its values, 1 to 4, one per
     * notification button.
     */
    public static final String INTENT_BUTTONID_TAG = "notifyButton";
    public static final int BUTTON_PLAY = 1;
    public static final int BUTTON_NEXT = 2;
    public static final int BUTTON_CLOSE = 3;
    public static final int BUTTON_ENTER = 4;

    /**
     * Extra names for the playback position, the news id array and the speaking array.
     */
    public static final String TTS_PLAY_POSITION = "tts_play_position";
    public static final String TTS_PLAY_ARRAY_NEWSID = "tts_play_array_newsid";
    public static final String TTS_PLAY_ARRAY_SPEAKING = "tts_play_array_speaking";
    public static final String TTS_PLAY_COME4 = "tts_play_come4";
    public static final int TTS_COME4_A_MARKET =102;

    /**
     * TTS_PLAY_TYPE holds one of the TTS_TYPE_* codes, 0 to 2, with 0 meaning no type.
     */
    public static final String TTS_PLAY_TYPE = "tts_play_type";
    public static final int TTS_TYPE_NULL = 0;
    public static final int TTS_TYPE_UDP = 1;
    public static final int TTS_TYPE_HISTORY = 2;

    public static final String TTS_PLAY_NEWSID = "tts_play_newsid";
    /**
     * State codes are 1, 2 and 4, not a contiguous range, so compare against the constants rather
     * than by order.
     */
    public static final String TTS_PLAY_STATE = "tts_play_state";
    public static final int TTS_STATE_PAUSE = 2;
    public static final int TTS_STATE_PLAY = 1;
    public static final int TTS_STATE_DESTROY = 4;

    /**
     * TTS_UP_TYPE takes TTS_UP_TYPE_DATA (0) or TTS_UP_TYPE_VIEW (1), and TTS_UP_TYPE_CHOSE (2)
     * continues the same sequence.
     */
    public static final String TTS_UP_TYPE = "tts2view_type";
    public static final int TTS_UP_TYPE_DATA = 0;
    public static final int TTS_UP_TYPE_VIEW = 1;
    public static final String TTS_UP_DATA_ITEM = "tts_up_data_item";

    public static final int TTS_UP_TYPE_CHOSE = 2;

    /**
     * Compared with NewsLive's newstype: items of type "118" or "119" are not clickable, and
     * setNewsanal treats "118" specially.
     */
    public static final String TAG_3TYPE_118 = "118";
    public static final String TAG_3TYPE_119 = "119";
    public static final String TAG_3TYPE_XXX = "other";

    public static final String TTS_UP_ERROR_STRING = "tts_up_error_string";

    /**
     * The COME4 codes are 0 to 7 and 10, TTS_NULL is -1 and TTS_COME4_A_MARKET is 102, so all of
     * these stay distinct from one another.
     */
    public static final int TTS_COME4_LIVE_FRESH0 = 0;
    public static final int TTS_COME4_LIVE_FRESH1 = 1;
    public static final int TTS_COME4_LIVE_FRESH2 = 2;
    public static final int TTS_COME4_LIVE_FRESH3 = 3;
    public static final int TTS_COME4_LIVE_FRESH4 = 4;
    public static final int TTS_COME4_LIVE_FRESH5 = 5;
    public static final int TTS_COME4_LIVE_FRESH6 = 6;
    public static final int TTS_COME4_LIVE_FRESH7 = 7;
    public static final int TTS_COME4_LIVE_FRESH = 10;
    public static final int TTS_NULL = -1;


    /**
     * These result codes are the same digits that URL_LIVE_ACTIVE uses as its prefix.
     */
    public static final String UDP_ACTIVE_SUCCESS = "2001";
    public static final String UDP_ACTIVE_ERROR = "2002";

    /**
     * NEWS_UDP_TYPE holds NEWS_UDP_PUSH_FRESH (0) or NEWS_UDP_PUSH_A_MARKET (1), and the other
     * three names are the extras that carry the pushed data.
     */
    public static final String NEWS_UDP_TYPE = "news_udp_type";
    public static final int NEWS_UDP_PUSH_FRESH = 0;
    public static final int NEWS_UDP_PUSH_A_MARKET = 1;
    public static final String NEWS_UDP_PUSH_DATA = "news_udp_push_data";
    public static final String NEWS_UDP_PUSH_ID = "news_udp_push_id";
    public static final String NEWS_UDP_PUSH_SPEAKING = "news_udp_push_speaking";

    public static final String TTS_SERVER_SP_CONFIG = "tts_server_config";
    public static final String TTS_SERVER_SP_START = "tts_server_start";

    public static final String URL_LIVE_SERVER = "live-udp.example";

    public static final int URL_LIVE_PORT = 26008;

    /**
     * Each code ends with '=', so text concatenated after it follows the code with no separator.
     */
    public static final String URL_LIVE_ACTIVE = "2001=";
    public static final String URL_LIVE_LOGIN = "1001=";
    public static final String URL_LIVE_LOGOUT = "3001=";

    public static final String ZHIBO_AD = "M1005_right";

    public static final String URL_LIVE_SERVER_TEST = "192.168.0.132";

    /**
     * Fixed notification texts; NEWS_NOTIFY_DEFALUT_UDP begins with a tab character.
     */
    public static final String NEWS_NOTIFY_DEFALUT_PAUSE = "示例直播室 - 播放资讯";
    public static final String NEWS_NOTIFY_PLAY_ERROR = "播放失败，请重试";
    public static final String NEWS_NOTIFY_DEFALUT_UDP = "\t新快讯朗读中，有新快讯时将为您自动朗读";

    /**
     * A single constant id, so every use refers to the same notification.
     */
    public static final int NEWS_NOTIFYCATION_ID = 1322017;
}
