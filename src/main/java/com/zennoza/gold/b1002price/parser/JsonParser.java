package com.zennoza.gold.b1002price.parser;

import com.zennoza.gold.b1002price.data.KData;
import com.zennoza.gold.core.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Chart bars of the older price screens: a time line (time.php) or K-line (kline.php) address
 * answers {"code":"0","data":[...]} with bars "o", "h", "l", "c", "t" (Unix seconds) and "v"
 * (volume). Each bar gets its "yyyy-MM-dd HH:mm" date (GMT+8) and the running average of the
 * closes. Loading blocks: run it off the main thread. Null when there are no bars.
 */
public class JsonParser {

    public List<KData> parse(String url) {
        String body = NetworkUtils.request(url);
        if (body == null) {
            return null;
        }
        try {
            JSONArray data = new JSONObject(body).getJSONArray("data");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            List<KData> bars = new ArrayList<KData>();
            float sum = 0;
            for (int i = 0; i < data.length(); i++) {
                JSONObject bar = data.optJSONObject(i);
                if (bar == null) {
                    continue;
                }
                KData k = new KData();
                k.setK_open(bar.optString("o"));
                k.setK_high(bar.optString("h"));
                k.setK_low(bar.optString("l"));
                k.setK_close(bar.optString("c"));
                k.setK_volume(bar.optString("v", "0"));
                k.setK_timeLong(bar.optString("t"));
                try {
                    k.setK_date(format.format(new Date(Long.parseLong(k.getK_timeLong()) * 1000L)));
                    sum += Float.parseFloat(k.getK_close());
                } catch (Exception e) {
                    k.setK_date(k.getK_timeLong());
                }
                k.setK_average(String.valueOf(sum / (bars.size() + 1)));
                bars.add(k);
            }
            return bars.isEmpty() ? null : bars;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The bars of a K-line address.
     */
    public List<KData> getKlineList(String url) {
        return parse(url);
    }
}
