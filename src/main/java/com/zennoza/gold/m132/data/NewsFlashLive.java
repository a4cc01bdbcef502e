/*
 * Gson response wrapper for a live news list: status text and timing fields, plus the "data" array
 * of NewsLive items, which getList returns as the same list reference.
 */
package com.zennoza.gold.m132.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsFlashLive implements Serializable {
    public String msg;
    public String code;
    public String nfpstart;
    public String nfpend;
    public String timestamp;
    public int refresh;

    @SerializedName("data")
    public List<NewsLive> data;


    public List<NewsLive> getList() {
        return data;
    }

}
