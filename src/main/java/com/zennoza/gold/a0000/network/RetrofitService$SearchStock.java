package com.zennoza.gold.a0000.network;

import com.zennoza.gold.b1002price.data.SearchData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrofitService$SearchStock {
    /**
     * The key is the capitalized "Data". Gson matching is case-sensitive, so keep this casing.
     */
    @SerializedName("Data")
    public List<SearchData> data;
}
