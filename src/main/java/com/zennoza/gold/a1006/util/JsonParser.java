package com.zennoza.gold.a1006.util;

import com.zennoza.gold.a0000.util.PriceCallback;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.market.data.Candle;
import com.zennoza.gold.market.data.PriceData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a quote address of the oldest price screens and parses the answer
 * {"code":"0","data":[...]}. Quotes carry "e" exchange, "d" code, "name", "decimal", "o", "h",
 * "l", "c" (price), "p" (previous close), "t" (unix seconds); bars of time.php and kline.php
 * carry "o", "h", "l", "c", "t". The calls block (run them off the main thread) and give null
 * when the request or the parsing fails.
 */
public class JsonParser {
    private final PriceCallback format = new PriceCallback();

    /**
     * The bars of a time line (time.php): price and close are the bar's close, timeText its
     * "HH:mm".
     */
    public List<Candle> parseCandles(String url) {
        List<Candle> candles = bars(url);
        if (candles != null) {
            for (Candle candle : candles) {
                candle.setTimeText(format.formatTime(candle.getTime()));
            }
        }
        return candles;
    }

    /**
     * The bars of a K-line (kline.php), with their "yyyy-MM-dd" date.
     */
    public List<Candle> loadKline(String url) {
        List<Candle> candles = bars(url);
        if (candles != null) {
            for (Candle candle : candles) {
                candle.setDate(format.formatDate(candle.getTime()));
            }
        }
        return candles;
    }

    /**
     * The quotes of a custom.php or list.php address.
     */
    public List<PriceData> parse(String url) {
        JSONArray data = data(url);
        if (data == null) {
            return null;
        }
        List<PriceData> quotes = new ArrayList<PriceData>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject q = data.optJSONObject(i);
            if (q != null) {
                quotes.add(quote(q));
            }
        }
        return quotes;
    }

    public List<PriceData> parseQuotes(String url) {
        return parse(url);
    }

    public List<PriceData> parseQuoteList(String url) {
        return parse(url);
    }

    private PriceData quote(JSONObject q) {
        PriceData data = new PriceData();
        data.setExchange(q.optString("e"));
        data.setCode(q.optString("d"));
        data.setName(q.optString("name"));
        data.setDecimal(q.optString("decimal"));
        data.setOpen(q.optString("o"));
        data.setHigh(q.optString("h"));
        data.setLow(q.optString("l"));
        data.setPrice(q.optString("c"));
        data.setLast(q.optString("c"));
        data.setClose(q.optString("c"));
        data.setLastClose(q.optString("p"));
        data.setTime(q.optString("t"));
        data.setVolume(q.optString("v", "0"));
        float lastClose = format.toFloat(data.getLastClose());
        float change = format.toFloat(data.getPrice()) - lastClose;
        data.setChange(String.valueOf(change));
        data.setChangeRate(String.valueOf(lastClose != 0 ? change / lastClose * 100 : 0));
        return data;
    }

    private List<Candle> bars(String url) {
        JSONArray data = data(url);
        if (data == null) {
            return null;
        }
        List<Candle> candles = new ArrayList<Candle>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject bar = data.optJSONObject(i);
            if (bar == null) {
                continue;
            }
            Candle candle = new Candle();
            candle.setOpen(bar.optString("o"));
            candle.setHigh(bar.optString("h"));
            candle.setLow(bar.optString("l"));
            candle.setClose(bar.optString("c"));
            candle.setPrice(bar.optString("c"));
            candle.setVolume(bar.optString("v", "0"));
            candle.setTime(bar.optString("t"));
            candles.add(candle);
        }
        return candles;
    }

    private static JSONArray data(String url) {
        String body = NetworkUtils.request(url);
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body).getJSONArray("data");
        } catch (Exception e) {
            return null;
        }
    }
}
