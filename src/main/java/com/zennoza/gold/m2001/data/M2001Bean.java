package com.zennoza.gold.m2001.data;

import com.google.gson.annotations.SerializedName;

/**
 * Records of the K-line game's community server (see TempMap): a player and the title of the
 * player's level, comments on the board and on a player's page, the leaderboard and the
 * player's games.
 */
public class M2001Bean {

    public static class UserInfo {
        @SerializedName("user_id")
        public String userId;
        @SerializedName("name")
        public String name;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("fans")
        public String fans;
        @SerializedName("follow")
        public String follow;
        @SerializedName("post")
        public String post;
        @SerializedName("score")
        public String score;
    }

    public static class UserLevel {
        @SerializedName("level")
        public int level;
        @SerializedName("title")
        public String title;
    }

    /**
     * A comment on the game board, with the writer's result.
     */
    public static class M2001PublicComment {
        @SerializedName("id")
        public String id;
        @SerializedName("user_id")
        public String userId;
        @SerializedName("name")
        public String name;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("content")
        public String content;
        @SerializedName("time")
        public String time;
        @SerializedName("profit")
        public String profit;
    }

    /**
     * A comment on a player's page.
     */
    public static class M2001PersonalComment {
        @SerializedName("id")
        public String id;
        @SerializedName("user_id")
        public String userId;
        @SerializedName("name")
        public String name;
        @SerializedName("content")
        public String content;
        @SerializedName("time")
        public String time;
    }

    public static class M2001Top10 {
        @SerializedName("user_id")
        public String userId;
        @SerializedName("name")
        public String name;
        @SerializedName("profit")
        public String profit;
    }

    /**
     * One finished game: product, period, result in percent and when it was played.
     */
    public static class PersonalPlayRecord {
        @SerializedName("code")
        public String code;
        @SerializedName("period")
        public String period;
        @SerializedName("profit")
        public String profit;
        @SerializedName("time")
        public String time;
    }
}
