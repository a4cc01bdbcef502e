package com.zennoza.gold.a0000.network;

import com.zennoza.gold.b1006saidvote.data.VoteData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrofitService$Vote {
    /**
     * These keys are capitalized ("Code", "Data", "Msg"), and Gson matches names case-sensitively.
     */
    @SerializedName("Code")
    public String code;
    @SerializedName("Data")
    public List<VoteData> data;
    @SerializedName("Msg")
    public String msg;
}
