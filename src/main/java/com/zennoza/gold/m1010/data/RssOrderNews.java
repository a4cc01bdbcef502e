/*
 * Response wrapper whose default key is a Java keyword, so @SerializedName reads it into
 * default_str; rss holds RssList entries.
 */
package com.zennoza.gold.m1010.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RssOrderNews {
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("default")
    public String default_str;
    @SerializedName("rss")
    public List<RssList> rss;

}
