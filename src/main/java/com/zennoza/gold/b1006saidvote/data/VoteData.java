/*
 * Gson-mapped summary of one vote, with id, title and image as Strings and the VCount and Count
 * values as ints.
 */
package com.zennoza.gold.b1006saidvote.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoteData implements Serializable {
    @SerializedName("Id")
    public String id;
    @SerializedName("Title")
    public String title;
    @SerializedName("Image")
    public String image;
    @SerializedName("VCount")
    public int vCount;
    @SerializedName("Count")
    public int count;
}
