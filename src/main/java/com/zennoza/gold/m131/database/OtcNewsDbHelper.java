/*
 * Creates the OTC news database file with the same two-table layout as NewsDbHelper, seeded with
 * fourteen channel rows, all checked, whose _come_from equals their _news_type.
 */
package com.zennoza.gold.m131.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OtcNewsDbHelper extends SQLiteOpenHelper {
    //数据库版本
    private static final int DATABASE_VERSION = 7;
    //数据库名称
    private static final String DATABASE_NAME = "newsdbotc.db";

    public OtcNewsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This schema must stay identical to NewsDbHelper's, because NewsDao runs the same SQL
        // against whichever helper it picked.
        db.execSQL("create table newsconfig (_id integer primary key "
                + "AUTOINCREMENT, _news_type text not null UNIQUE, "
                + "_name text not null, _come_from text not null, "
                + "_ischecked integer, _position integer); ");
        db.execSQL("create table newskeeped (_id integer primary key "
                + "AUTOINCREMENT, NewsID text not null UNIQUE, "
                + "oid text, pid text, "
                + "NewsTitle text not null, NewsTime text, "
                + "COLUMN text, ComeFrom text, "
                + "FirstColImage text); ");

        // Positions 1 to 14 set the initial order; because every row starts checked,
        // queryUncheckedConfigs returns nothing until saveConfigs clears a flag.
        try {
            db.execSQL("INSERT INTO newsconfig "
                    + "(_news_type,_name,_come_from,_ischecked,_position) "
                    + "VALUES " + "('OBT0','最新','OBT0','1','1'),"
                    + "('OB02','政策','OB02','1','2'),"
                    + "('OB30','外汇','OB30','1','3'),"
                    + "('OB152','监管','OB152','1','4'),"
                    + "('OB20','公告','OB20','1','5'),"
                    + "('OB07','活动','OB07','1','6'),"
                    + "('OB09','大宗','OB09','1','7'),"
                    + "('OB08','商机','OB08','1','8'),"
                    + "('OB31','金贸场','OB31','1','9'),"
                    + "('OB34','美股','OB34','1','10'),"
                    + "('OB35','港股','OB35','1','11'),"
                    + "('OB10','贵金属','OB10','1','12'),"
                    + "('OB04','人物','OB04','1','13'),"
                    + "('OB108','发售','OB108','1','14');");
        } catch (Exception e) {
            // A failed seed is only logged, leaving the tables empty.
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no version comparison here, but SQLiteOpenHelper calls onUpgrade only when the
        // stored version is lower than 7, so each upgrade wipes saved configs and kept news and
        // then reseeds.
        db.execSQL("DROP TABLE IF EXISTS newsconfig");
        db.execSQL("DROP TABLE IF EXISTS newskeeped");
        onCreate(db);
    }

}
