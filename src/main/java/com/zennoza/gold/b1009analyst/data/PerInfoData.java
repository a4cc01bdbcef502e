/*
 * Gson-mapped profile and performance summary for one analyst. It implements Serializable so
 * AnalystPersonA can put it in a Bundle under ANALYST_DATA for the header and info fragments.
 * Numeric values stay strings as received.
 */
package com.zennoza.gold.b1009analyst.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PerInfoData implements Serializable {

    //用户ID
    @SerializedName("Userid")
    public String userId;

    //昵称
    @SerializedName("RealName")
    public String realName;

    //头像
    @SerializedName("Img")
    public String img;

    //提供服务机构
    @SerializedName("Agency")
    public String agency;

    //总盈利
    @SerializedName("TotalYield")
    public String totalYield;

    //月盈利
    @SerializedName("MonthYield")
    public String monthYield;

    //盈率
    @SerializedName("WinRate")
    public String winRate;

    //亏率
    @SerializedName("WithdrawalRate")
    public String withdrawalRate;

    //平均单数
    @SerializedName("AvgCount")
    public String avgCount;

    @SerializedName("AvgProfit")
    public String avgProfit;

    @SerializedName("Account")
    public String account;

    //入驻时间
    @SerializedName("JoinDate")
    public String joinDate;

}
