/*
 * Gson envelope for a news list: code, message, timestamp, two int values and the items.
 */
package com.zennoza.gold.m131.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsResponse implements Serializable {

    public int code;

    public String msg;

    public String timestamp;

    public int more;

    public int refresh;

    /**
     * Filled from the JSON key data; stays null when that key is missing.
     */
    @SerializedName("data")
    public List<NewsItem> listNews;

}
