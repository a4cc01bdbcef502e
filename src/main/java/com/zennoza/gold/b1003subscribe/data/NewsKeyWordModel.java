/*
 * Gson model of one news item under a keyword, with the same JSON fields as ColumnNewsData plus
 * the comment count taken from Count. It implements Serializable, so an instance can be put into
 * an Intent or Bundle. Every field is a String, so nothing else needs handling for that, and the
 * count must be parsed before any arithmetic.
 */
package com.zennoza.gold.b1003subscribe.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsKeyWordModel implements Serializable{

	@SerializedName("Id")
	public String id;
	
	@SerializedName("NewsId") 
	public String newsId;
	
	@SerializedName("NewsSummary")
	public String newsSummary;
	
	@SerializedName("KeywordID")
	public String keywordID;
	
	@SerializedName("NewsTime")
	public String newsTime;
	
	@SerializedName("NewsTitle")
	public String newsTitle;
	
	@SerializedName("DeleteTime") 
	public String deleteTime;
	
	@SerializedName("FirstColImage") 
	public String firstColImage;
	
	@SerializedName("Page") 
	public String page;
	
	@SerializedName("UpdateTime") 
	public String updateTime;
	/*评论总数*/
	@SerializedName("Count")
	public String commentCount;
	
	
}
