package com.zennoza.gold.a1004.db;

import android.content.Context;
import android.database.Cursor;

import com.zennoza.gold.a1004.bean.FavoriteItem;
import com.zennoza.gold.m123.db.CustomPriceDao;
import com.zennoza.gold.price.model.CustomPrice;

import java.util.ArrayList;

/**
 * The watchlist of a page flag ("hq", "flag_yb", ...): the current program's watchlist store
 * (customprice.db), under the names the oldest screens use.
 */
public class FavoriteStore extends CustomPriceDao {

    public FavoriteStore(Context context, String flag) {
        super(context, flag == null ? "hq" : flag);
    }

    public void add(FavoriteItem item) {
        insert(item);
    }

    public boolean contains(String code) {
        return exists(code);
    }

    public void delete(String code) {
        deleteByCode(code);
    }

    public int getCount() {
        return count();
    }

    /**
     * The watchlist in its order.
     */
    public ArrayList<FavoriteItem> getItems() {
        ArrayList<FavoriteItem> items = new ArrayList<FavoriteItem>();
        for (CustomPrice price : getAll()) {
            FavoriteItem item = new FavoriteItem();
            item.setCode(price.getCode());
            item.setName(price.getCodeName());
            item.setClassId(price.getExchange());
            item.setPosition(price.getPosition());
            items.add(item);
        }
        return items;
    }

    /**
     * Rewrites the rows of a query (queryAll) in their order with positions 0, 1, … and closes the
     * cursor; used after a removal to close the gap.
     */
    public void saveAll(Cursor cursor) {
        ArrayList<CustomPrice> list = new ArrayList<CustomPrice>();
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                CustomPrice price = new CustomPrice();
                price.setCode(cursor.getString(cursor.getColumnIndex("code")));
                price.setCodeName(cursor.getString(cursor.getColumnIndex("codename")));
                price.setExchange(cursor.getString(cursor.getColumnIndex("ex")));
                list.add(price);
            }
        } finally {
            cursor.close();
        }
        replaceAll(list);
    }
}
