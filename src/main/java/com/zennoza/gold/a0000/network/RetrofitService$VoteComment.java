package com.zennoza.gold.a0000.network;

import com.zennoza.gold.b1006saidvote.data.VoteCommentData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrofitService$VoteComment {
    /**
     * The capitalized keys "Code", "Data", "Msg" must match the reply exactly, or the fields stay
     * null.
     */
    @SerializedName("Code")
    public String code;
    @SerializedName("Data")
    public List<VoteCommentData> data;
    @SerializedName("Msg")
    public String msg;
}
