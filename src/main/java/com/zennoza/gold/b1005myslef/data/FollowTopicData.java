/*
 * Holds one topic record that Gson fills from a JSON object, matching each field to the exact
 * capitalized name in its annotation and keeping every value, counts and ids included, as a
 * String.
 */
package com.zennoza.gold.b1005myslef.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowTopicData implements Serializable {
	/**
	 * A field stays null when its name is absent from the JSON, since Gson leaves unmatched fields
	 * untouched.
	 */
	@SerializedName("Total")
	public String total;
	@SerializedName("ColumnName")
	public String columnName;
	@SerializedName("Id")
	public String id;
	@SerializedName("TopicId")
	public String topicId;
	@SerializedName("Title")
	public String title;
	@SerializedName("Image")
	public String image;
	@SerializedName("Cover")
	public String cover;
	@SerializedName("Good")
	public String good;
	@SerializedName("Status")
	public String status;
	@SerializedName("Content")
	public String content;
	//发布话题的分析师姓名
	@SerializedName("Author")
	public String author;
	//话题评论数
	@SerializedName("CommentCount")
	public String commentCount;
	/**
	 * Kept as raw text; no date parsing happens here.
	 */
	@SerializedName("AddTime")
	public String addTime;
	//用户提问总次数
	@SerializedName("QuestionCount")
	public String questionCount;
	//分析师回复总次数
	@SerializedName("QuestionedCount")
	public String questionedCount;
	//分析师ID
	@SerializedName("AuthorId")
	public String authorid;
	//登录用户ID
	@SerializedName("UserId")
	public String userId;
	@SerializedName("Tag")
	public String tag;
	@SerializedName("HasParse")
	public String hasParse;

}
