/*
 * Static helpers that each open a SearchHistoryDBManager, run one operation and close it again, so
 * no connection is held between calls. getSearchHistory converts the stored SearchHistoryData rows
 * into SearchData for the search screen. Following a quote goes to PriceDBUtil instead.
 */
package com.zennoza.gold.b1002price.db;

import android.content.Context;

import com.zennoza.gold.b1002price.data.SearchData;
import com.zennoza.gold.b1002price.data.SearchHistoryData;
import com.zennoza.gold.b1002price.util.PriceDBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The quote search's databases: the search history (searchhistory.db, newest first, one row per
 * code) and following a found quote (see PriceDBUtil.insertPrice).
 */
public class PriceDbManager {

    /**
     * Opens (and so creates) the search history database.
     */
    public static void initDb(Context context) {
        new SearchHistoryDBManager(context).closeDB();
    }

    public static void addFollow(Context context, int type, String code, String exCode, String name) {
        PriceDBUtil.insertPrice(context, type, code, exCode, name);
    }

    /**
     * Keeps the quote as the newest search; an earlier search of the same code is replaced.
     */
    public static void saveSearchHistory(Context context, String code, String exCode, String name) {
        SearchHistoryDBManager manager = new SearchHistoryDBManager(context);
        // Deleting by code first is what keeps one row per code; without it a repeated search
        // would add a second row.
        manager.deleteItem(code);
        SearchHistoryData data = new SearchHistoryData();
        // sId holds the save time in whole seconds, for example 1700000000123 ms becomes
        // 1700000000.
        data.setsId((int) (System.currentTimeMillis() / 1000));
        data.setsCode(code);
        // A null exchange code is stored as an empty string and a null name falls back to the
        // code, so every row has text to show.
        data.setsExCode(exCode == null ? "" : exCode);
        data.setsName(name == null ? code : name);
        manager.add(data);
        manager.closeDB();
    }

    public static boolean hasSearchHistory(Context context) {
        SearchHistoryDBManager manager = new SearchHistoryDBManager(context);
        // Only the row count is read, enough to tell whether any history exists.
        int count = manager.query4AllCount();
        manager.closeDB();
        return count > 0;
    }

    public static List<SearchData> getSearchHistory(Context context) {
        SearchHistoryDBManager manager = new SearchHistoryDBManager(context);
        List<SearchData> list = new ArrayList<SearchData>();
        for (SearchHistoryData data : manager.query4All()) {
            SearchData search = new SearchData();
            search.symbol = data.getsCode();
            search.exCode = data.getsExCode();
            search.name = data.getsName();
            // The int id is passed on as a string because SearchData.id is a String.
            search.id = String.valueOf(data.getsId());
            list.add(search);
        }
        manager.closeDB();
        return list;
    }

    public static void clearSearchHistory(Context context) {
        SearchHistoryDBManager manager = new SearchHistoryDBManager(context);
        manager.deleteAll();
        manager.closeDB();
    }
}
