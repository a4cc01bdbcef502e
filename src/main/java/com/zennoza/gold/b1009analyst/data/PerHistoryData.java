/*
 * Gson-mapped record of one closed trade: ticket, instrument, direction, lot size, open and close
 * prices and times, and profit. Every value, numeric ones included, is held as a string, so any
 * arithmetic needs parsing first and must handle values that do not parse.
 */
package com.zennoza.gold.b1009analyst.data;

import com.google.gson.annotations.SerializedName;

public class PerHistoryData {

    //ID
    @SerializedName("Id")
    public String id;

    //用户ID
    @SerializedName("UserId")
    public String userId;

    //单号
    @SerializedName("Ticket")
    public String ticket;

    //类型
    @SerializedName("Instrument")
    public String instrument;

    //方向
    @SerializedName("BuySell")
    public String buySell;

    //手数
    @SerializedName("Units")
    public String units;

    //开仓价
    @SerializedName("OpenPrice")
    public String openPrice;

    //平仓价
    @SerializedName("ClosedPrice")
    public String closedPrice;

    //开仓时间
    @SerializedName("OpenTime")
    public String openTime;

    //平仓时间
    @SerializedName("ClosedTime")
    public String closedTime;

    //利润
    @SerializedName("Profit")
    public String profit;

    @SerializedName("Count")
    public String count;

}
