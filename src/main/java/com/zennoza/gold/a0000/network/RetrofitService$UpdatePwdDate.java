package com.zennoza.gold.a0000.network;

import com.google.gson.annotations.SerializedName;

/**
 * 修改密码返回
 */
public class RetrofitService$UpdatePwdDate {
    /**
     * The status code is a String, so compare it as text, not as an int.
     */
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
}
