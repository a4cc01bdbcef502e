/*
 * Feeds a RecyclerView with a list of NewsItem rows followed by one footer row, and hands all
 * binding to an ItemHolderCallback: getItemCount adds the footer slot, getItemViewType marks the
 * last position as type 1, inflateHolder uses that type to pick the layout, and bindHolder sends
 * type 0 to onBindHolder and type 1 to onRecycleHolder.
 */
package com.zennoza.gold.m137.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.m131.callback.ItemHolderCallback;
import com.zennoza.gold.m131.data.NewsItem;
import com.zennoza.gold.news.holder.NewsViewHolder;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter{


    /**
     * Indexed by view type, so the item layout must stay at index 0 and the footer layout at index
     * 1.
     */
    private int[] layoutIds = new int[]{R.layout.m137industry_news_item, R.layout.m000load_footer_view};
    private Context context;
    private List<NewsItem> items;
    private ItemHolderCallback binder;

    public NewsListAdapter(Context context, List<NewsItem> items, ItemHolderCallback binder) {
        this.context = context;
        this.items = items;
        this.binder = binder;
    }

    public void setItems(List<NewsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer; with 31 rows, position 30 returns 1 and positions 0 to
        // 29 return 0.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NewsViewHolder) holder, position);
    }

    //根据viewType加载对应布局：0为新闻条目，1为底部加载更多
    public NewsViewHolder inflateHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false), viewType);
    }

    public void bindHolder(NewsViewHolder holder, int position) {
        // The holder is cast to NewsViewHolder in onBindViewHolder, so inflateHolder must keep
        // creating that type for both view types.
        switch (getItemViewType(position)) {
            case 0:
                this.binder.onBindHolder(holder, position);
                break;
            case 1:
                this.binder.onRecycleHolder(holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so no footer appears either; otherwise one slot is
        // added for the footer, e.g. 30 items give 31 rows.
        return items == null || items.size() == 0 ? 0 : items.size() + 1;
    }

}
