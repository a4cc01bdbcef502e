/*
 * Gson target for one news entry, holding its title and id as strings.
 */
package com.zennoza.gold.b1010helper.data;

import com.google.gson.annotations.SerializedName;

public class HelperNewsData {
  /** 新闻标题*/
	@SerializedName("NewsTitle")
	public String newsTitle;
  /** 新闻代码*/
	@SerializedName("NewsId")
	public String newsId;
}
