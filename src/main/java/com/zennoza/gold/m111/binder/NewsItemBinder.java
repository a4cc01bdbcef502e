/*
 * Declares the callbacks NewsListAdapter uses to bind the banner, grid, ad and footer rows, and to
 * prepare each news row before the adapter fills its common fields.
 */
package com.zennoza.gold.m111.binder;

import com.zennoza.gold.m111.holder.NewsViewHolder;

public interface NewsItemBinder {

    void bindBanner(NewsViewHolder holder, int position);

    void bindGrid(NewsViewHolder holder, int position);

    void bindAd(NewsViewHolder holder, int position);

    void bindNewsItem(NewsViewHolder holder, int position);

    void bindFooter(NewsViewHolder holder, int position);
}
