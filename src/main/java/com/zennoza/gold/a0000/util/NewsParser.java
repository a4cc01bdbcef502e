package com.zennoza.gold.a0000.util;

import com.zennoza.gold.m1005.model.NewsItem;
import com.google.gson.Gson;

/**
 * Turns a pushed live news item ("{...}") into a NewsItem.
 */
public class NewsParser {

    public NewsItem parseNews(String push) {
        return new Gson().fromJson(push, NewsItem.class);
    }
}
