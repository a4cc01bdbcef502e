/*
 * Stores price alerts in the alertprice table, one row per code, through a writable database
 * opened in the constructor. insert wraps its write in a transaction. exists and find both read
 * through queryByCode. count reads through queryAll. Those two query methods, and insert, check db
 * for null and fall back to null, 0, false, an empty object or -1. update, delete and deleteAll
 * use db directly. close and open let the owner release the connection and take it again.
 */
package com.zennoza.gold.m121.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennoza.gold.m121.data.AlertPrice;

import java.util.ArrayList;

public class AlertPriceDao {

    /**
     * Stays null until open succeeds.
     */
    private SQLiteDatabase db;
    private PriceAlertDbHelper helper;

    public AlertPriceDao(Context context) {
        helper = new PriceAlertDbHelper(context);
        open();
    }

    /**
     * Returns the new row id, or -1 when nothing was written. SQLiteDatabase.insert reports a
     * failed insert as -1 rather than throwing. A second alert with an existing code breaks the
     * UNIQUE rule, and a null name or threshold breaks a NOT NULL rule, so either case returns -1.
     */
    public long insert(AlertPrice alertPrice) {
        long insert = -1;
        if (db != null) {
            db.beginTransaction();

            try {
                ContentValues cv = new ContentValues();
                cv.put("key", alertPrice.getKey());
                cv.put("code", alertPrice.getCode());
                cv.put("name", alertPrice.getName());
                cv.put("df", alertPrice.getDf());

                cv.put("alertabove", alertPrice.getAlertabove());
                // Booleans are stored as 1 or 0, which find turns back into true or false with a
                // greater-than-zero test.
                cv.put("alertabove_state", alertPrice.isAlertabove_state());

                cv.put("alertbelow", alertPrice.getAlertbelow());
                cv.put("alertbelow_state", alertPrice.isAlertbelow_state());

                cv.put("alertchange100", alertPrice.getAlertchange100());
                cv.put("alertchange100_state", alertPrice.isAlertchange100_state());

                insert = db.insert("alertprice", null, cv);

                db.setTransactionSuccessful();

            } catch (Exception e) {
                insert = -1;
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached; after an
                // exception the write is rolled back.
                db.endTransaction();
            }
        }

        return insert;
    }

    public int count() {
        // Counts by running a full select and reading its row count; gives 0 when the database
        // never opened.
        Cursor cursor = queryAll();
        int i = 0;
        if (cursor != null) {
            i = cursor.getCount();
            cursor.close();
        }
        return i;

    }


    //key  code name df  alertabove alertabove_state alertbelow alertbelow_state  alertchange100 alertchange100_state
    public int update(String code, AlertPrice alertPrice) {

        // Rows are matched on the old code, and the new values may carry a different code. The
        // return value is the number of rows changed: 0 when no row matches, and at most 1 because
        // code is unique.
        String whereClause = "code=?";
        String[] whereArgs = {code};
        //执行修改
        ContentValues cv = new ContentValues();
        cv.put("key", alertPrice.getKey());
        cv.put("code", alertPrice.getCode());
        cv.put("name", alertPrice.getName());
        cv.put("df", alertPrice.getDf());

        cv.put("alertabove", alertPrice.getAlertabove());
        cv.put("alertabove_state", alertPrice.isAlertabove_state());

        cv.put("alertbelow", alertPrice.getAlertbelow());
        cv.put("alertbelow_state", alertPrice.isAlertbelow_state());

        cv.put("alertchange100", alertPrice.getAlertchange100());
        cv.put("alertchange100_state", alertPrice.isAlertchange100_state());

        return db.update("alertprice", cv, whereClause, whereArgs);
    }


    public boolean exists(String code) {
        Cursor cursor = null;
        ArrayList<AlertPrice> alertPrices = new ArrayList<>();
        cursor = queryByCode(code);
        if (cursor != null) {
            // Returns true on the first matching row, closing the cursor before returning.
            while (cursor.moveToNext()) {
                AlertPrice alertPrice = new AlertPrice();
                alertPrice.setCode(cursor.getString(cursor.getColumnIndex("code")));
                alertPrices.add(alertPrice);
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }


    public AlertPrice find(String code) {
        Cursor cursor = null;
        // A fresh object is returned even when no row matches, with null strings and false flags,
        // so callers test absence with exists, not with null.
        AlertPrice alertPrice = new AlertPrice();
        cursor = queryByCode(code);
        if (cursor != null) {
            // At most one row can match because code is unique; lastclose is never filled.
            while (cursor.moveToNext()) {
                alertPrice.setCode(cursor.getString(cursor.getColumnIndex("code")));
                alertPrice.setKey(cursor.getString(cursor.getColumnIndex("key")));
                alertPrice.setName(cursor.getString(cursor.getColumnIndex("name")));
                alertPrice.setDf(cursor.getString(cursor.getColumnIndex("df")));
                alertPrice.setAlertabove(cursor.getString(cursor.getColumnIndex("alertabove")));
                alertPrice.setAlertabove_state(cursor.getInt(cursor.getColumnIndex("alertabove_state")) > 0 ? true : false);
                alertPrice.setAlertbelow(cursor.getString(cursor.getColumnIndex("alertbelow")));
                alertPrice.setAlertbelow_state(cursor.getInt(cursor.getColumnIndex("alertbelow_state")) > 0 ? true : false);
                alertPrice.setAlertchange100(cursor.getString(cursor.getColumnIndex("alertchange100")));
                alertPrice.setAlertchange100_state(cursor.getInt(cursor.getColumnIndex("alertchange100_state")) > 0 ? true : false);
            }
            cursor.close();
        }
        return alertPrice;
    }

    public void delete(String key, String code) {
        String sql = "delete from alertprice where key=? and code=?;";
        // Both key and code must match. String.valueOf turns a null argument into the text null,
        // so it matches only a row holding that literal text.
        db.execSQL(sql, new Object[]{String.valueOf(key), String.valueOf(code)});
    }

    public void deleteAll() {
        String sql = "delete from alertprice;";
        // Empties the table but keeps it, so later inserts still work.
        db.execSQL(sql);
    }

    public Cursor queryByCode(String code) {
        String sql = "select * from alertprice where code=?" + ";";
        // The caller owns the returned cursor and must close it.
        return db != null ? db.rawQuery(sql, new String[]{String.valueOf(code)}) : null;
    }

    public Cursor queryAll() {
        String sql = "select * from alertprice ; ";
        return db != null ? db.rawQuery(sql, null) : null;
    }


    public void close() {
        // Errors on close are swallowed.
        try {
            if (db != null) {
                db.close();
            }
        } catch (Exception e) {

        }
    }

    public void open() {
        try {
            // If opening fails, db keeps its previous value, which is null on first use.
            db = helper.getWritableDatabase();
        } catch (Exception e) {

        }
    }
}
