/*
 * Holds the latest price list and a copy of the list before it, both reached through one shared
 * instance. updatePrices copies the current list into the snapshot before storing the new list as
 * given.
 */
package com.zennoza.gold.trading.service;

import com.zennoza.gold.m121.data.PriceData;

import java.util.ArrayList;
import java.util.List;

public class PriceCache {

    /// Singleton
    private static PriceCache instance = null;
    private PriceCache() {

    }
    public static synchronized PriceCache getInstance() {
        if (instance == null) {
            synchronized (PriceCache.class) {
                if (instance == null) {
                    instance = new PriceCache();
                }
            }
        }
        return instance;
    }

    /// Cache the latest prices
    List<PriceData> prices;

    /// Cache the previous prices
    List<PriceData> previousPrices;

    public void updatePrices(List<PriceData> datas) {
        //保存上一个即时报价列表的快照
        snapshotPrices(prices);

        //刷新当前报价缓存
        prices = datas;
    }

    public List<PriceData> getPrices() {
        return prices;
    }

    public List<PriceData> getPreviousPrices() {
        return previousPrices;
    }

    /// Save prices snapshot
    public void snapshotPrices(List<PriceData> datas) {
        // A null or empty list leaves the earlier snapshot unchanged. Otherwise the snapshot list
        // is reused and refilled item by item; for example, 3 current prices give a 3-item
        // snapshot.
        if (datas != null && datas.size() > 0) {
            if (previousPrices == null) {
                previousPrices = new ArrayList<>();
            } else {
                previousPrices.clear();
            }
            for (int i = 0; i < datas.size(); i++) {
                previousPrices.add(datas.get(i));
            }
        }
    }
}
