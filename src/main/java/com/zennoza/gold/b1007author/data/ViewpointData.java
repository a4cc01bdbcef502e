/*
 * Gson maps one viewpoint post into this record, keeping every field as a String under the JSON
 * key in its annotation. It implements Serializable so that B1007ViewpointInfoA can receive it
 * whole through an Intent extra under OBJECT_DATA.
 */
package com.zennoza.gold.b1007author.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ViewpointData implements Serializable {
    @SerializedName("Id")
    public String id;
    @SerializedName("Title")
    public String title;
    @SerializedName("Content")
    public String content;
    /**
     * The JSON key is RetweetCont as spelled; B1007ViewpointInfoA copies this value into its
     * retweetCount.
     */
    @SerializedName("RetweetCont")
    public String retweetCont;
    @SerializedName("FavCount")
    public String favCount;
    /**
     * The JSON key is ReplayCount as spelled; B1007ViewpointInfoA copies this value into its
     * replyCount.
     */
    @SerializedName("ReplayCount")
    public String replayCount;
    @SerializedName("PraiseCount")
    public String praiseCount;
    @SerializedName("PraiseFlag")
    public String praiseFlag;
    @SerializedName("CreateTime")
    public String createTime;
    @SerializedName("Pic")
    public String pic;
    @SerializedName("SymBol")
    public String symBol;
    @SerializedName("Type")
    public String type;
    @SerializedName("SourceLink")
    public String sourceLink;
    @SerializedName("Description")
    public String description;
    @SerializedName("Source")
    public String source;
    @SerializedName("StatusId")
    public String statusId;
    @SerializedName("UserId")
    public String userId;

    public ViewpointData() {
    }
}
