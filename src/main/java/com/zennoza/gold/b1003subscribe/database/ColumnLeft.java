/*
 * Static helpers over two stores: a SharedPreferences file named flag_column_left and the
 * columntitle SQLite table. The preference file holds a loaded-once flag, a horizontal flag, and
 * one JSON string per column id. Each database helper opens its own ColumnTitleDBManager, does one
 * operation and closes it, so callers never hold a connection. clearColumnSP wipes the preference
 * file only, and rows in the database survive it.
 */
package com.zennoza.gold.b1003subscribe.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.List;

public class ColumnLeft {
	
	public static final String SP_COLUMN_LEFT_LODE = "column_left_lode";
	public static final String SP_FLAG_COLUMN_LEFT = "flag_column_left";
	
	public static final String SP_COLUMN_JSON_PORTRAIT = "column_json_portrait";
	public static final String SP_COLUMN_HERIZONTAL = "column_horizontal";
	
	/**
	 * Returns false until setLodingOnece has run, and again after clearColumnSP.
	 */
	public static boolean isLodingOnece(Context context){
		SharedPreferences sp = context.getSharedPreferences(SP_FLAG_COLUMN_LEFT, Context.MODE_MULTI_PROCESS);
		return sp.getBoolean(SP_COLUMN_LEFT_LODE, false);
	}
	
	public static void setLodingOnece(Context context){
		SharedPreferences sp = context.getSharedPreferences(SP_FLAG_COLUMN_LEFT, Context.MODE_MULTI_PROCESS);
		Editor editor = sp.edit();
		editor.putBoolean(SP_COLUMN_LEFT_LODE, true).commit();
	}
	
	
	/**
	 * Opens the database, counts every row with a full select, and closes it again, so each call
	 * pays the full open and close cost.
	 */
	public static int getCount(Context context){
		int count ;
		ColumnTitleDBManager dbManager = new ColumnTitleDBManager(context);
		count = dbManager.query4AllCount();
		dbManager.closeDB();
		return count;
	}
	
	/**
	 * Because column_title_id is UNIQUE, saving an existing columnId adds no row. Android's insert
	 * reports that conflict by returning -1, and add discards the result, so the horizontal flag
	 * is set either way.
	 */
	public static void saveColumnDB(Context context, int id, String columnId, String columnName){
		ColumnTitleDBManager dbManager = new ColumnTitleDBManager(context);
		ColumnTitleData data = new ColumnTitleData();
		data.setId(id);
		data.setColumnId(columnId);
		data.setColumnName(columnName);
		dbManager.add(data);
		setHorizontal(context);
		dbManager.closeDB();
	}
	
	/**
	 * Returns rows ordered by sort_id ascending; an empty table gives an empty list, not null.
	 */
	public static List<ColumnTitleData> getColumnDB(Context context){
		ColumnTitleDBManager dbManager = new ColumnTitleDBManager(context);
		List<ColumnTitleData> list = dbManager.query4All();
		dbManager.query4AllCount();
		dbManager.closeDB();
		return list;
	}
	
	/**
	 * Per-column key: id "12" reads column_json_portrait12; an absent entry yields "".
	 */
	public static String getJsonPortrait(Context context, String id){
		SharedPreferences sp = context.getSharedPreferences(SP_FLAG_COLUMN_LEFT, Context.MODE_MULTI_PROCESS);
		
		return sp.getString(SP_COLUMN_JSON_PORTRAIT + id, "");
	}
	
	public static void setJsonPortrait(Context context, String id, String json){
		SharedPreferences sp = context.getSharedPreferences(SP_FLAG_COLUMN_LEFT, Context.MODE_MULTI_PROCESS);
		Editor editor = sp.edit();
		editor.putString(SP_COLUMN_JSON_PORTRAIT + id, json).commit();
	}
	
	public static boolean isAddHorizontal(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FLAG_COLUMN_LEFT, Context.MODE_MULTI_PROCESS);
		return sp.getBoolean(SP_COLUMN_HERIZONTAL, false);
	}
	
	public static void setHorizontal(Context context){
		SharedPreferences sp = context.getSharedPreferences(SP_FLAG_COLUMN_LEFT, Context.MODE_MULTI_PROCESS);
		Editor editor = sp.edit();
		editor.putBoolean(SP_COLUMN_HERIZONTAL, true).commit();
	}
	
	/**
	 * Removes every key in the file: the loaded flag, the horizontal flag and all cached JSON
	 * strings.
	 */
	public static void clearColumnSP(Context context){
		SharedPreferences sp = context.getSharedPreferences(SP_FLAG_COLUMN_LEFT, Context.MODE_MULTI_PROCESS);
		sp.edit().clear().commit();
	}
	
	/**
	 * True when no JSON is stored for this id or the stored text is empty, so a cached empty
	 * string counts as missing.
	 */
	public static boolean isNullJson(Context context, String id){
		SharedPreferences sp = context.getSharedPreferences(SP_FLAG_COLUMN_LEFT, Context.MODE_MULTI_PROCESS);
		String jsonString = sp.getString(SP_COLUMN_JSON_PORTRAIT + id, "");
		if(null == jsonString || "".equals(jsonString)){
			return true;
		}else{
			return false;
		}
		
	}

}
