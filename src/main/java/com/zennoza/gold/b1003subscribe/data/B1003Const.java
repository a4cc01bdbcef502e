/*
 * Shared string keys for the subscribe news screens: bundle extras for opening a news detail page,
 * JSON field names of column entries, the response envelope fields, a share link template, font
 * size preference keys, and keys for left column list data. Keeping each literal here lets the
 * code that writes a value and the code that reads it use the same text.
 */
package com.zennoza.gold.b1003subscribe.data;

public class B1003Const {
	
	//点新闻标题进入新闻详情页bundle传值
	public static final String DETAIL_INFO_ID = "info_id";
	public static final String DETAIL_INFO_NEWS_COMMENT = "info_news_comment_count";
	public static final String DETAIL_NEWS_COMMENT_TITLE = "news_comment_title";
	public static final String DETAIL_INFO_NEWS_ID = "info_news_id";
	public static final String DETAIL_INFO_NEWS_TITLE = "info_news_title";	
	
	public static final String COLUMN_KEY_CODE_COUNT = "CodeCount";
	public static final String COLUMN_KEY_TYPE = "Type";
	public static final String COLUMN_KEY_STATE = "State";
	public static final String COLUMN_KEY_NEWS_CONTEXT = "NewsKeywordContext";
	public static final String COLUMN_KEY_WOID_ID = "NewsKeywordID";
	public static final String COLUMN_KEY_NOTES = "Notes";
	public static final String COLUMN_KEY_DEPTH = "Depth";
	public static final String COLUMN_KEY_PARENT_ID = "ParentID";
	public static final String COLUMN_KEY_IMAGE_URL = "ImageUrl";
	public static final String COLUMN_KEY_PAGE_NAME = "PageName";

	/**
	 * Keys of the outer response object, kept apart from the per-entry keys above.
	 */
	public static final String COLUMN_ITEM_KEY_CODE = "Code";
	public static final String COLUMN_ITEM_KEY_DATA = "Data";
	public static final String COLUMN_ITEM_KEY_MSG = "Msg";

	//新闻分享链接
	public static final String SHARE_URL = "http://share.example/admin/hycustom/wservice/wnewdetial.html?nid=info_news_id&id=info_id";
	
	//sharePreference中的新闻字体大小
	public static final String SP_FLAG_NEWS_FONT = "sp_flag_news_font";
	/**
	 * Name of the font size entry; SP_FLAG_NEWS_FONT above is the other half of the pair.
	 */
	public static final String SP_NEWS_FONT_SIZE = "news_font_size";
	
	/*新闻资讯左侧栏目列表数据*/
	public static final String COLUMN_INFO_TITLE_NAME = "column_title_name"; //栏目名字
	/**
	 * The COLUMN_INFO_* values are the same strings as the matching ColumnConstDB.KEY_COLUMN_*
	 * values, so a key taken from either class addresses the same field.
	 */
	public static final String COLUMN_INFO_TITLE_NOTICE = "column_title_notice"; //栏目简介
	public static final String COLUMN_INFO_IMAGE_URL = "column_image_url"; //栏目图片
	public static final String COLUMN_INFO_NEWS_KEYWORD_ID = "column_news_keyword_id";
	public static final String COLUMN_INFO_PAGE_NAME = "column_page_name";
	public static final String COLUMN_INFO_PARENT_ID = "column_parent_id";
	
	/*新闻资讯新闻内容列表数据*/
	public static final String DETAIL_INFO_NEWS_AUTHORNAME = "info_news_author_name"; 	//作者名字
	public static final String DETAIL_INFO_NEWS_AUTHORID = "info_news_author_id";  		//作者id

}
