/*
 * Holds the endpoints and the SharedPreferences names and keys for the daily dollar-index up/down
 * prediction and its comments.
 */
package com.zennoza.gold.m2002.data;

public class M2002Constant {

    //美指预测接口
    public static final String URL_USDX_GET_STATICS =
            "http://api.example/15/m/game_usd/statistic_show.php";
    public static final String URL_USDX_ADD_STATICS =
            "http://api.example/15/m/game_usd/statistic.php";

    public static final String URL_USDX_GET_COMMENTS =
            "http://api.example/15/m/game_usd/comment_show.php";
    public static final String URL_USDX_ADD_COMMENT =
            "http://api.example/15/m/game_usd/comment.php";

    /**
     * Preferences file name. The splash screen appends the client id to it for the per-device vote
     * date and flag, while the vote-count cache uses it without a suffix.
     */
    public static final String PREFS_USDX = "prefs_usdx_";

    public static final String VOTE_DATE = "vote_date";
    public static final String IF_VOTE = "if_vote";
    public static final String DATE_TODAY = "date_today";

    public static final String VOTE_UP = "vote_up";
    public static final String VOTE_DOWN = "vote_down";
}
