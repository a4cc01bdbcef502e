/*
 * Extends the analyst record with follower count, purchase details, profit history and monthly
 * price from JSON. Analyst is Serializable, and the two nested list element types implement
 * Serializable as well. selectedType is the only field here without @SerializedName; Profit pairs
 * a profit amount with its month, and ProfitCount holds a single count string.
 */
package com.zennoza.gold.m218.data;

import com.zennoza.gold.network.RestModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StrategyAnalyst extends Analyst {
    @SerializedName("s_count")
    public String followCount;  // 跟单人数
    @SerializedName("buyname")
    public String buyedName;
    @SerializedName("buytype")
    public String buyedType;
    public RestModel.StrategyType selectedType;
    @SerializedName("profit_count")
    public List<ProfitCount> profitCounts;
    @SerializedName("profit")
    public List<Profit> profits;
    @SerializedName("mon_price")
    public String monPrice;  // 月价格

    public static class ProfitCount implements Serializable {
        @SerializedName("profit_count")
        public String profitCount;
    }

    public static class Profit implements Serializable {
        @SerializedName("amount_profit")
        public String amountProfit;
        @SerializedName("month")
        public String month;
    }
}
