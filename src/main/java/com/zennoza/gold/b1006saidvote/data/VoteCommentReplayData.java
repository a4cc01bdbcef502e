/*
 * Gson-mapped record for one reply to a comment, naming both the replying user and the user
 * replied to. All fields are Strings except listHeight, which is an int. toString prints every
 * field.
 */
package com.zennoza.gold.b1006saidvote.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoteCommentReplayData implements Serializable {
    @SerializedName("RId")
    public String rId;
    @SerializedName("CId")
    public String cId;
    @SerializedName("UserId")
    public String userId;
    @SerializedName("Content")
    public String content;
    @SerializedName("AddTime")
    public String addTime;
    @SerializedName("ToUserId")
    public String toUserId;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("ToUserName")
    public String toUserName;
    @SerializedName("UserPic")
    public String userPic;
    @SerializedName("ToUserPic")
    public String toUserPic;
    @SerializedName("ReplayCount")
    public String replayCount;
    @SerializedName("GoodCount")
    public String goodCount;
    /**
     * Read from the JSON key ListHeight as an int, and left at 0 when the key is absent.
     */
    @SerializedName("ListHeight")
    public int listHeight;

    @Override
    public String toString() {
        // Each String field is wrapped in single quotes, so a null field prints as 'null' and an
        // empty one as ''. listHeight is printed without quotes.
        return "VoteCommentReplayData{" +
                "rId='" + rId + '\'' +
                ", cId='" + cId + '\'' +
                ", userId='" + userId + '\'' +
                ", content='" + content + '\'' +
                ", addTime='" + addTime + '\'' +
                ", toUserId='" + toUserId + '\'' +
                ", userName='" + userName + '\'' +
                ", toUserName='" + toUserName + '\'' +
                ", userPic='" + userPic + '\'' +
                ", toUserPic='" + toUserPic + '\'' +
                ", replayCount='" + replayCount + '\'' +
                ", goodCount='" + goodCount + '\'' +
                ", listHeight=" + listHeight +
                '}';
    }
}
