/*
 * Gson model for one topic item: each SerializedName key in the JSON fills the String field below
 * it, and a missing key leaves its field null.
 */
package com.zennoza.gold.b1004topic.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so a whole item can be put into a Bundle or Intent extra and read back on another
 * screen.
 */
public class TopicItemData implements Serializable{

    @SerializedName("Id")
    public String id;
    @SerializedName("Title")
    public String title;
    @SerializedName("Content")
    public String content;
    @SerializedName("Cover")
    public String cover;
    @SerializedName("Image")
    public String image;
    @SerializedName("AddTime")
    public String addTime;
    @SerializedName("ColumnId")
    public String columnId;
    /**
     * Counts such as CommentCount, Good, QuestionCount and CountPage arrive as Strings, so callers
     * must parse them before doing arithmetic.
     */
    @SerializedName("CommentCount")
    public String commentCount;
    @SerializedName("Good")
    public String good;
    @SerializedName("Refuse")
    public String refuse;
    @SerializedName("ColumnName")
    public String columnName;
    @SerializedName("Author")
    public String author;
    @SerializedName("AuthorId")
    public String authorId;
    @SerializedName("UserTitle")
    public String userTitle;
    @SerializedName("HasParse")
    public String hasParse;
    @SerializedName("Tag")
    public String tag;
    @SerializedName("TopicId")
    public String topicId;
    @SerializedName("QuestionedCount")
    public String questionedCount;
    @SerializedName("QuestionCount")
    public String questionCount;
    @SerializedName("GoodStatus")
    public String goodStatus;
    @SerializedName("Status")
    public String status;
    @SerializedName("CountPage")
    public String countPage;

}
