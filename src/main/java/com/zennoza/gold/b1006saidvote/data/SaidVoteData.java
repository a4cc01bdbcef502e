/*
 * Gson-mapped record for one topic, with every field a String. B1006SaidA receives it as a
 * serializable intent extra and copies its fields, using oId to query the topic's opinions.
 */
package com.zennoza.gold.b1006saidvote.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaidVoteData implements Serializable {
    @SerializedName("Id")
    public String id;
    @SerializedName("Oid")
    public String oId;
    @SerializedName("Type")
    public String type;
    @SerializedName("Title")
    public String title;
    @SerializedName("Content")
    public String content;
    @SerializedName("Image")
    public String image;
    @SerializedName("Status")
    public String status;
    @SerializedName("AddTime")
    public String addTime;
    @SerializedName("Attend")
    public String attend;
}
