package com.zennoza.gold.a0000.network;

import com.google.gson.annotations.SerializedName;

public class RetrofitService$VoteCheck {
    @SerializedName("code")
    public String code;
    /**
     * This is a single object, not a list, and it is null when "data" is missing.
     */
    @SerializedName("data")
    public RetrofitService$VoteCheckDate data;
    @SerializedName("msg")
    public String msg;
}
