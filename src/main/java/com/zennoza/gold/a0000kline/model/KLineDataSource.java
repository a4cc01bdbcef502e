/*
 * Fills one list of bars from a K-line answer and clears it at the start of every parse, so it
 * holds only the latest answer. parseData sends text that starts with "{" to the JSON reader and
 * splits any other text into lines.
 */
package com.zennoza.gold.a0000kline.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The bars of a K-line answer, oldest first. The quote server ("hq") answers
 * {"code":"0","data":[{"o","h","l","c","t","v"}]}; the other feeds send one bar per line,
 * "time,open,high,low,close[,volume]" (or "|"-separated), which parseData also reads.
 */
public class KLineDataSource {
    /**
     * getRecords returns this list itself, so a later parse changes the list a caller already
     * holds.
     */
    private final List<CandleRecord> records = new ArrayList<CandleRecord>();

    public List<CandleRecord> getRecords() {
        return records;
    }

    public void parseHqData(String response) {
        records.clear();
        try {
            JSONArray data = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject bar = data.getJSONObject(i);
                CandleRecord record = new CandleRecord();
                record.time = bar.optString("t");
                // A missing price or volume becomes 0, and a missing time becomes an empty string.
                record.open = (float) bar.optDouble("o", 0);
                record.high = (float) bar.optDouble("h", 0);
                record.low = (float) bar.optDouble("l", 0);
                record.close = (float) bar.optDouble("c", 0);
                record.volume = (float) bar.optDouble("v", 0);
                records.add(record);
            }
        } catch (Exception e) {
            // A missing data array or a bad entry leaves the list empty rather than partly filled.
            records.clear();
        }
    }

    public void parseData(String response) {
        if (response.trim().startsWith("{")) {
            parseHqData(response);
            return;
        }
        records.clear();
        // Lines are split on CR, LF or ';' and fields on ',' or '|'. For example,
        // "1500000000,1.0,2.0,0.5,1.5" gives one bar with volume 0.
        for (String line : response.split("[\\r\\n;]+")) {
            String[] v = line.trim().split("[,|]");
            // A line with fewer than five fields, such as a blank line, is skipped; a field that
            // is not a number skips only its own line.
            if (v.length < 5) {
                continue;
            }
            try {
                CandleRecord record = new CandleRecord();
                record.time = v[0].trim();
                record.open = Float.parseFloat(v[1].trim());
                record.high = Float.parseFloat(v[2].trim());
                record.low = Float.parseFloat(v[3].trim());
                record.close = Float.parseFloat(v[4].trim());
                record.volume = v.length > 5 ? Float.parseFloat(v[5].trim()) : 0f;
                records.add(record);
            } catch (NumberFormatException e) {
                // a line that is no bar is skipped
            }
        }
    }
}
