/*
 * Gson builds one entry from three keys, ArticleModel, TagList and AuthorModel, and parses each
 * into its own class.
 */
package com.zennoza.gold.b1008union.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyNews{

	@SerializedName("ArticleModel")
	public DailyArticle dailyArticle;

	@SerializedName("TagList")
	public List<TagListCjlm> tagList;

	@SerializedName("AuthorModel")
	public DailyAuthor dailyAuthor;

}
