package com.zennoza.gold.a0000.network;

import com.google.gson.annotations.SerializedName;

public class RetrofitService$VoteCheckDate {
    /**
     * The key here is "Vid", but VoteCommitDate reads "VID". Keep each casing as it is.
     */
    @SerializedName("Vid")
    public String vID;
}
