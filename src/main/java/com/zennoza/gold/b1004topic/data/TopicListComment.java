/*
 * Gson model for a comment in a topic list, tied to its topic and question through TopicId and
 * QuestionId; every field, counts included, is a String and stays null when its key is missing.
 */
package com.zennoza.gold.b1004topic.data;

import com.google.gson.annotations.SerializedName;

public class TopicListComment {

    @SerializedName("Id")
    public String id;
    @SerializedName("TopicId")
    public String topicId;
    @SerializedName("QuestionId")
    public String questionId;
    @SerializedName("Content")
    public String content;
    @SerializedName("Image")
    public String image;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("Status")
    public String status;
    @SerializedName("AddTime")
    public String addTime;
    @SerializedName("CommentCount")
    public String commentCount;
    @SerializedName("Good")
    public String good;
    @SerializedName("AuthorId")
    public String authorId;
    @SerializedName("ParseFlag")
    public String parseFlag;

}
