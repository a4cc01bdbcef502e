/*
 * Creates and versions the default news database file. onCreate builds the newsconfig and
 * newskeeped tables and seeds twelve channel rows, and onUpgrade rebuilds both tables from
 * scratch.
 */
package com.zennoza.gold.m131.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsDbHelper extends SQLiteOpenHelper {
    //数据库版本
    private static final int DATABASE_VERSION = 10;
    //数据库名称
    private static final String DATABASE_NAME = "newsdb2.db";

    public NewsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _news_type is UNIQUE because NewsDao updates config rows by that key; both schemas must
        // match the column names NewsDao reads and writes.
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

        // The seed values are quoted strings, but integer column affinity stores '1' and '0' as
        // integers, so the = 1 and = 0 filters match them; positions run 1 to 12, and only the
        // last row starts unchecked.
        try {
            db.execSQL("INSERT INTO newsconfig "
                    + "(_news_type,_name,_come_from,_ischecked,_position) "
                    + "VALUES " + "('FX02','要闻','NEWS_YAO_WEN','1','1'),"
                    + "('FX04','快讯','NEWS_ZHI_BO','1','2'),"
                    + "('FX17','交易','NEWS_TRADEREAD','1','3'),"
                    + "('FX05','外汇','NEWS_WAI_HUI','1','4'),"
                    + "('FX06','黄金','NEWS_JIN_YIN','1','5'),"
                    + "('FX07','原油','NEWS_SHIYOU','1','6'),"
                    + "('FX11','央行','NEWS_YANG_HANG','1','7'),"
                    + "('FX08','商品','NEWS_SHANG_PIN','1','8'),"
                    + "('FX09','股市','NEWS_GU_SHI','1','9'),"
                    + "('FX12','美国','NEWS_MEI_GUO','1','10'),"
                    + "('FX03','推送','HTMDATA_NEWS_PUSH','1','11'),"
                    + "('FX18','汇声绘色','NEWS_KAN_TU','0','12');");
        } catch (Exception e) {
            // A failed seed is only logged, leaving the tables created but with no rows.
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version step drops both tables, so channel order, checked flags and every kept news
        // item are lost, and the seed rows come back.
        if (newVersion > oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS newsconfig");
            db.execSQL("DROP TABLE IF EXISTS newskeeped");
            onCreate(db);
        }
    }

}
