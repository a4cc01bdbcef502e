package com.zennoza.gold.trading.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Connection of the old trading screens to the trade server of one market: the product config,
 * the session heartbeat and the trade history, as text with one "|"-joined record per line.
 * Calls block; run them off the main thread.
 */
public class TradeConnection {
    private static final String SERVER = "http://tradeapi.example:8086";

    private final String marketCode;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    public TradeConnection(Context context, String marketCode) {
        this.marketCode = marketCode == null ? "" : marketCode;
    }

    /**
     * The config lines of the market's products; null when the server cannot be reached.
     */
    public ArrayList<String> getConfig() {
        return lines(get("/getconfig.aspx?marketcode=" + marketCode));
    }

    /**
     * Keeps the session alive. Returns the server's answer ("-1019" when the session ended),
     * "Exception" when the server cannot be reached.
     */
    public String sendHeartbeat(String username, String token) {
        String body = get("/heartbeat.aspx?marketcode=" + marketCode + "&userid=" + username + "&token=" + token);
        return body == null ? "Exception" : body.trim();
    }

    /**
     * The user's closed trades of one day ("yyyy-MM-dd"; empty or null for today); null when the
     * server cannot be reached.
     */
    public ArrayList<String> getHistory(String username, String date) {
        return lines(get("/gethistory.aspx?marketcode=" + marketCode + "&userid=" + username
                + "&date=" + (date == null ? "" : date)));
    }

    private String get(String path) {
        try {
            Response response = client.newCall(new Request.Builder().url(SERVER + path).build()).execute();
            try {
                return response.isSuccessful() ? response.body().string() : null;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static ArrayList<String> lines(String body) {
        if (body == null) {
            return null;
        }
        ArrayList<String> lines = new ArrayList<String>();
        for (String line : body.split("\r?\n")) {
            if (line.trim().length() > 0) {
                lines.add(line.trim());
            }
        }
        return lines;
    }
}
