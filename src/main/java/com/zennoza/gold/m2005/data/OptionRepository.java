package com.zennoza.gold.m2005.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m2005.model.OrderRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The practice account of the up/down option game, kept on the device ("m2005_account"): its
 * name, the balance (10000 dollars at start) and the orders. Also the expiry times that can be
 * chosen: every quarter hour from the first one at least 15 minutes away, for the next 6 hours.
 * Times are unix seconds shown in GMT+8.
 */
public class OptionRepository {
    private static final long QUARTER = 15 * 60;
    private static final long WINDOW = 6 * 60 * 60;

    private final Context context;

    public OptionRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("m2005_account", Context.MODE_PRIVATE);
    }

    public String formatTime(String seconds, String pattern) {
        return SignUtil.formatTime(seconds, pattern);
    }

    /**
     * The first expiry: the quarter hour after the next one.
     */
    public long getStartTime(String systemTime) {
        long now = parse(systemTime);
        return (now / QUARTER + 2) * QUARTER;
    }

    public long getEndTime(String systemTime) {
        return getStartTime(systemTime) + WINDOW;
    }

    /**
     * The account name: the logged-in user's name, else "模拟账户".
     */
    public CharSequence getAccountName() {
        String name = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).getString("name", "");
        return name.length() > 0 ? name : "模拟账户";
    }

    public String getBalance() {
        return prefs().getString("balance", "10000");
    }

    /**
     * Books an order: its amount leaves the balance. False when the balance is too small.
     */
    public synchronized boolean addOrder(OrderRequest order) {
        float balance = Float.parseFloat(getBalance());
        float amount = Float.parseFloat(order.getAmount());
        if (amount > balance) {
            return false;
        }
        try {
            JSONArray orders = new JSONArray(prefs().getString("orders", "[]"));
            JSONObject item = new JSONObject();
            item.put("code", order.getCode());
            item.put("name", order.getName());
            item.put("direction", order.getDirection());
            item.put("expire", order.getExpireTime());
            item.put("price", order.getPrice());
            item.put("amount", order.getAmount());
            item.put("payout", order.getPayout());
            orders.put(item);
            prefs().edit().putString("orders", orders.toString())
                    .putString("balance", String.valueOf(balance - amount)).commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The booked orders, open ones (expiry still ahead) or finished ones, as display lines.
     */
    public List<String> getOrders(boolean open, long now) {
        List<String> lines = new ArrayList<String>();
        try {
            JSONArray orders = new JSONArray(prefs().getString("orders", "[]"));
            for (int i = orders.length() - 1; i >= 0; i--) {
                JSONObject item = orders.getJSONObject(i);
                boolean running = parse(item.optString("expire")) > now;
                if (running == open) {
                    lines.add(item.optString("name") + (item.optInt("direction") == 1 ? " 买涨 " : " 买跌 ")
                            + "$" + item.optString("amount") + "  @" + item.optString("price")
                            + "  到期 " + formatTime(item.optString("expire"), "MM-dd HH:mm"));
                }
            }
        } catch (Exception e) {
            // an unreadable order list shows as empty
        }
        return lines;
    }

    private static long parse(String seconds) {
        try {
            return Long.parseLong(seconds.trim());
        } catch (Exception e) {
            return System.currentTimeMillis() / 1000L;
        }
    }
}
