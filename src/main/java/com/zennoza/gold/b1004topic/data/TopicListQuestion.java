/*
 * Gson model for a question in a topic list; being Serializable, one question can travel in a
 * Bundle to another screen.
 */
package com.zennoza.gold.b1004topic.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Topic列表的Question数据
 */
public class TopicListQuestion implements Serializable{

    @SerializedName("Id")
    public String id;
    @SerializedName("TopicId")
    public String topicId;
    @SerializedName("Content")
    public String content;
    @SerializedName("Image")
    public String image;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("AddTime")
    public String addTime;
    @SerializedName("FollowCount")
    public String followCount;
    @SerializedName("CommentCount")
    public String commentCount;
    @SerializedName("Status")
    public String status;
    @SerializedName("AuthorId")
    public String authorId;
    /**
     * FollowFlag comes as a String like every other field here, so any follow check compares text
     * rather than a boolean.
     */
    @SerializedName("FollowFlag")
    public String followFlag;

}
