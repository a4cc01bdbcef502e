/*
 * Gson fills these public string fields from a JSON object whose keys are upper case except
 * UxAddTime, and CjlmUnionListA keeps a list of these for its MMHL list type.
 */
package com.zennoza.gold.b1008union.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets an instance travel as an Intent extra or in a Bundle, and this works because
 * every field is a String, which is itself Serializable.
 */
public class FinacialData implements Serializable {
	@SerializedName("ID")
	public String id;
	@SerializedName("COVER")
	public String conver;
	@SerializedName("PUBLISHTIME")
	public String publishTime;
	@SerializedName("TYPE")
	public String type;
	@SerializedName("SUMMARY")
	public String summary;
	@SerializedName("CONTENT")
	public String content;
	@SerializedName("AUTHORNAME")
	public String authorname;
	@SerializedName("TOTAL")
	public String total;
	@SerializedName("ADDTIME")
	public String addTime;
	@SerializedName("TITLE")
	public String title;
	@SerializedName("CLICKCOUNT")
	public String clickcount;
	@SerializedName("SUBSCRITIONTOP")
	public String subscritiontop;
	@SerializedName("UxAddTime")
	public String uxAddTime;
	@SerializedName("MASTER")
	public String master;
	@SerializedName("TOTALPAGE")
	public String totalpage;
	@SerializedName("ROWNUMBER")
	public String rownumber;
	@SerializedName("STATUS")
	public String status;
	@SerializedName("AUTHORID")
	public String authorid;


}
