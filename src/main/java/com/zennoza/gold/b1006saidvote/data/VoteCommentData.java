/*
 * Gson-mapped record for one comment on a vote: the author's id, name and picture, the text, and
 * its counters, all kept as Strings. Serializable, so it can be passed in an intent.
 */
package com.zennoza.gold.b1006saidvote.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoteCommentData implements Serializable {
    @SerializedName("CId")
    public String cId;
    @SerializedName("Content")
    public String content;
    @SerializedName("VID")
    public String vId;
    @SerializedName("UserPic")
    public String userPic;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("AddTime")
    public String addTime;
    @SerializedName("CommentCount")
    public String commentCount;
    @SerializedName("UserId")
    public String userId;
    /**
     * Filled from the JSON key ReplyCount, while the flag below reads the key ReplayCountFlag.
     */
    @SerializedName("ReplyCount")
    public String replayCount;
    @SerializedName("GoodCount")
    public String goodCount;
    @SerializedName("ReplayCountFlag")
    public String replayCountFlag;

}
