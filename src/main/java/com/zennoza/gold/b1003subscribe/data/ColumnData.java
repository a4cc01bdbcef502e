/*
 * Gson model of a keyword column record; Gson fills each public field from the JSON name in its
 * annotation, and every value, including the add time, sort order and status, stays a String that
 * callers must parse themselves.
 */
package com.zennoza.gold.b1003subscribe.data;

import com.google.gson.annotations.SerializedName;

public class ColumnData {
	
	@SerializedName("Id")
	public String id;
	
	@SerializedName("KeyWordId")
	public String keyWordId;
	
	@SerializedName("KeyWord")
	public String keyWord;
	
	@SerializedName("PYKeyWord")
	public String pYKeyWord;
	
	@SerializedName("AddTime") 
	public String addTime;
	
	@SerializedName("Sort")
	public String sort;
	
	@SerializedName("Type")
	public String type;
	
	@SerializedName("Status")
	public String status;

}
