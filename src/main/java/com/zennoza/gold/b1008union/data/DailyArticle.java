/*
 * Gson fills these public string fields from a JSON object with upper-case keys, each set by its
 * @SerializedName, and DailyNews holds one under its ArticleModel key.
 */
package com.zennoza.gold.b1008union.data;

import com.google.gson.annotations.SerializedName;

public class DailyArticle{
	@SerializedName("AUTHORID")
	public String authorId;
	@SerializedName("AUTHORNAME")
	public String authorName;
	@SerializedName("STATUS")
	public String status;
	@SerializedName("MASTER")
	public String master;
	/**
	 * Page, row, click and total counts are held as strings, so any arithmetic on them needs
	 * parsing first.
	 */
	@SerializedName("TOTALPAGE")
	public String totalPage;
	@SerializedName("ROWNUMBER")
	public String rowNumber;
	@SerializedName("ID")
	public String id;
	@SerializedName("TITLE")
	public String title;
	@SerializedName("TYPE")
	public String type;
	@SerializedName("SUMMARY")
	public String summary;
	@SerializedName("CONTENT")
	public String content;
	@SerializedName("ADDTIME")
	public String addTime;
	@SerializedName("COVER")
	public String conver;
	@SerializedName("CLICKCOUNT")
	public String clickCount;
	@SerializedName("SUBSCRITIONTOP")
	public String subscritionTop;
	@SerializedName("TOTAL")
	public String total;
}
