package com.zennoza.gold.a0000.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrofitService$UnscrambleNews {
    @SerializedName("code")
    public String code;
    /**
     * The list is null, not empty, when the reply has no "data" key.
     */
    @SerializedName("data")
    public List<RetrofitService$UnscrambleNews$UnscrambleItem> data;
    @SerializedName("msg")
    public String msg;
}
