/*
 * Gson model for one topic category with its name, cover and the counts of topics and questions it
 * holds, all kept as Strings.
 */
package com.zennoza.gold.b1004topic.data;

import com.google.gson.annotations.SerializedName;

public class TopicTypeData {

    @SerializedName("Id")
    public String id;
    @SerializedName("Name")
    public String name;
    @SerializedName("Cover")
    public String cover;
    @SerializedName("TopicCount")
    public String topicCount;
    @SerializedName("QuestionCount")
    public String questionCount;
    @SerializedName("Status")
    public String status;

}
