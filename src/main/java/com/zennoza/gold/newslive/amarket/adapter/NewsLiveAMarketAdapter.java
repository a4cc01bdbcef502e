/*
 * Lists NewsLiveItem entries with a footer row after the last one; the last position gets view
 * type 1 and the footer layout, and the others get type 0 and the item layout. Each item row shows
 * its title, its publish time as HH:mm:ss and a playing GIF only when the item's read flag is set.
 * The row is then passed to ItemHolderCallback.onBindHolder, while the footer goes only to
 * onRecycleHolder. Callers either swap the list with a full redraw or swap it and redraw one
 * position.
 */
package com.zennoza.gold.newslive.amarket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m131.callback.ItemHolderCallback;
import com.zennoza.gold.m131.gif.GifView;
import com.zennoza.gold.newslive.amarket.data.NewsLiveResponse;
import com.zennoza.gold.newslive.amarket.holder.NewsLiveViewHolder;

import java.util.List;

/**
 * 刷新资讯适配器
 */
public class NewsLiveAMarketAdapter extends RecyclerView.Adapter<NewsLiveViewHolder> {

    /**
     * Indexed by view type, with 0 for news rows and 1 for the footer, matching getItemViewType.
     */
    private int[] layoutIds = new int[]{
            R.layout.m133news_live_amarket_adapter,
            R.layout.m000load_footer_view,
    };

    private Context context;
    private List<NewsLiveResponse.NewsLiveItem> items;

    private ItemHolderCallback callback;

    public NewsLiveAMarketAdapter(Context context, List<NewsLiveResponse.NewsLiveItem> items, ItemHolderCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    public void setItems(List<NewsLiveResponse.NewsLiveItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * id is an adapter position, not an item id. Only that row is redrawn, so the other rows keep
     * their old content until they are bound again.
     */
    public void setItemsAndNotifyChanged(List<NewsLiveResponse.NewsLiveItem> items,int id) {
        this.items = items;
        notifyItemChanged(id);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items getItemCount is 6, so position 5 is the footer (type 1).
        return position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public NewsLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 创建item
     */
    public NewsLiveViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new NewsLiveViewHolder(LayoutInflater.from(context)
                .inflate(layoutIds[viewType], parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(NewsLiveViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * 绑定数据
     */
    public void bindHolder(NewsLiveViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                // Footer rows go only to the callback; news rows are filled before the callback
                // sees them.
                callback.onRecycleHolder(holder, position);
                break;
            default:
                bindNewsItem(holder, position);
                callback.onBindHolder(holder, position);
                break;
        }
    }

    public void bindNewsItem(NewsLiveViewHolder holder, int position) {
        holder.titleView.setText(getItem(position).getTitle());
        // Surrounding whitespace is trimmed from the publish value before SignUtil.formatTime
        // reduces it to HH:mm:ss.
        holder.timeView.setText(SignUtil.formatTime(getItem(position).getPublish().trim(), "HH:mm:ss"));
        setGifVisible(holder.gifView,getItem(position).getRead());
    }

    /**
     * Holders are reused, so the GIF is set up again each time it is shown. The GONE branch hides
     * a GIF left over from a row that was playing earlier.
     */
    private void setGifVisible(GifView gifView,boolean isVisible){
        if(isVisible){
            gifView.setVisibility(View.VISIBLE);
            gifView.setGifImageType(GifView.GifImageType.COVER);
            // The playing GIF is sized to 18×12 dp in pixels for this screen density.
            gifView.setDisplaySize(DensityUtils.dpToPx(context, 18.0F), DensityUtils.dpToPx(context, 12.0F));
            gifView.setGifImage(R.drawable.m132news_live_playing);
        }else{
            gifView.setVisibility(View.GONE);
        }
    }

    public NewsLiveResponse.NewsLiveItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows and no footer; an empty list gives the footer alone.
        return items == null ? 0 : items.size() + 1;
    }
}
