/*
 * Names of the SQLite file, its single table and its columns, shared by DBOpenHelper's create
 * statement and DBManager's queries so both agree on the schema.
 */
package com.zennoza.gold.b1010helper.database;

public class ConstDB {
	/**
	 * Primary key column, filled by AUTOINCREMENT; no DataDB field reads it.
	 */
	public static final String KEY_ID = "_id";
	/* 日期 */
	public static final String KEY_AIDE_DATE = "aide_date";
	/* 隶属 */
	public static final String KEY_AIDE_TYPE = "aide_type";
	/* 内容字段 */
	public static final String KEY_AIDE_STRING = "aide_string";
	
	/* 价格字段 */
	public static final String KEY_AIDE_STRING_PRICE = "aide_string_price";
	/* 当时所在的分类标志 */
	public static final String KEY_AIDE_STRING_COLUMN = "aide_string_column";
	/* 相关新闻信息 */
	public static final String KEY_AIDE_STRING_NEWS = "aide_string_news";
	
	public static final String DB_NAME_AIDE = "aidehelp.db";
	public static final String DB_TABLE_AIDE = "aidehelp";
}
