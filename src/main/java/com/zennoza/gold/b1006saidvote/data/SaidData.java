/*
 * Gson-mapped record for one opinion entry, keeping every JSON field as a String under its
 * capitalized server key. It is Serializable, so it can travel in an intent or bundle.
 */
package com.zennoza.gold.b1006saidvote.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaidData implements Serializable {
    @SerializedName("Id")
    public String id;
    @SerializedName("Like")
    public String like;
    @SerializedName("Reply")
    public String reply;
    @SerializedName("UserId")
    public String userId;
    @SerializedName("Tid")
    public String tid;
    @SerializedName("AddTime")
    public String addTime;
    @SerializedName("Image")
    public String image;
    @SerializedName("Img")
    public String img;
    @SerializedName("NickName")
    public String nickName;
    @SerializedName("LikeFlag")
    public String likeFlag;
}
