/*
 * Extends the analyst record with answer-service statistics, all kept as strings from JSON. Both
 * checks compare with "1" from the constant side, so a null online or type simply yields false.
 */
package com.zennoza.gold.m218.data;

import com.google.gson.annotations.SerializedName;

public class AnswerAnalyst extends Analyst {
    @SerializedName("online")
    public String online;  // 是否在线，1 为在线
    @SerializedName("js")
    public String instanceRate;  // 即时率
    @SerializedName("reat")
    public String replyRate;  // 回复率
    @SerializedName("questions")
    public String questionCount;  // 提问人数
    @SerializedName("question")
    public String answerCount;  // 已解决
    @SerializedName("noteunt")
    public String noteCount;  // 参与问帖
    @SerializedName("month")
    public String todayAnswerCount;  // 今日解决

    public boolean isOnline() {
        return "1".equals(online);
    }

    public boolean isStrategyAnalyst() {
        return "1".equals(type);
    }
}
