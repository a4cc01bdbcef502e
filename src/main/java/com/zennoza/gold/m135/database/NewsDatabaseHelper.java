/*
 * SQLiteOpenHelper for a versioned database file holding one table, newskeeped. When the database
 * is opened through it, onCreate builds the table the first time, and onUpgrade runs when the
 * stored version is below DATABASE_VERSION.
 */
package com.zennoza.gold.m135.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsDatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 2;
    // my database name
    private static final String DATABASE_NAME = "newsdbmagzine.db";

    //table news save news information

    public NewsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // NewsID is UNIQUE, so a second row with the same NewsID is rejected under the default
        // conflict handling, while _id is assigned automatically.
        String CREATE_TABLE_KEEPS = "create table newskeeped (_id integer primary key AUTOINCREMENT, NewsID text not null UNIQUE, oid text, pid text, NewsTitle text not null, " +
                "NewsTime text, " + "COLUMN text, FirstColImage text" +"); ";
        db.execSQL(CREATE_TABLE_KEEPS);
    }

    //Update database tables
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // Upgrading drops the table with every saved row and recreates it empty, so no data is
            // migrated.
            db.execSQL("DROP TABLE IF EXISTS " + "newskeeped");
            onCreate(db);
        }
    }
}
