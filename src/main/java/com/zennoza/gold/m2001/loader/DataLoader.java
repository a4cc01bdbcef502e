package com.zennoza.gold.m2001.loader;

import android.content.Context;

import com.google.gson.Gson;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.a1006.util.JsonParser;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.m121.data.HQ_NET;
import com.zennoza.gold.m2001.data.OrderRecord;
import com.zennoza.gold.m2001.data.QuoteBundle;
import com.zennoza.gold.m2001.data.TempMap;
import com.zennoza.gold.market.data.Candle;
import com.zennoza.gold.mxxxx.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Data of the K-line game. A game is a stretch of real bars of one product from the quote
 * server's kline.php; the community (board comments, leaderboard, players' pages and games) is
 * the game server's (GAME_URL), whose answers are TempMap JSON. Calls block; run them off the
 * main thread. Failed requests give null.
 */
public class DataLoader {
    private static final String GAME_URL = "https://data.example/appapi/17/kgame/";
    private static final String[][] PRODUCTS = {
            {"WGJS", "XAU", "现货黄金"}, {"WGJS", "XAG", "现货白银"}, {"WH", "EURUSD", "欧元美元"}, {"WH", "USDJPY", "美元日元"}};
    private static final String[] PERIODS = {"min15", "min30", "hr4", "day", "week"};

    private final Context context;
    private final Random random = new Random();

    public DataLoader(Context context) {
        this.context = context;
    }

    /**
     * A new game: bars of a random product and period (the period named by the last call to
     * setPeriod, if any), oldest first.
     */
    public QuoteBundle loadQuoteBundle() {
        String[] product = PRODUCTS[random.nextInt(PRODUCTS.length)];
        String period = nextPeriod != null ? nextPeriod : PERIODS[random.nextInt(PERIODS.length)];
        String time = ApiUtil.getTime(context);
        String url = HQ_NET.getUrlMarketKline(HQ_NET.getDomain("hq"), product[0], product[1], period, time,
                HQ_NET.getKey(product[0] + product[1] + period + time));
        List<Candle> candles = new JsonParser().loadKline(url);
        if (candles == null || candles.isEmpty()) {
            return null;
        }
        List<OrderRecord> bars = new ArrayList<OrderRecord>();
        for (Candle candle : candles) {
            OrderRecord bar = new OrderRecord();
            bar.time = candle.getTime();
            bar.open = toFloat(candle.getOpen());
            bar.high = toFloat(candle.getHigh());
            bar.low = toFloat(candle.getLow());
            bar.close = toFloat(candle.getClose());
            bars.add(bar);
        }
        String name = context.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).getString("name", "");
        QuoteBundle.QuoteInfo info = new QuoteBundle.QuoteInfo(name, product[1], bars.get(0).time,
                bars.get(bars.size() - 1).time, period, product[2]);
        return new QuoteBundle(bars, info);
    }

    private String nextPeriod;

    /**
     * The period of the next game (min15 … day); null for a random one.
     */
    public void setPeriod(String period) {
        this.nextPeriod = period;
    }

    public TempMap loadPublicComments(int page) {
        return get("comments.php?page=" + page);
    }

    public TempMap searchComments(String keyword) {
        try {
            return get("comments.php?page=0&keyword=" + java.net.URLEncoder.encode(keyword, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Leaderboard of one tab (0 day, 1 week, 2 month, 3 all time).
     */
    public TempMap loadTop10(int tab) {
        return get("top10.php?type=" + tab);
    }

    public TempMap loadUserInfo(String userId) {
        return get("user.php?user_id=" + userId);
    }

    public TempMap loadPlayRecords(String userId, int page) {
        return get("records.php?user_id=" + userId + "&page=" + page);
    }

    public TempMap loadPersonalComments(String userId, int page) {
        return get("user_comments.php?user_id=" + userId + "&page=" + page);
    }

    /**
     * Posts a comment on a player's page; true when the server took it.
     */
    public boolean postComment(String userId, String content) {
        return post("user_comment.php", "user_id", userId, "content", content);
    }

    /**
     * Saves the result of a finished game; true when the server took it.
     */
    public boolean saveRecord(String code, String period, String profit) {
        return post("record.php", "code", code, "period", period, "profit", profit);
    }

    private TempMap get(String page) {
        String time = ApiUtil.getTime(context);
        String body = NetworkUtils.request(GAME_URL + page + "&s=YOUR_API_KEY&uid=" + DeviceUtils.getUserId(context)
                + "&time=" + time + "&key=" + ApiUtil.sign(time));
        try {
            return body == null ? null : new Gson().fromJson(body, TempMap.class);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean post(String page, String... nameValues) {
        String time = ApiUtil.getTime(context);
        FormBody.Builder form = new FormBody.Builder().add("s", "YOUR_API_KEY")
                .add("uid", DeviceUtils.getUserId(context)).add("time", time).add("key", ApiUtil.sign(time));
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            form.add(nameValues[i], nameValues[i + 1] == null ? "" : nameValues[i + 1]);
        }
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(GAME_URL + page)
                    .post(form.build()).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    return false;
                }
                TempMap result = new Gson().fromJson(response.body().string(), TempMap.class);
                return result != null && result.getCode() == 0;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return false;
        }
    }

    private static float toFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0f;
        }
    }
}
