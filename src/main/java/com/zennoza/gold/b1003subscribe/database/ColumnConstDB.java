/*
 * Names the SQLite file, the table and the columns for the stored column list.
 * ColumnTitleDBOpenHelper builds the table from _id, sort_id, column_title_id and
 * column_title_name, and ColumnTitleDBManager reads and writes those four.
 */
package com.zennoza.gold.b1003subscribe.database;

/**
 * 新闻资讯左侧栏目列表
 */
public class ColumnConstDB {
	
	public static final String DB_NAME_CT = "columntitle.db";
	public static final String DB_TABLE_CT = "columntitle";
	
	// 数据库中的主键
	public static final String KEY_ID = "_id";

	/* 新闻资讯左侧栏目列表数据 */
	public static final String KEY_COLUMN_LIST_NAME = "column_list_name"; 	//栏目列表
	/**
	 * sort_id holds ColumnTitleData.id and sets the ascending order returned by queryOrderById.
	 */
	public static final String KEY_COLUMN_SORT_ID = "sort_id";				//排序id
	public static final String KEY_COLUMN_LlST_ID = "column_list_id"; 		//栏目列表id
	
	public static final String KEY_COLUMN_TITLE_ID = "column_title_id"; 	//栏目id
	public static final String KEY_COLUMN_TITLE_NAME = "column_title_name"; //栏目名字
	/**
	 * The notice, image, keyword id, page name and parent id keys, like the list name and list id
	 * above, are not columns of the created table; their values equal B1003Const.COLUMN_INFO_*
	 * strings.
	 */
	public static final String KEY_COLUMN_TITLE_NOTICE = "column_title_notice"; //栏目简介
	public static final String KEY_COLUMN_IMAGE_URL = "column_image_url"; //栏目图片
	public static final String KEY_COLUMN_NEWS_KEYWORD_ID = "column_news_keyword_id";
	public static final String KEY_COLUMN_PAGE_NAME = "column_page_name";
	public static final String KEY_COLUMN_PARENT_ID = "column_parent_id";
	
}
