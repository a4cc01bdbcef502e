/*
 * Gson model for an answer under a question in a topic list, linked to both through TopicId and
 * QuestionId.
 */
package com.zennoza.gold.b1004topic.data;

import com.google.gson.annotations.SerializedName;

public class TopicListDateA {

    @SerializedName("Id")
    public String id;
    @SerializedName("TopicId")
    public String topicId;
    @SerializedName("QuestionId")
    public String questionId;
    @SerializedName("Content")
    public String content;
    @SerializedName("AddTime")
    public String addTime;
    @SerializedName("Good")
    public String good;
    @SerializedName("Image")
    public String image;
    @SerializedName("UserName")
    public String userName;
    @SerializedName("AuthorId")
    public String authorId;
    @SerializedName("ParseFlag")
    public String parseFlag;
    @SerializedName("ReplySizeFlag")
    public String replySizeFlag;
    @SerializedName("Status")
    public String status;
    /**
     * The annotation string must match the JSON key letter for letter, so ReplayCount is kept as
     * spelled; changing it leaves this field null without any error.
     */
    @SerializedName("ReplayCount")
    public String replayCount;

}
