/*
 * Stores TradePrice rows in the tradeprice table and serves them as two lists keyed by trade_flag
 * "1" and "2". The constructor opens one writable handle that every method uses, so after close()
 * the store needs open() again. Writes go through insertPriceAt, each in its own transaction.
 * saveWithFlag and replaceAll delete existing rows first because tcode is unique. Reads walk a
 * cursor and copy columns into new TradePrice objects or single strings.
 */
package com.zennoza.gold.trading.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the tradeprice table. open() throws if the database cannot be opened.
 */
public class TradePriceStore {
    /**
     * Writable handle assigned by open(); all queries and writes go through it.
     */
    private SQLiteDatabase database;
    private SQLiteOpenHelper dbHelper;

    /**
     * Opening here makes a new store usable at once, and construction fails outright when the
     * database can't be opened.
     */
    public TradePriceStore(Context context) {
        dbHelper = new TradePriceDbHelper(context);
        open();
    }

    // 插入数据
    public void insertPrice(TradePrice trade) {
        // Uses the position already set on the object.
        insertPriceAt(trade, trade.getPosition());
    }

    /**
     * The position argument is written to the row in place of trade.getPosition(), and the object
     * itself is not changed.
     */
    public void insertPriceAt(TradePrice trade, int position) {
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("tcode", trade.getTcode());
            values.put("code", trade.getCode());
            values.put("name", trade.getName());
            values.put("excode", trade.getExcode());
            values.put("exname", trade.getExname());
            values.put("trade_flag", trade.getFlag());
            values.put("trade_decimal", trade.getDecimal());
            values.put("trade_unit", trade.getUnit());
            values.put("trade_unit_max", trade.getUnitMax());
            values.put("trade_position", position);
            // SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, so a
            // duplicate tcode or a null required column just leaves the row out.
            database.insert("tradeprice", null, values);
            // Reached only when nothing threw; otherwise endTransaction rolls the insert back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

    // 清空后批量插入数据
    public synchronized int replaceAll(List<TradePrice> trades) {
        // Clearing first avoids unique-tcode rejections when the same codes are written again. The
        // clear and each insert commit separately.
        clearAll();

        for (int i = 0; i < trades.size(); i++) {
            // Positions follow list order and are written to both the object and the row; a list
            // of three gets 0, 1 and 2.
            trades.get(i).setPosition(i);
            insertPriceAt(trades.get(i), i);
        }

        return -1;
    }

    public void addToListOne(TradePrice trade) {
        saveWithFlag(trade, "1");
    }

    public synchronized void saveWithFlag(TradePrice trade, String flag) {
        // The delete is needed because tcode is unique. Saving an item already in list "1" with
        // flag "2" removes the old row, so the item moves from getListOne to getListTwo.
        deleteByTcode(trade.getTcode());
        // This changes the caller's object as well as the stored row.
        trade.setFlag(flag);
        insertPrice(trade);
    }

    // 获取 trade_flag 为 "1" 的品种列表
    public ArrayList<TradePrice> getListOne() {
        return queryByFlag("1");
    }

    // 获取 trade_flag 为 "2" 的品种列表
    public ArrayList<TradePrice> getListTwo() {
        return queryByFlag("2");
    }

    /**
     * Reads every row and filters by flag in Java. There is no ORDER BY, so trade_position is read
     * back but does not set the order. No match gives an empty list.
     */
    public ArrayList<TradePrice> queryByFlag(String flag) {
        ArrayList<TradePrice> tradeList = new ArrayList<TradePrice>();
        Cursor c = queryAll();
        TradePrice trade = null;
        if (c != null) {
            while (c.moveToNext()) {
                if (flag.equals(c.getString(c.getColumnIndex("trade_flag")))) {
                    trade = new TradePrice();
                    trade.setId(c.getInt(c.getColumnIndex("_id")));
                    trade.setTcode(c.getString(c.getColumnIndex("tcode")));
                    trade.setCode(c.getString(c.getColumnIndex("code")));
                    trade.setName(c.getString(c.getColumnIndex("name")));
                    trade.setExcode(c.getString(c.getColumnIndex("excode")));
                    trade.setExname(c.getString(c.getColumnIndex("exname")));
                    trade.setFlag(c.getString(c.getColumnIndex("trade_flag")));
                    trade.setDecimal(c.getString(c.getColumnIndex("trade_decimal")));
                    trade.setUnit(c.getString(c.getColumnIndex("trade_unit")));
                    trade.setUnitMax(c.getString(c.getColumnIndex("trade_unit_max")));
                    trade.setPosition(c.getInt(c.getColumnIndex("trade_position")));
                    tradeList.add(trade);
                }
            }
            c.close();
        }
        return tradeList;
    }

    /**
     * Same scan as queryByFlag("1"), but it collects only the tcode strings.
     */
    public ArrayList<String> getCodesOne() {
        ArrayList<String> codesList = new ArrayList<String>();
        Cursor c = queryAll();

        if (c != null) {
            while (c.moveToNext()) {
                if ("1".equals(c.getString(c.getColumnIndex("trade_flag")))) {
                    codesList.add(c.getString(c.getColumnIndex("tcode")));
                }
            }
            c.close();
        }
        return codesList;
    }

    /**
     * Returns "" for a null or empty tcode or when no row matches. Since tcode is unique, at most
     * one row can match.
     */
    public String findCode(String tcode) {
        String code = "";

        if (!TextUtils.isEmpty(tcode)) {
            Cursor c = queryByTcode(tcode);
            if (c != null) {
                while (c.moveToNext()) {
                    if (tcode.equalsIgnoreCase(c.getString(c.getColumnIndex("tcode")))) {
                        code = c.getString(c.getColumnIndex("code"));
                        break;
                    }
                }
                c.close();
            }
        }
        return code;
    }

    /**
     * Same lookup as findCode, but it reads the name column.
     */
    public String findName(String tcode) {
        String name = "";

        if (!TextUtils.isEmpty(tcode)) {
            Cursor c = queryByTcode(tcode);
            if (c != null) {
                while (c.moveToNext()) {
                    if (tcode.equalsIgnoreCase(c.getString(c.getColumnIndex("tcode")))) {
                        name = c.getString(c.getColumnIndex("name"));
                        break;
                    }
                }
                c.close();
            }
        }
        return name;
    }

    /**
     * Same lookup as findCode, but it reads the excode column.
     */
    public String findExcode(String tcode) {
        String excode = "";

        if (!TextUtils.isEmpty(tcode)) {
            Cursor c = queryByTcode(tcode);
            if (c != null) {
                while (c.moveToNext()) {
                    if (tcode.equalsIgnoreCase(c.getString(c.getColumnIndex("tcode")))) {
                        excode = c.getString(c.getColumnIndex("excode"));
                        break;
                    }
                }
                c.close();
            }
        }
        return excode;
    }

    /**
     * Returns the decimal setting as stored text, with no numeric conversion.
     */
    public String findDecimal(String tcode) {
        String decimal = "";

        if (!TextUtils.isEmpty(tcode)) {
            Cursor c = queryByTcode(tcode);
            if (c != null) {
                while (c.moveToNext()) {
                    if (tcode.equalsIgnoreCase(c.getString(c.getColumnIndex("tcode")))) {
                        decimal = c.getString(c.getColumnIndex("trade_decimal"));
                        break;
                    }
                }
                c.close();
            }
        }
        return decimal;
    }

    /**
     * Same lookup as findCode, but it reads trade_unit.
     */
    public String findUnit(String tcode) {
        String unit = "";

        if (!TextUtils.isEmpty(tcode)) {
            Cursor c = queryByTcode(tcode);
            if (c != null) {
                while (c.moveToNext()) {
                    if (tcode.equalsIgnoreCase(c.getString(c.getColumnIndex("tcode")))) {
                        unit = c.getString(c.getColumnIndex("trade_unit"));
                        break;
                    }
                }
                c.close();
            }
        }
        return unit;
    }

    /**
     * Unlike the other find methods, this can return null: the column allows null, so a matching
     * row with no value yields null, while a missing row yields "".
     */
    public String findUnitMax(String tcode) {
        String unitMax = "";

        if (!TextUtils.isEmpty(tcode)) {
            Cursor c = queryByTcode(tcode);
            if (c != null) {
                while (c.moveToNext()) {
                    if (tcode.equalsIgnoreCase(c.getString(c.getColumnIndex("tcode")))) {
                        unitMax = c.getString(c.getColumnIndex("trade_unit_max"));
                        break;
                    }
                }
                c.close();
            }
        }
        return unitMax;
    }

    /**
     * Counts the rows of both flags together.
     */
    public int getCount() {
        int cnt = 0;
        Cursor c = queryAll();
        if (c != null) {
            cnt = c.getCount();
            c.close();
        }
        return cnt;
    }

    /**
     * String.valueOf turns a null tcode into the text "null". This method is not synchronized
     * itself, but saveWithFlag calls it while holding the lock.
     */
    public void deleteByTcode(String tcode) {
        database.execSQL("delete from tradeprice where tcode = ?;", new Object[]{String.valueOf(tcode)});
    }

    /**
     * AUTOINCREMENT keeps _id values rising after this delete, so old ids are not reused.
     */
    public synchronized void clearAll() {
        database.execSQL("delete from tradeprice;");
    }

    /**
     * The caller owns the returned cursor and must close it; every method here does.
     */
    public Cursor queryAll() {
        return database.rawQuery("select * from tradeprice", null);
    }

    /**
     * SQLite compares text case-sensitively by default, so "xauusd" finds no row stored as
     * "XAUUSD", and the find methods then return "".
     */
    public Cursor queryByTcode(String tcode) {
        return database.rawQuery("select * from tradeprice where tcode = ?;", new String[]{String.valueOf(tcode)});
    }

    /**
     * Failures while closing are swallowed; later calls need open() first.
     */
    public void close() {
        try {
            database.close();
        } catch (Exception e) {
        }

    }

    /**
     * getWritableDatabase runs onCreate or onUpgrade when needed; any failure is rethrown
     * unchecked.
     */
    public void open() {
        try {
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }
}
