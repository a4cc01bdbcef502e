package com.zennoza.gold.b1002price.util;

import android.content.Context;

import com.zennoza.gold.b1002price.data.SearchHistoryData;
import com.zennoza.gold.b1002price.db.EditDragDBManager;
import com.zennoza.gold.b1002price.db.EditDragData;
import com.zennoza.gold.b1002price.db.FollowDBManager;

/**
 * The followed quotes' databases. A followed quote is kept in followprice.db (one row per code,
 * its list type as id) and added to the end of its quote list, "stock"+type+"custom"+type+".db"
 * (1 commodities, 2 forex, 3 indexes); the logged-in user's stocks are in stocklogin.db.
 */
public class PriceDBUtil {

    public static void insertPrice(Context context, int type, String code, String exCode, String name) {
        FollowDBManager followManager = new FollowDBManager(context, "followprice.db");
        if (!followManager.queryHas(code)) {
            SearchHistoryData follow = new SearchHistoryData();
            follow.setsId(type);
            follow.setsCode(code);
            follow.setsExCode(exCode);
            follow.setsName(name);
            followManager.add(follow);
        }
        followManager.closeDB();

        EditDragDBManager listManager = new EditDragDBManager(context, "stock" + type + "custom" + type + ".db");
        if (!listManager.queryHas(code)) {
            EditDragData data = new EditDragData();
            data.setId(listManager.query4AllCount() + 1);
            data.setCode(code);
            data.setExCode(exCode);
            data.setName(name);
            listManager.add(data);
        }
        listManager.closeDB();
    }

    public static void deleteDatabase(Context context, String name) {
        context.deleteDatabase(name);
    }

    /**
     * Forgets the followed quotes and the logged-in user's stock list.
     */
    public static void clearFollowData(Context context) {
        FollowDBManager followManager = new FollowDBManager(context, "followprice.db");
        followManager.deleteAll();
        followManager.closeDB();
        EditDragDBManager loginManager = new EditDragDBManager(context, "stocklogin.db");
        loginManager.deleteAll();
        loginManager.closeDB();
    }
}
