package com.zennoza.gold.quote.Tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennoza.gold.quote.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the rate database (MyApplication uses the name "UerDB"). Its rows are a cache of server
 * data, so a schema change drops and recreates the tables.
 */
public class RateDbHelper extends DaoMaster.OpenHelper {

    public RateDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
