/*
 * Creates pricealert.db at schema version 2 with the single alertprice table that AlertPriceDao
 * reads and writes.
 */
package com.zennoza.gold.m121.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PriceAlertDbHelper extends SQLiteOpenHelper {

	public PriceAlertDbHelper(Context context) {
		super(context, "pricealert.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE code column allows one alert per code, and the NOT NULL text columns reject
		// rows with missing thresholds.
		String sql = "create table alertprice (_id integer primary key AUTOINCREMENT, key text not null, code text not null UNIQUE, name text not null, df text not null, "
				+ "alertabove text not null, alertabove_state boolean, alertbelow text not null, alertbelow_state boolean, "
				+ "alertchange100 text not null, alertchange100_state boolean );";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade drops the table and recreates it empty, losing every saved alert.
		String sql = "DROP TABLE IF EXISTS alertprice";
		db.execSQL(sql);
		this.onCreate(db);
	}
}
