/*
 * Gson model of one scrolling flash-news item. Every value is a String, including NewsLevel and
 * the predicted, actual and before values, so comparing them needs parsing. Its keys are the same
 * strings B1001Const lists as PUSH_SCROLL_ constants.
 */
package com.zennoza.gold.b1001scroll.data;

import com.google.gson.annotations.SerializedName;

public class ScrollNews {


    /**
     * Id : bc3d84fc-6803-4b50-b2ee-a54483ee0a98
     * NewsId : 9db9d1c2-bc25-406d-858f-a7d3b3ea8a45
     * NewsTime : 2016/6/18 13:18:00
     * NewsType : 经济数据
     * NewsLevel : 3
     * Decip :
     * Straddle :
     * Symbool : CNY
     * PredictedValue : 6.5150
     * ActualValue : 6.5170
     * BeforeValue : 6.5520
     * NewsTitle : 1月新增信贷3.57万亿元 2月份新增社融降至9642亿
     * KeyWords : 金融数据,新增信贷,金融机构,央行
     * Columns : 经济数据,宏观
     * Comments :
     * More : http://baidu.com/top.html
     * Status : 1
     */

    @SerializedName("Id")
    public String id;
    @SerializedName("NewsId")
    public String newsId;
    @SerializedName("NewsTime")
    public String newsTime;
    @SerializedName("NewsType")
    public String newsType;
    @SerializedName("NewsLevel")
    public String newsLevel;
    @SerializedName("Decip")
    public String decip;
    @SerializedName("Straddle")
    public String straddle;
    @SerializedName("Symbool")
    public String symbool;
    /**
     * The field name predictecValue doesn't have to match the JSON; the annotation maps it to the
     * PredictedValue key.
     */
    @SerializedName("PredictedValue")
    public String predictecValue;
    @SerializedName("ActualValue")
    public String actualValue;
    @SerializedName("BeforeValue")
    public String beforeValue;
    @SerializedName("NewsTitle")
    public String newsTitle;
    /**
     * In the sample, KeyWords and Columns each arrive as a single comma-separated string, not as
     * an array, and must be split before use as separate values.
     */
    @SerializedName("KeyWords")
    public String keyWords;
    @SerializedName("Columns")
    public String columns;
    @SerializedName("Comments")
    public String comments;
    @SerializedName("More")
    public String more;
    @SerializedName("Status")
    public String status;
}
