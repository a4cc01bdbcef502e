package com.zennoza.gold.a0000.network;

import com.google.gson.annotations.SerializedName;

public class RetrofitService$UpdateNickNameData {
    /**
     * The status code is kept as a String, so compare it as text.
     */
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
}
