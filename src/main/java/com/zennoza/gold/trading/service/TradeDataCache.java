/*
 * Holds the user's trade info and three order lists (open, pending, closed) in one shared
 * instance, filled from server text. Each load method parses a body into a new list that replaces
 * the old one. Each getter creates an empty list on first use, so callers never receive null.
 * clear empties and drops everything.
 */
package com.zennoza.gold.trading.service;

import android.text.TextUtils;

import com.zennoza.gold.trading.order.TradeInfo;
import com.zennoza.gold.trading.order.UserOrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单及交易数据
 * Manage user orders and trade info
 *
 */
public class TradeDataCache {

    static public TradeDataCache instance = null;

    private TradeInfo tradeInfo;
    private List<UserOrderItem> openOrders;
    private List<UserOrderItem> pendingOrders;
    private List<UserOrderItem> closedOrders;

    public synchronized static TradeDataCache getInstance() {
        if (TradeDataCache.instance == null) {
            synchronized (TradeDataCache.class) {
                if (instance == null) {
                    instance = new TradeDataCache();
                }
            }
        }
        return instance;
    }

    /**
     * Lists are emptied before being dropped, so a list a caller got earlier from a getter also
     * becomes empty.
     */
    public void clear() {
        tradeInfo = null;
        if (openOrders != null) {
            openOrders.clear();
            openOrders = null;
        }
        if (pendingOrders != null) {
            pendingOrders.clear();
            pendingOrders = null;
        }
        if (closedOrders != null) {
            closedOrders.clear();
            closedOrders = null;
        }
    }

    /// TradeInfo
    public TradeInfo getTradeInfo() {
        return tradeInfo;
    }

    /**
     * The new TradeInfo is parsed completely before it replaces the old one, so getTradeInfo never
     * returns a half-filled object.
     */
    public void initTradeInfo(String body) {
        TradeInfo info = new TradeInfo();
        info.parse(body);
        tradeInfo = info;
    }

    /// User orders
    public List<UserOrderItem> getOpenOrders() {
        if (openOrders == null) {
            openOrders = new ArrayList<UserOrderItem>();
        }
        return openOrders;
    }
    /**
     * With an empty body the old list stays, or an empty list is created. Otherwise the result of
     * parseOrders replaces the list instead of being merged into it.
     */
    public void loadOpenOrders(String body) {
        if (openOrders == null) {
            openOrders = new ArrayList<UserOrderItem>();
        }
        if (!TextUtils.isEmpty(body)) {
            openOrders = parseOrders("1", body);
        }
    }

    public List<UserOrderItem> getPendingOrders() {
        if (pendingOrders == null) {
            pendingOrders = new ArrayList<UserOrderItem>();
        }
        return pendingOrders;
    }
    public void loadPendingOrders(String body) {
        if (pendingOrders == null) {
            pendingOrders = new ArrayList<UserOrderItem>();
        }
        if (!TextUtils.isEmpty(body)) {
            pendingOrders = parseOrders("2", body);
        }
    }

    public List<UserOrderItem> getClosedOrders() {
        if (closedOrders == null) {
            closedOrders = new ArrayList<UserOrderItem>();
        }
        return closedOrders;
    }
    public void loadClosedOrders(String body) {
        if (closedOrders == null) {
            closedOrders = new ArrayList<UserOrderItem>();
        }
        if (!TextUtils.isEmpty(body)) {
            closedOrders = (parseOrders("3", body));
        }
    }

    /**
     * Splits the body into CRLF-separated lines and makes one order per line whose first "|" sits
     * after position 0. Lines with no "|", starting with "|", or blank are skipped, so
     * "a|b\r\n\r\n|c" gives one order. The type code ("1", "2" or "3") is passed to each order.
     */
    public synchronized List<UserOrderItem> parseOrders(String type, String body) {
        List<UserOrderItem> result = new ArrayList<UserOrderItem>();
        if (!TextUtils.isEmpty(body)) {
            //每行一条订单
            String[] items = body.split("\\r\\n");
            for (String item : items) {
                //只处理包含分隔符的行
                if (item.indexOf("|") > 0) {
                    UserOrderItem order = createOrder(type, item);
                    result.add(order);
                }
            }
        }
        return result;
    }

    /**
     * UserOrderItem.applyByType reads the fields of one line according to the type code.
     */
    public synchronized UserOrderItem createOrder(final String type, final String data) {
        UserOrderItem order = new UserOrderItem();
        order.applyByType(type, data);
        return order;
    }

}
