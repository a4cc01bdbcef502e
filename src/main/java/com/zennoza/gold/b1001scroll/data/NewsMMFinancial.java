/*
 * Gson model of a video article: an id, a title, a cover image URL, a publish time and a video
 * URL, all kept as Strings.
 */
package com.zennoza.gold.b1001scroll.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsMMFinancial implements Serializable {


    /**
     * arthileID : 121
     * Title : 专业视角-一文读懂中期选举
     * Cover : http://203.0.113.19:8090//Upload/Vedio/20160530/20160530091742934_1.png
     * PublishTime : 2016/6/13 15:10:40
     * VideoUrl : http://vdept.3g.qq.com/vplus?vip=v1044.vip.qq.com&vkey=VKEY_PLACEHOLDER
     */

    @SerializedName("ArthileID")
    public String arthileID;
    @SerializedName("Title")
    public String title;
    /**
     * The JSON keys differ from the field names (Cover to cover_url, PublishTime to newsTime,
     * VideoUrl to video_url), so only the annotation decides which key fills which field.
     */
    @SerializedName("Cover")
    public String cover_url;
    @SerializedName("PublishTime")
    public String newsTime;
    @SerializedName("VideoUrl")
    public String video_url;
}
