/*
 * Gson maps the JSON keys Id and QuestionId onto the two public String fields.
 */
package com.zennoza.gold.b1004topic.data;

import com.google.gson.annotations.SerializedName;

/**
 * Question的ID以及是否关注
 */
public class TopicDataIsFollowQ {

    @SerializedName("Id")
    public String id;
    @SerializedName("QuestionId")
    public String questionId;

}
