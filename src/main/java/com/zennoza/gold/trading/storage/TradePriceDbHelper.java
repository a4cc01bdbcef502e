/*
 * Creates and versions the SQLite file "trade.db" holding the single tradeprice table. The
 * framework calls onCreate on first open and onUpgrade when the version number rises.
 */
package com.zennoza.gold.trading.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TradePriceDbHelper extends SQLiteOpenHelper {

    public TradePriceDbHelper(Context context) {
        // A null factory selects the default cursor. Raising the version from 1 triggers
        // onUpgrade.
        super(context, "trade.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tcode is UNIQUE, so a second row with the same tcode is rejected. trade_unit_max is the
        // only text column that may be null.
        db.execSQL("create table tradeprice ("
                + "_id integer primary key AUTOINCREMENT, "
                + "tcode text not null UNIQUE,"
                + "code text not null,"
                + "name text not null,"
                + "excode text not null,"
                + "exname text not null,"
                + "trade_flag text not null,"
                + "trade_decimal text not null,"
                + "trade_unit text not null,"
                + "trade_unit_max text,"
                + "trade_position integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every stored row and rebuilds the table empty.
        db.execSQL("DROP TABLE IF EXISTS tradeprice");
        onCreate(db);
    }

}
