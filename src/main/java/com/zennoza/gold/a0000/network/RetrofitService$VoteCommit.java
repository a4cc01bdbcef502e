package com.zennoza.gold.a0000.network;

import com.google.gson.annotations.SerializedName;

public class RetrofitService$VoteCommit {
    @SerializedName("code")
    public String code;
    /**
     * This is one object, not a list, and it is null when the reply omits "data".
     */
    @SerializedName("data")
    public RetrofitService$VoteCommitDate data;
    @SerializedName("msg")
    public String msg;
}
