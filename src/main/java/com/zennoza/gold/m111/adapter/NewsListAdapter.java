/*
 * Drives a news feed RecyclerView whose rows are chosen by adapter position. Positions 0, 1 and 2
 * are fixed banner, grid and ad headers, the last position is a loading footer, and every row
 * between them is a news row styled by its item's style field. Adapter positions index the items
 * list directly, so items 0 to 2 are never drawn as news rows. The view type picks the layout to
 * inflate, header and footer binding is handed to the NewsItemBinder, and news and feature rows
 * are filled here after the binder runs.
 */
package com.zennoza.gold.m111.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.m111.holder.NewsViewHolder;
import com.zennoza.gold.m111.binder.NewsItemBinder;
import com.zennoza.gold.m131.adapter.FeatureAdapter;
import com.zennoza.gold.m131.data.NewsFeature;
import com.zennoza.gold.m131.data.NewsItem;
import com.zennoza.gold.news.image.NewsUrlHelper;

import java.util.List;

/**
 * Only support RecyclerView
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsViewHolder> {

    /**
     * Indexed by view type, so this order must match the numbers returned by getItemViewType.
     */
    private final int[] layoutIds = new int[]{
            R.layout.m111head_slide_img,         // 0
            R.layout.m111head_slide_panel_view,  // 1
            R.layout.m111head_ad,                // 2
            R.layout.m000load_footer_view,       // 3
            R.layout.m131news_list_item1,        // 4
            R.layout.m131news_list_item2,        // 5
            R.layout.m131news_list_item3,        // 6
    };
    /**
     * Parallel arrays: the style at index i selects the view type at the same index, e.g. style
     * "11" gives type 6.
     */
    private String[] styleValues = new String[]{"1", "2", "11"};
    private int[] styleViewTypes = new int[]{4, 5, 6};
    private Context context;
    private NewsItemBinder binder;
    private List<NewsItem> items;
    private NewsItem emptyItem;

    public NewsListAdapter(Context context, List<NewsItem> items, NewsItemBinder newsItemBinder) {
        this.context = context;
        this.binder = newsItemBinder;
        this.items = items;
    }

    public void setItems(List<NewsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            return 1;
        }
        if (position == 2) {
            return 2;
        }
        // Checked after the headers, so when only the three header rows exist no footer appears.
        if (position == getItemCount() - 1) {
            return 3;
        }

        for (int i = 0; i < styleValues.length; i++) {
            if (styleValues[i].equals(items.get(position).style)) {
                return styleViewTypes[i];
            }
        }

        // Unknown or null styles fall back to the plain news row.
        return 4;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public NewsViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false);
        return new NewsViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public void bindItemHolder(NewsViewHolder holder, int position) {

        // The type is recomputed from the position rather than read from the holder, so it has to
        // agree with how this holder was created.
        switch (getItemViewType(position)) {
            case 0:
                binder.bindBanner(holder, position);
                break;
            case 1:
                binder.bindGrid(holder, position);
                break;
            case 2:
                binder.bindAd(holder, position);
                break;
            case 3:
                binder.bindFooter(holder, position);
                break;
            case 4:
            case 5:
                // The binder runs first, and the fields set below then overwrite whatever it wrote
                // to the title, info, time and image.
                binder.bindNewsItem(holder, position);

                holder.titleText.setText(getItem(position).title);
                // Ad entries (nid "0") show their advert text instead of a formatted click count.
                if ("0".equals(getItem(position).nid)) {
                    holder.infoText.setText(getItem(position).advert);
                    holder.timeText.setText(getItem(position).flag);
                } else {
                    holder.infoText.setText(context.getString(R.string.format_browser, getItem(position).clickcount));
                    holder.timeText.setText(getItem(position).flag);
                }

                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Visibility is set in both branches because holders are recycled and would
                // otherwise keep the previous row's state.
                if (!TextUtils.isEmpty(getItem(position).picture)) {
                    if ("2".equals(getItem(position).style)) {
                        NewsUrlHelper.loadImage(context, getItem(position).picture, holder.imageView, R.drawable.m000ht_default_img_big);
                    } else {
                        NewsUrlHelper.loadImage(context, getItem(position).picture, holder.imageView, R.drawable.m000ht_default_img8x5);
                    }
                    holder.imageView.setVisibility(View.VISIBLE);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
                break;
            case 6:
                final NewsFeature newsFeature = items.get(position).newsFeature;
                if (newsFeature != null) {
                    holder.titleText.setText(context.getString(R.string.format_feature, newsFeature.title));

                    // A new horizontal adapter and layout manager are attached on every bind, so a
                    // recycled holder shows this row's feature data.
                    FeatureAdapter featureAdapter = new FeatureAdapter(context, newsFeature.nc, items.get(position).newsFeature.data);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    holder.recyclerView.setLayoutManager(linearLayoutManager);
                    holder.recyclerView.setAdapter(featureAdapter);
                    featureAdapter.notifyDataSetChanged();
                    holder.titleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.openFeature(context, newsFeature.nc, newsFeature.title);
                        }
                    });
                } else {
                    // Clearing the title, adapter and listener keeps a recycled holder from
                    // showing or opening a previous row's feature.
                    holder.titleText.setText(null);
                    holder.recyclerView.setAdapter(null);
                    holder.titleText.setOnClickListener(null);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Fewer than 3 items gives just the three headers. Otherwise one extra row is added for
        // the footer, e.g. 10 items give 11 rows, with news rows at positions 3 to 9 and the
        // footer at 10.
        return items == null || items.size() < 3 ? 3 : items.size() + 1;
    }

    /**
     * return an empty item to avoid null
     */
    public NewsItem getItem(int position) {
        // Out-of-range positions get one lazily created empty item that is shared across calls, so
        // bind code can read fields without null checks.
        NewsItem item;
        if (items != null && items.size() > position) {
            item = items.get(position);
        } else {
            if (emptyItem == null) {
                emptyItem = new NewsItem();
            }
            item = emptyItem;
        }
        return item;
    }
}
