package com.zennoza.gold.a0000.tools;

import com.zennoza.gold.b1001scroll.data.ScrollNews;
import com.google.gson.Gson;

/**
 * Turns pushed JSON text into model objects.
 */
public class Str2Obj {

    /**
     * One scrolling news push ("{...}") as ScrollNews; Gson throws on malformed text.
     */
    public ScrollNews getPushScrollNews4Str(String push) {
        return new Gson().fromJson(push, ScrollNews.class);
    }
}
