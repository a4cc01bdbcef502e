package com.zennoza.gold.core.util;

import com.google.gson.Gson;
import com.zennoza.gold.m132.data.NewsLive;

/**
 * Reads one 7x24 news item pushed over UDP: a JSON object with the same fields as the kx list.
 */
public class NewsLiveParser {
    private final Gson gson = new Gson();

    /**
     * The item, marked as a UDP item, or null when the text is not such an object.
     */
    public NewsLive parse(String json) {
        try {
            NewsLive item = gson.fromJson(json, NewsLive.class);
            if (item != null) {
                item.setUdpFlag(true);
            }
            return item;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
