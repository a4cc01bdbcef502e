/*
 * Shared string constants: broadcast action names, an application package name, a news column
 * name, and the JSON key names of a scrolling-news push message and of its Symbol object.
 */
package com.zennoza.gold.b1001scroll.data;

public class B1001Const {

    /**
     * Intent action strings; a sender and its receiver must use the same constant for a broadcast
     * to be delivered.
     */
    public static final String ACTION_M1010_CLOSE_DRAWER = "com.gold.finance.m1010.receiver.close";

    public static final String ACTION_M1006_SELECT_ITEM = "com.gold.finance.m1006.receiver.select";

    public static final String APP_PACKETNAME = "com.gold.finance";
    public static final String NEWS_KUAI_XUN_COLUMN = "NEWS_KUAI_XUN";

    //滚动快讯信息
    public static final String PUSH_SCROLL_KEY_WORDS = "KeyWords";
    public static final String PUSH_SCROLL_COLUMN = "Columns";

    /**
     * The value is "Symbool" as spelled in the incoming messages, so it must stay that way to
     * match them.
     */
    public static final String PUSH_SCROLL_SYMBOL = "Symbool";
    public static final String PUSH_SCROLL_STATUS = "Status";
    public static final String PUSH_SCROLL_NEWS_ID = "NewsId";
    public static final String PUSH_SCROLL_NEWS_TIME = "NewsTime";
    public static final String PUSH_SCROLL_NEWS_TYPE = "NewsType";
    public static final String PUSH_SCROLL_NEWS_LEVEL = "NewsLevel";
    public static final String PUSH_SCROLL_STRADDLE = "Straddle";
    public static final String PUSH_SCROLL_MORE = "More";
    public static final String PUSH_SCROLL_COMMENTS = "Comments";
    public static final String PUSH_SCROLL_NEWS_TITLE = "NewsTitle";
    public static final String PUSH_SCROLL_PREDICTED_VALUE = "PredictedValue";
    public static final String PUSH_SCROLL_ACTUAL_VALUE = "ActualValue";
    public static final String PUSH_SCROLL_BERORE_VALUE = "BeforeValue";
    public static final String PUSH_SCROLL_DECIP = "Decip";

    //Symbol 里面的信息
    public static final String PUSH_SCROLL_SYMBOL_NAME = "Name";
    public static final String PUSH_SCROLL_SYMBOL_TYPE = "Type";
    public static final String PUSH_SCROLL_SYMBOL_CODE = "Code";
    public static final String PUSH_SCROLL_SYMBOL_SELL = "Sell";

    /**
     * Further broadcast actions, one for comment-count updates and one for live UDP updates.
     */
    public static final String ACTION_UPDATE_COMMENT_COUNT = "com.gold.finance.broadcastreceiver.update.commentcount";

    public static final String ACTION_LIVEUDP = "com.gold.finance.broadcastreceiver.liveudp";
}
