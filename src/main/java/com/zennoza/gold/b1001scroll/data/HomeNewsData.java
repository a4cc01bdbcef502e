package com.zennoza.gold.b1001scroll.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one home-page news item with paging totals, ids, time, title, summary and comment
 * count, all held as Strings.
 */
public class HomeNewsData implements Serializable {


    /**
     * KeywordIDIndex : 1d987ac2-1cc4-4350-9df8-2tyuyr456
     * FirstColImage : http://image.example/News/Cimg/jdpic1.jpg
     * TOTALPAGE : 100
     * AUTHORID : e33f6b90-c869-4943-92a3-5786161945e9
     * TOTAL : 1000
     * ROWNUMBER : 1.0
     * SITES : 1403175
     * Id : 1
     * NewsId : 123456
     * NewsTime : 2016/4/9 14:34:00
     * NewsTitle : 尼曼倡议世界央行联手飞越危机
     * NewsSummary : laks
     * CommentCount : 1
     */

    @SerializedName("KeywordIDIndex")
    public String keywordIDIndex;
    @SerializedName("FirstColImage")
    public String firstColImage;
    /**
     * Upper-case server keys such as TOTALPAGE and AUTHORID are mapped to camelCase fields only
     * through these annotations.
     */
    @SerializedName("TOTALPAGE")
    public String totalPage;
    @SerializedName("AUTHORID")
    public String authorId;
    @SerializedName("TOTAL")
    public String total;
    /**
     * Numbers arrive as text, for example ROWNUMBER as 1.0, so any caller doing arithmetic must
     * parse them first.
     */
    @SerializedName("ROWNUMBER")
    public String rowNumber;
    @SerializedName("SITES")
    public String sites;
    @SerializedName("Id")
    public String id;
    @SerializedName("NewsId")
    public String newsId;
    /**
     * NewsTime keeps the server's text form and is not parsed into a time value here.
     */
    @SerializedName("NewsTime")
    public String newsTime;
    @SerializedName("NewsTitle")
    public String newsTitle;
    @SerializedName("NewsSummary")
    public String newsSummary;
    @SerializedName("CommentCount")
    public String commentCount;
}
