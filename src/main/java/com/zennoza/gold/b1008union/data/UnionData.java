/*
 * Gson fills these string fields from mixed-case keys such as Id and Conver, and the class is
 * Serializable because CjlmDailyListA reads one back from its Intent extra named unionData.
 */
package com.zennoza.gold.b1008union.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnionData implements Serializable {

    @SerializedName("Id")
    public String id;
    @SerializedName("Conver")
    public String conver;
    @SerializedName("Title")
    public String title;
    @SerializedName("SubTitle")
    public String subTitle;
    @SerializedName("AddTime")
    public String addTime;
    @SerializedName("PublishTime")
    public String publishTime;
    @SerializedName("Status")
    public String status;

    @SerializedName("Banner")
    public String banner;

    @SerializedName("Sort")
    public String sort;

    @SerializedName("Total")
    public String total;

    @SerializedName("TotalPage")
    public String totalPage;

}
