package com.zennoza.gold.a0000.network;

import com.google.gson.annotations.SerializedName;

public class RetrofitService$UpdateHeadData {
    @SerializedName("code")
    public String code;
    @SerializedName("imgurl")
    public String imgurl;
    @SerializedName("msg")
    public String msg;
    /**
     * This is filled from the one-letter key "u". Renaming the field is fine, but keep the key.
     */
    @SerializedName("u")
    public String u;
}
