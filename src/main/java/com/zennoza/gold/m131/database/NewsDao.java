/*
 * Reads and writes two SQLite tables through a helper chosen at construction: newsconfig, the
 * ordered list of news channels with a checked flag, and newskeeped, the saved news items. The
 * constructor picks the helper from editFrom and calls open(), which stores the writable database
 * in the field that the other methods use, so open() must have succeeded before any read or write.
 * Query methods return raw cursors, and the get methods walk those cursors into model lists and
 * close them. A config save runs as one transaction over the whole list, and each saved-news
 * insert runs in its own transaction.
 */
package com.zennoza.gold.m131.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennoza.gold.m131.data.NewsConfig;
import com.zennoza.gold.m131.data.NewsItem;
import com.zennoza.gold.m131.data.NewsModel;
import com.zennoza.gold.m135.database.NewsDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsDao {

    private SQLiteOpenHelper dbHelper;
    /**
     * Null until open() succeeds; the query methods check for null and return a null cursor, which
     * the get methods turn into an empty list.
     */
    private SQLiteDatabase database;

    /**
     * editFrom "101" selects OtcNewsDbHelper, "news_column_magzine" the helper from the m135
     * package, and any other value, null included, the default NewsDbHelper; the null checks keep
     * equals() from throwing.
     */
    public NewsDao(Context context , String editFrom) {
        if (editFrom != null && editFrom.equals("101")) {
            dbHelper = new OtcNewsDbHelper(context);
        } else if (editFrom != null && editFrom.equals("news_column_magzine")) {
            dbHelper = new NewsDatabaseHelper(context);
        } else {
            dbHelper = new NewsDbHelper(context);
        }

        // Opening here makes the database usable as soon as the constructor returns; if
        // getWritableDatabase throws, the exception is swallowed and database stays null.
        open();
    }


    /**
     * 更新配置
     *
     * @return rows changed by the last update, or -1
     */
    public int saveConfigs(List<NewsConfig> list) {
        // Each config is matched by its unique _news_type and rewritten with its list index as
        // _position, so list order becomes display order: a list [FX04, FX02] stores FX04 at 0 and
        // FX02 at 1. A type that has no existing row is not inserted, because update only changes
        // rows that already exist.
        database.beginTransaction();
        int count = -1;
        try {
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                NewsConfig model = list.get(i);
                String[] whereArgs = new String[]{model.getNews_type()};
                values.put("_news_type", model.getNews_type());
                values.put("_name", model.getNews_name());
                values.put("_come_from", model.getNews_come4());
                // A Boolean is bound as 1 or 0, matching the = 1 and = 0 filters in the query
                // methods.
                values.put("_ischecked", model.isChecked());
                values.put("_position", i);
                count = database.update("newsconfig", values, "_news_type=?",
                        whereArgs);
            }
            // An exception in any update skips this call, so endTransaction rolls back every
            // update in the batch.
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
        return count;
    }

    /**
     * Walks the cursor from before its first row and closes it afterwards, so a cursor passed here
     * is used up; a null cursor yields an empty list.
     */
    private ArrayList<NewsConfig> readConfigs(Cursor cursor) {
        ArrayList<NewsConfig> result = new ArrayList<NewsConfig>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                NewsConfig model = new NewsConfig();
                String type = cursor.getString(cursor
                        .getColumnIndex("_news_type"));
                model.setNews_type(type);
                model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                model.setNews_name(cursor.getString(cursor
                        .getColumnIndex("_name")));
                model.setNews_come4(cursor.getString(cursor
                        .getColumnIndex("_come_from")));
                model.setPosition(cursor.getInt(cursor
                        .getColumnIndex("_position")));
                int isCheck = cursor.getInt(cursor
                        .getColumnIndex("_ischecked"));
                // Any positive stored value counts as checked; anything else counts as unchecked.
                if (isCheck > 0) {
                    model.setChecked(true);
                } else {
                    model.setChecked(false);
                }
                result.add(model);
            }
            cursor.close();
        }
        return result;
    }

    public ArrayList<NewsConfig> getCheckedConfigs() {
        return readConfigs(queryCheckedConfigs());
    }

    public ArrayList<NewsConfig> getUncheckedConfigs() {
        return readConfigs(queryUncheckedConfigs());
    }

    /**
     * Rows come back sorted by _position, the order saveConfigs last wrote; whoever calls this
     * directly owns the cursor and must close it.
     */
    public Cursor queryCheckedConfigs() {
        Cursor cursor = null;
        if (database != null) {
            cursor = database.rawQuery(
                    "select * from newsconfig where _ischecked = 1 order by _position; ",
                    null);
        }
        return cursor;
    }

    public Cursor queryUncheckedConfigs() {
        Cursor cursor = null;
        if (database != null) {
            cursor = database.rawQuery(
                    "select * from newsconfig where _ischecked = 0 order by _position; ",
                    null);
        }
        return cursor;
    }


    /**
     * 关闭数据库
     */
    public void close() {
        try {
            // Errors on close are ignored; open() can be called again to get a new handle.
            database.close();
        } catch (Exception e) {
        }
    }


    /**
     * 开启数据库
     */
    public synchronized void open() {
        try {
            // On first use the helper may create or upgrade the file through its onCreate or
            // onUpgrade; if this throws, database keeps its previous value.
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
        }
    }

    public void saveNews(NewsModel model) {
        database.beginTransaction();
        try {
            ContentValues valuesSC = new ContentValues();
            valuesSC.put("NewsID", model.getNews_id());
            valuesSC.put("oid", model.getOid());
            valuesSC.put("pid", model.getPid());
            valuesSC.put("NewsTitle", model.getNews_title());
            valuesSC.put("NewsTime", model.getNews_time());
            valuesSC.put("FirstColImage", model.getNews_image());
            valuesSC.put("COLUMN", model.getNews_column());
            // NewsID is UNIQUE, so saving an id that is already kept makes insert return -1
            // without replacing the row, and the existing entry keeps its older _id and its place
            // in getKeepedNews.
            database.insert("newskeeped", null, valuesSC);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteNews(String nid) {
        String[] selectionArgs = new String[]{nid};
        // Removes the kept row with that NewsID; an unknown id deletes nothing.
        database.delete("newskeeped", "(NewsID = ? )", selectionArgs);
    }

    /**
     * Newest saved first, because queryKeepedNews orders by descending _id and AUTOINCREMENT keeps
     * ids increasing; oid and pid are stored but not read back here.
     */
    public ArrayList<NewsItem> getKeepedNews() {
        ArrayList<NewsItem> result = new ArrayList<NewsItem>();
        Cursor cursor = queryKeepedNews();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                NewsItem item = new NewsItem();
                item.nid = cursor.getString(cursor.getColumnIndex("NewsID"));
                item.title = cursor.getString(cursor.getColumnIndex("NewsTitle"));
                item.publish = cursor.getString(cursor
                        .getColumnIndex("NewsTime"));
                item.picture = cursor.getString(cursor
                        .getColumnIndex("FirstColImage"));
                item.newsColumn = cursor.getString(cursor.getColumnIndex("COLUMN"));
                result.add(item);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Reads only the NewsID column, in table order, without building full NewsItem objects.
     */
    public ArrayList<String> getKeepedNewsIds() {
        ArrayList<String> result = new ArrayList<String>();
        Cursor cursor = queryKeepedIds();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(cursor.getColumnIndex("NewsID")));
            }
            cursor.close();
        }
        return result;
    }

    public Cursor queryKeepedIds() {
        Cursor cursor = null;
        if (database != null) {
            cursor = database.rawQuery("select NewsID from newskeeped ; ",
                    null);
        }
        return cursor;
    }

    public Cursor queryKeepedNews() {
        Cursor cursor = null;
        if (database != null) {
            cursor = database.rawQuery(
                    "select * from newskeeped order by _id desc; ", null);
        }
        return cursor;
    }

}
