package com.zennoza.gold.b1002price.util;

import android.content.Context;

import com.zennoza.gold.b1002price.data.B1002Const;
import com.zennoza.gold.b1002price.data.PriceData;
import com.zennoza.gold.core.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Quotes of the older price lists. A quote address (custom.php, list.php) answers
 * {"code":"0","data":[...]}; each quote carries "e" exchange, "d" code, "name", "decimal", "o",
 * "h", "l", "c" (last), "p" (previous close), "t" (Unix seconds) and the chart's "start",
 * "middle", "end" and "draw". Change, rate and the colour indexes (0 up, 1 down, 2 flat, against
 * the previous close) are worked out here. Loading blocks: run it off the main thread.
 */
public class JsonParser {

    /**
     * The quotes of the address; an empty list when it cannot be loaded.
     */
    public List<PriceData> parse(String url) {
        return parsePriceList(NetworkUtils.request(url));
    }

    public List<PriceData> parse(Context context, String url) {
        return parse(url);
    }

    /**
     * The quotes of the address, or null when there are none.
     */
    public List<PriceData> getPriceList(String url) {
        List<PriceData> quotes = parse(url);
        return quotes.isEmpty() ? null : quotes;
    }

    /**
     * The quotes of an answer already loaded (as kept for the widget); empty when it is not one.
     */
    public List<PriceData> parsePriceList(String json) {
        ArrayList<PriceData> quotes = new ArrayList<PriceData>();
        if (json == null) {
            return quotes;
        }
        try {
            JSONArray data = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject q = data.optJSONObject(i);
                if (q != null) {
                    quotes.add(quote(q));
                }
            }
        } catch (Exception e) {
            quotes.clear();
        }
        return quotes;
    }

    private static float toFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private static int direction(float value, float reference) {
        return value > reference ? 0 : value < reference ? 1 : 2;
    }

    static PriceData quote(JSONObject q) {
        PriceData data = new PriceData();
        data.setPrice_excode(q.optString("e"));
        data.setPrice_code(q.optString("d"));
        data.setPrice_name(q.optString("name"));
        data.setPrice_Decimal(q.optString("decimal", "2"));
        data.setPrice_open(q.optString("o"));
        data.setPrice_high(q.optString("h"));
        data.setPrice_low(q.optString("l"));
        data.setPrice_last(q.optString("c"));
        data.setPrice_close(q.optString("c"));
        data.setPrice_lastclose(q.optString("p"));
        data.setPrice_quotetime(q.optString("t"));
        data.setPrice_volume(q.optString("v", "0"));
        data.setP_start(q.optString("start"));
        data.setP_middle(q.optString("middle"));
        data.setP_end(q.optString("end"));
        data.setP_draw(q.optString("draw"));
        float lastClose = toFloat(data.getPrice_lastclose());
        float last = toFloat(data.getPrice_last());
        float updown = last - lastClose;
        data.setPrice_updown(B1002Const.df4.format(updown));
        data.setPrice_updownrate(B1002Const.df2.format(lastClose != 0 ? updown / lastClose * 100 : 0));
        int trend = direction(last, lastClose);
        data.setUpdown_textcolor(trend);
        data.setUpdown_bgcolor(trend);
        data.setUpdownrate_textcolor(trend);
        data.setUpdownrate_bgcolor(trend);
        data.setLast_textcolor(trend);
        data.setLast_bgcolor(trend);
        int open = direction(toFloat(data.getPrice_open()), lastClose);
        data.setOpen_textcolor(open);
        data.setOpen_bgcolor(open);
        int high = direction(toFloat(data.getPrice_high()), lastClose);
        data.setHigh_textcolor(high);
        data.setHigh_bgcolor(high);
        int low = direction(toFloat(data.getPrice_low()), lastClose);
        data.setLow_textcolor(low);
        data.setLow_bgcolor(low);
        data.setLastclose_textcolor(2);
        data.setLastclose_bgcolor(2);
        return data;
    }
}
