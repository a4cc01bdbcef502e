/*
 * Gson model of one news item in a column: ids, title, summary, times, first image and page, all
 * as strings. NewsKeyWordModel carries the same JSON fields, plus a comment count, and is
 * Serializable.
 */
package com.zennoza.gold.b1003subscribe.data;

import com.google.gson.annotations.SerializedName;

public class ColumnNewsData {
	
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
	

}
