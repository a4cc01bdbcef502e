package com.zennoza.gold.b1000tab.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Rows and times for the B1001 comment dialog (Dialogs.dialog4b1001Comment).
 */
public class DataUtils {

    /**
     * Formats time * unit milliseconds with the pattern; unit 1 takes milliseconds, 1000 seconds.
     */
    public static String formatTime(long time, String pattern, int unit) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time * unit));
    }

    /**
     * count comment rows with the keys the dialog's adapter reads; the numbers are random below
     * maxNumber, the titles count up from 1.
     */
    public static List<Map<String, String>> createListData(int count, int maxNumber) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            int number = random.nextInt(maxNumber) + 1;
            Map<String, String> map = new HashMap<String, String>();
            map.put("time", formatTime(System.currentTimeMillis(), "HH:mm:ss", 1));
            map.put("title", String.valueOf(i + 1));
            map.put("number", String.valueOf(number));
            map.put("numberTime", String.valueOf(number));
            map.put("randomNum", String.valueOf(random.nextInt(maxNumber) + 1));
            map.put("percent", String.format(Locale.US, "%.2f%%", number / 10f));
            map.put("news4priceGood", "人民币");
            map.put("news4priceBad", "美元");
            list.add(map);
        }
        return list;
    }
}
