/*
 * Gson fills these public string fields from a JSON object with upper-case keys, and DailyNews
 * holds one under its AuthorModel key.
 */
package com.zennoza.gold.b1008union.data;

import com.google.gson.annotations.SerializedName;

public class DailyAuthor{
	@SerializedName("BANNER")
	public String banner;
	@SerializedName("AUTHORNAME")
	public String authorName;
	@SerializedName("DESCRIPTION")
	public String description;
	@SerializedName("TITLE")
	public String title;
	@SerializedName("PICTURE")
	public String picture;
	@SerializedName("GENDER")
	public String gender;
	@SerializedName("STATUS")
	public String status;
	@SerializedName("SORT")
	public String sort;
	@SerializedName("AGE")
	public String age;
	@SerializedName("ID")
	public String id;
	/**
	 * Gson matches on the AUTHSTATUS key given here, not on the field name, so renaming the field
	 * leaves parsing unchanged.
	 */
	@SerializedName("AUTHSTATUS")
	public String authSatus;
	@SerializedName("ADDTIME")
	public String addTime;
}
