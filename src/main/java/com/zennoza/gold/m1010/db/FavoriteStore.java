package com.zennoza.gold.m1010.db;

import android.content.Context;

import com.zennoza.gold.m131.data.NewsConfig;
import com.zennoza.gold.m131.database.NewsDao;

import java.util.ArrayList;

/**
 * The news database of a column ("1" news, "101" industry, "news_column_magzine" magazines):
 * the chosen and the other channels, and the kept (favourite) articles. It is the current
 * program's NewsDao, under the names the oldest screens use.
 */
public class FavoriteStore extends NewsDao {

    public FavoriteStore(Context context, String column) {
        super(context, column);
    }

    public ArrayList<NewsConfig> getSelected() {
        return getCheckedConfigs();
    }

    public ArrayList<NewsConfig> getUnselected() {
        return getUncheckedConfigs();
    }

    /**
     * Saves every channel with its checked state and order.
     */
    public void save(ArrayList<NewsConfig> channels) {
        for (int i = 0; i < channels.size(); i++) {
            channels.get(i).setPosition(i);
        }
        saveConfigs(channels);
    }

    public void addFavorite(com.zennoza.gold.m131.data.NewsModel news) {
        saveNews(news);
    }

    public void deleteFavorite(String newsId) {
        deleteNews(newsId);
    }

    public void removeFavorite(String newsId) {
        deleteNews(newsId);
    }

    public ArrayList<String> getFavoriteIds() {
        return getKeepedNewsIds();
    }
}
