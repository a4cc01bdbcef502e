package com.zennoza.gold.a0000.network;

import com.google.gson.annotations.SerializedName;

public class RetrofitService$TopicComment {
    /**
     * The code arrives as a String, so compare it as text, not as a number.
     */
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
}
