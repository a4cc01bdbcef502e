/*
 * Handles taps on the live news list: a position past the loaded items loads the page after
 * fragment.pageId, while any other position marks its item read, redraws the list and opens its
 * detail.
 */
package com.zennoza.gold.m1005.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zennoza.gold.m1005.model.NewsItem;

/**
 * A news item is marked read and opens its detail; the footer loads the next page.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final FreshNewsf fragment;

    ItemClickListener(FreshNewsf fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With 20 loaded items, position 20 or more is the load more row.
        if (position >= fragment.news.size()) {
            fragment.loadNews(fragment.pageId);
            return;
        }
        NewsItem item = fragment.news.get(position);
        fragment.markRead(item.getId());
        // Also set in memory so the adapter greys the title at once.
        item.setReadState(1);
        fragment.refreshAdapter();
        fragment.openNewsDetail(item.getId(), item.getTitle(), item.getTime(), "");
    }
}
