package com.zennoza.gold.a0000.network;

import com.google.gson.annotations.SerializedName;

public class RetrofitService$VoteCommitDate {
    /**
     * These keys are all uppercase, "TID" and "VID", unlike "Vid" in VoteCheckDate.
     */
    @SerializedName("TID")
    public String tID;
    @SerializedName("VID")
    public String vID;
}
