package com.zennoza.gold.a0000.network;

import com.zennoza.gold.b1006saidvote.data.VoteCommentReplayData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrofitService$VoteCommentReplay {
    /**
     * The capitalized "Code", "Data", "Msg" keys must match exactly, or the fields stay null.
     */
    @SerializedName("Code")
    public String code;
    @SerializedName("Data")
    public List<VoteCommentReplayData> data;
    @SerializedName("Msg")
    public String msg;
}
