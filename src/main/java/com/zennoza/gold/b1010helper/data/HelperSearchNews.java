/*
 * Gson target for one news search hit; all five fields, time included, stay strings, so any
 * conversion is left to the caller.
 */
package com.zennoza.gold.b1010helper.data;

import com.google.gson.annotations.SerializedName;

public class HelperSearchNews {

	@SerializedName("Id")
	public String id;
	/** 新闻标题*/
	@SerializedName("NewsTitle")
	public String newsTitle;
	@SerializedName("NewsType")
	public String newsType;
	@SerializedName("NewsTime")
	public String newsTime;
	/** 新闻代码*/
	@SerializedName("NewsId")
	public String newsId;
}
