package com.zennoza.gold.a0000.network;

import com.zennoza.gold.b1006saidvote.data.VoteData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrofitService$VoteCommentList {
    @SerializedName("code")
    public String code;
    /**
     * This uses the same VoteData type as Vote, but it reads the lowercase "data" key.
     */
    @SerializedName("data")
    public List<VoteData> data;
    @SerializedName("msg")
    public String msg;
}
