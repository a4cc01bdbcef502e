package com.zennoza.gold.a1001.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zennoza.gold.a1001.ui.LogoA;
import com.zennoza.gold.b1003subscribe.database.ColumnLeft;
import com.zennoza.gold.b1010helper.database.OperateDB;

/**
 * First open of this version: the cached column lists and the helper's saved messages are
 * cleared, so the new version starts from the server's data.
 */
public class FirstOpenTask extends AsyncTask<Void, Void, Void> {
    private final Context context;

    public FirstOpenTask(LogoA activity) {
        this.context = activity.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        ColumnLeft.clearColumnSP(context);
        OperateDB.initDB(context);
        return null;
    }
}
