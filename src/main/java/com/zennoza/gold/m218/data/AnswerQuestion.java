/*
 * Holds one question-and-answer entry with the analyst who answered it, and unlike the analyst
 * classes it is not Serializable. The image, online and coll fields carry no @SerializedName, so
 * under Gson's default naming they bind to keys equal to their field names; online counts only
 * when it is "1", while any non-empty coll counts as collected.
 */
package com.zennoza.gold.m218.data;

import com.google.gson.annotations.SerializedName;

public class AnswerQuestion {
    @SerializedName("anal_id")
    public String analystId;
    @SerializedName("real_name")
    public String analystName;
    @SerializedName("Username")
    public String userName;
    public String image;  // 头像
    public String online;  // 是否在线，1在线
    @SerializedName("id")
    public String id;
    @SerializedName("question")
    public String question;
    @SerializedName("answer")
    public String answer;
    public String coll;  // 是否被收藏，空为未收藏
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("update_time")
    public String updateTime;

    public boolean isOnline() {
        return "1".equals(online);
    }

    public boolean isCollected() {
        return coll != null && !coll.equals("");
    }

    public void setCollect(boolean collected) {
        if (collected) {
            coll = "1";
        } else {
            coll = "";
        }
    }
}
