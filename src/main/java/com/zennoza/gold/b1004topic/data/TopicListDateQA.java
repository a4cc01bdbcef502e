/*
 * Gson fills both halves from the nested Question and Comment objects; either one is null when its
 * object is absent.
 */
package com.zennoza.gold.b1004topic.data;

import com.google.gson.annotations.SerializedName;

/**
 * Topic列表的Question数据
 */
public class TopicListDateQA {

    @SerializedName("Question")
    public TopicListQuestion question;
    @SerializedName("Comment")
    public TopicListComment comment;

}
