/*
 * Gson target for one sub-item; each field maps one key listed in B1010Const.JSON_SUB_*, and a key
 * missing from the JSON leaves its field null, since the fields have no initial values.
 */
package com.zennoza.gold.b1010helper.data;

import com.google.gson.annotations.SerializedName;

public class HelperSubData {
	@SerializedName("PageName")
	public String pageName;
	@SerializedName("CodeCount")
	public String codeCount;
	@SerializedName("Type")
	public String type;
	@SerializedName("Notes")
	public String notes;
	@SerializedName("Pyzm")
	public String pyzm;
	@SerializedName("Depth")
	public String depth;
	@SerializedName("ImageUrl")
	public String imageUrl;
	
	@SerializedName("ParentID")
	public String parentID;
	
	@SerializedName("NewsKeywordID")
	public String newsKeywordID;//关键字id
	
	@SerializedName("State")
	public String state;
	
	
	@SerializedName("NewsKeywordContext")
	public String newsKeywordContext;//关键字词语
}
