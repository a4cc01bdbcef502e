/*
 * Gson model for one column list entry, holding the keyword id, keyword text and page value as
 * strings.
 */
package com.zennoza.gold.b1003subscribe.data;

import com.google.gson.annotations.SerializedName;

public class CloumnModelList {
	
	@SerializedName("KeywordId")
	public String keywordId;
	
	@SerializedName("NewsKeyWordContext")
	public String newsKeyWordContext;
	
	@SerializedName("Page")
	public String page;
	

}
