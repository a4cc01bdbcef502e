/*
 * Gson model of one comment on a news item, with every value, counts and status included, held as
 * a String.
 */
package com.zennoza.gold.b1001scroll.data;

import com.google.gson.annotations.SerializedName;

public class CommentData {



    /**
     * NewsId : 2113155f-4000-4a38-9dea-af4c1cf5746c
     * Id : 276d2956-9d0e-4110-96ac-2c1bfd984629
     * HeadPic : aaa
     * Content : 怎么操作？
     * CreateTime : 2016/5/24 16:22:47
     * Status : 1
     * ContentNum : null
     * PraiseNum : null
     */

    @SerializedName("NewsId")
    public String newsId;
    /**
     * UserId and NickName are mapped although the sample above omits them; any key absent from the
     * JSON, or null as in the sample, leaves its field null.
     */
    @SerializedName("UserId")
    public String userId;
    @SerializedName("Id")
    public String id;
    @SerializedName("NickName")
    public String nickName;
    @SerializedName("HeadPic")
    public String headPic;
    @SerializedName("Content")
    public String content;
    @SerializedName("CreateTime")
    public String createTime;
    @SerializedName("Status")
    public String status;
    @SerializedName("ContentNum")
    public String contentNum;
    @SerializedName("PraiseNum")
    public String praiseNum;

}
