/*
 * Gson model of a column entry whose JSON names match most of the COLUMN_KEY_* constants in
 * B1003Const. Every field is a String, even Depth and CodeCount, so a caller that needs a number
 * has to parse it and handle a missing or non-numeric value.
 */
package com.zennoza.gold.b1003subscribe.data;

import com.google.gson.annotations.SerializedName;

public class ColumnItemData {
	
	@SerializedName("NewsKeywordID")
	public String newsKeywordID;
	
	@SerializedName("PageName")
	public String pageName;
	
	@SerializedName("Pyzm")
	public String pyzm;
	
	@SerializedName("Notes")
	public String notes;
	
	@SerializedName("Depth")
	public String depth;
	
	@SerializedName("ParentID")
	public String parentID;
	
	@SerializedName("NewsKeywordContext")
	public String newsKeywordContext;
	
	@SerializedName("ImageUrl")
	public String imageUrl;
	
	@SerializedName("Type")
	public String type;
	
	@SerializedName("CodeCount")
	public String codeCount;
	
	@SerializedName("Status")
	public String status;

}
