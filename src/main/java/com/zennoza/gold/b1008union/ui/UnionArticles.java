package com.zennoza.gold.b1008union.ui;

import android.content.Context;
import android.content.Intent;

import com.zennoza.gold.b1001scroll.ui.NewsDetailA;

/**
 * Opens a union (author) article in the news detail screen, as a "union_new" item with its author.
 */
class UnionArticles {
    static void open(Context context, String id, String title, String authorId, String authorName) {
        Intent intent = new Intent(context, NewsDetailA.class);
        intent.putExtra("info_news_id", id);
        intent.putExtra("info_id", "union_new");
        intent.putExtra("info_news_title", title);
        intent.putExtra("info_news_author_id", authorId);
        intent.putExtra("info_news_author_name", authorName);
        context.startActivity(intent);
    }
}
