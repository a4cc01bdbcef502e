/*
 * Static one-shot helpers: each opens its own DBManager, runs a single read, insert or delete,
 * then closes it, so no handle outlives the call. The list from getData4DB stays usable after
 * closing because its rows were already copied into DataDB objects.
 */
package com.zennoza.gold.b1010helper.database;

import android.content.Context;

import java.util.List;

public class OperateDB {
	
	/**
	 * 获取全部数据库内的数据
	 * @param Context
	 * @return List<DataDB>
	 */
	public static List<DataDB> getData4DB(Context context) {
		List<DataDB> dbs = null;
		DBManager dbManager = new DBManager(context);
		dbs = dbManager.query4All();

		dbManager.closeDB();

		return dbs;
	}
	
	public static int getCount4DB(Context context) {
		int dbs =0;
		DBManager dbManager = new DBManager(context);
		dbs = dbManager.query4AllCount();

		dbManager.closeDB();

		return dbs;
	}
	
	public static void addData2DB(Context context, DataDB dbs) {
		DBManager dbManager = new DBManager(context);
		dbManager.add(dbs);

		dbManager.closeDB();
	}
	
	/**
	 * Empties the table but keeps it, so the schema survives.
	 */
	public static void initDB(Context context) {
		DBManager dbManager = new DBManager(context);
		dbManager.deleteAll();

		dbManager.closeDB();
	}
	
	public static void deleteItem(Context context,String date) {
		DBManager dbManager = new DBManager(context);
		dbManager.deleteItem(date);

		dbManager.closeDB();
	}
	

}
