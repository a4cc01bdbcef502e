/*
 * Names of the database files, tables and column keys for search history and followed prices,
 * shared as string constants.
 */
package com.zennoza.gold.b1002price.data;

public class ConstDB {
	public static final String DB_NAME_SH = "searchhistory.db";
	public static final String DB_NAME_F_PRICE = "followprice.db";
	public static final String DB_NAME_F_Column = "followcolumn.db";
	public static final String DB_TABLE_SH = "searchhistory";
	public static final String DB_TABLE_FP = "followprice";

	public static final String KEY_ID = "_id";
	public static final String KEY_SEARCH_HISTORY_SNAME = "sname";
	public static final String KEY_SEARCH_HISTORY_SCODE = "scode";
	public static final String KEY_SEARCH_HISTORY_SEXCODE = "s_excode";
	public static final String KEY_SEARCH_HISTORY_SID = "s_sid";

	/**
	 * The name and code columns share their text with the search-history ones, sname and scode,
	 * but the id columns differ, p_sid versus s_sid.
	 */
	public static final String KEY_FOLLOW_PRICE_SNAME = "sname";
	public static final String KEY_FOLLOW_PRICE_SCODE = "scode";
	public static final String KEY_FOLLOW_PRICE_SID = "p_sid";
}
