/*
 * Stores a watchlist of codes, each with a name, an exchange and, in the version-2 schema, a
 * display position, in one SQLite table. The file is chosen by flag and the schema by helper type.
 * A constructor opens a writable handle that every method shares through db until close(). The
 * list and string readers walk cursors from queryAll or queryByCode and close them, while
 * replaceAll clears the table and re-inserts each entry through insert.
 */
package com.zennoza.gold.m123.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennoza.gold.price.model.CustomPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载 自选 
 * flag_yb 使用单独的数据库
 * 默认 其他类别 
 *
 */
public class CustomPriceDao {
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public CustomPriceDao(Context context, String flag) {
		if (flag.equals("flag_yb")) {
			// flag_yb 的自选
			helper = new CustomPriceOpenHelper(context, "yb_customprice.db");
		} else {
			// 其他类别的自选
			helper = new CustomPriceOpenHelper(context);
		}
		// Opening runs the helper's onCreate or onUpgrade, so a version-1 table is dropped here
		// the first time the version-2 helper opens that file.
		open();
	}

	/**
	 * useLegacy selects the version-1 schema without custom_position. Both helpers use the same
	 * file name, and open() throws if it cannot be opened.
	 */
	public CustomPriceDao(Context context, String flag, boolean useLegacy) {
		if (flag.equals("flag_yb")) {
			// flag_yb 的自选
			if (useLegacy) {
				helper = new CustomPriceLegacyOpenHelper(context, "yb_customprice.db");
			} else {
				helper = new CustomPriceOpenHelper(context, "yb_customprice.db");
			}
		} else {
			// 其他类别的自选
			if (useLegacy) {
				helper = new CustomPriceLegacyOpenHelper(context);
			} else {
				helper = new CustomPriceOpenHelper(context);
			}
		}
		open();
	}

	/**
	 * Any exception is swallowed and rolls the transaction back. SQLiteDatabase.insert returns -1
	 * rather than throwing on a constraint error, so a duplicate code adds no row and the
	 * transaction still commits.
	 */
	public void insert(CustomPrice value) {

		db.beginTransaction();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("code", value.getCode());
			contentValues.put("codename", value.getCodeName());
			contentValues.put("ex", value.getExchange());
			// The legacy table has no custom_position column to write.
			if (!(helper instanceof CustomPriceLegacyOpenHelper)) {
				contentValues.put("custom_position", value.getPosition());
			}

			db.insert(CustomPriceOpenHelper.TABLE_NAME, null, contentValues);
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Sets each row's custom_position to its list index in one transaction, so any exception rolls
	 * every row back. It returns only the last update's row count, or -1 for an empty list.
	 */
	public int updateAll(List<CustomPrice> list) {

		db.beginTransaction();
		int code_ = -1;
		try {
			for (int i = 0; i < list.size(); i++) {
				ContentValues contentValues = new ContentValues();
				CustomPrice value = list.get(i);
				String index[] = { value.getCode() };

				contentValues.put("code", value.getCode());
				contentValues.put("codename", value.getCodeName());
				contentValues.put("ex", value.getExchange());
				contentValues.put("custom_position", i);
				
				code_ = db.update(CustomPriceOpenHelper.TABLE_NAME,
				contentValues, "code=?", index);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
		return code_;
	}
	
	/**
	 * The clear and each insert commit separately, so a failure partway leaves only the rows
	 * inserted so far. Positions are written into the caller's objects, and -1 is returned in
	 * every case.
	 */
	public synchronized int replaceAll(List<CustomPrice> list){
		int code_ = -1;
		try{
			clearAll();
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setPosition(i);
				this.insert(list.get(i));
			}
		} catch (Exception e){
		}
		return code_;
	}

	public String getSummary() {
		return getSummary(false);
	}

	/**
	 * Each pair gets a leading comma that replaceFirst strips: rows (e1, c1) and (e2, c2) give
	 * "e1|c1,e2|c2", and an empty table gives "". With onlyTopTen the loop stops once nine rows
	 * are added.
	 */
	public String getSummary(boolean onlyTopTen) {
		String summary = "";
		int number = 0;
		Cursor cursor = this.queryAll();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (onlyTopTen && number == 9) break;
				CustomPrice value = new CustomPrice();
				value.setCode(cursor.getString(cursor.getColumnIndex("code")));
				value.setCodeName(cursor.getString(cursor
						.getColumnIndex("codename")));
				value.setExchange(cursor.getString(cursor.getColumnIndex("ex")));
				summary += "," + value.getExchange() + "|" + value.getCode();
				number++;
			}

			cursor.close();
		}
		return summary.replaceFirst(",", "");
	}

	/**
	 * queryAll has no ORDER BY and custom_position is not read, so positions are left unset.
	 */
	public ArrayList<CustomPrice> getAll() {
		ArrayList<CustomPrice> list = new ArrayList<CustomPrice>();
		Cursor cursor = this.queryAll();

		if (cursor != null) {
			while (cursor.moveToNext()) {
				CustomPrice value = new CustomPrice();
				value.setCode(cursor.getString(cursor.getColumnIndex("code")));
				value.setCodeName(cursor.getString(cursor
						.getColumnIndex("codename")));
				value.setExchange(cursor.getString(cursor.getColumnIndex("ex")));
				list.add(value);
			}
			cursor.close();
		}

		return list;
	}

	public String getCodes() {
		return getCodes(false);
	}

	public String getCodes(boolean onlyTopTen) {
		String summary = "";
		int number = 0;
		Cursor cursor = this.queryAll();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (onlyTopTen && number == 9) break;
				CustomPrice value = new CustomPrice();
				value.setCode(cursor.getString(cursor.getColumnIndex("code")));
				value.setCodeName(cursor.getString(cursor
						.getColumnIndex("codename")));
				value.setExchange(cursor.getString(cursor.getColumnIndex("ex")));
				summary += "|" + value.getCode();
				number++;
			}

			cursor.close();
		}
		// The pipe is escaped because replaceFirst takes a regex, where a bare | matches the empty
		// string and strips nothing.
		return summary.replaceFirst("\\|", "");
	}

	public int count() {
		int count = 0;
		Cursor cursor = this.queryAll();
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	public boolean exists(String code) {
		boolean isexists = false;
		CustomPrice value = new CustomPrice();
		Cursor cursor = this.queryByCode(code);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				value.setCode(cursor
						.getString(cursor.getColumnIndex("code")));
				value.setCodeName(cursor.getString(cursor
						.getColumnIndex("codename")));
				value.setExchange(cursor.getString(cursor
						.getColumnIndex("ex")));
				if (value.getCode().equals(code)) {
					isexists = true;
					break;
				}
			}
			cursor.close();
		}
		return isexists;
	}

	/**
	 * String.valueOf turns a null code into the text "null" instead of failing.
	 */
	public void deleteByCode(String code) {
		db.execSQL("delete from " + CustomPriceOpenHelper.TABLE_NAME
				+ " where " + "code" + " = ?;", new Object[] { String.valueOf(code) });
	}

	/**
	 * Shares the object lock with replaceAll, so two replaceAll calls on one DAO cannot
	 * interleave.
	 */
	public synchronized void clearAll() {
		db.execSQL("delete from " + CustomPriceOpenHelper.TABLE_NAME + ";");
	}

	public Cursor queryAll() {
		return db.rawQuery("select * from " + CustomPriceOpenHelper.TABLE_NAME,
				null);
	}

	public Cursor queryByCode(String code) {
		return db.rawQuery("select * from "
				+ CustomPriceOpenHelper.TABLE_NAME + " where " + "code"
				+ " = ?;", new String[] { String.valueOf(code) });

	}

	public void close() {
		try {
			db.close();
		} catch (Exception e) {
		}
	}

	public void open() {
		try {
			db = helper.getWritableDatabase();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
