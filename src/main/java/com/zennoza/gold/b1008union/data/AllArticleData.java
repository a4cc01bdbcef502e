/*
 * Gson maps a JSON object with keys ID, Cover, Title, PublishTime and AUTHORID onto these public
 * string fields.
 */
package com.zennoza.gold.b1008union.data;

import com.google.gson.annotations.SerializedName;

public class AllArticleData{
	@SerializedName("ID")
	public String id;
	@SerializedName("Cover")
	public String conver;
	@SerializedName("Title")
	public String title;
	@SerializedName("PublishTime")
	public String publishTime;
	@SerializedName("AUTHORID")
	public String authorId;

}
