/*
 * Backs a RecyclerView of feature articles that ends with one footer row. When the list is
 * non-empty, getItemCount adds one slot, and getItemViewType gives that last slot type 0 (footer)
 * and every other slot type 1. The view type indexes itemLayouts, and both types share
 * NewsFooterViewHolder. updateData swaps in a new list and the reference time used to format
 * publish times. setFooterText rebinds only the footer. Clicking an article opens an advert link
 * when its nid is "0", and the news detail screen otherwise.
 */
package com.zennoza.gold.featurenews.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.m111.holder.NewsFooterViewHolder;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.zennoza.gold.m138.data.FeatureItem;

import java.util.List;

public class FeatureAdapter extends RecyclerView.Adapter {

    private List<FeatureItem> items;
    /**
     * Stays -1 until updateData is called, and is passed to SignUtil.formatPublishTime as the
     * reference time for every row.
     */
    private long lastTimestamp = -1;
    private String footerText = "加载更多...";
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds every holder this adapter uses.
        bindHolder((NewsFooterViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    /**
     * Indexed by view type: 0 is the footer layout and 1 the article layout, so it must stay in
     * step with getItemViewType.
     */
    private int itemLayouts[] = {R.layout.m000load_footer_view, R.layout.m131news_list_item1};

    private String featureNc;

    public FeatureAdapter(Context ctx,String nc,List<FeatureItem> items) {
        this.context = ctx;
        this.items = items;
        this.featureNc = nc;
        notifyDataSetChanged();
    }

    public void updateData(long lasttime,List<FeatureItem> items) {
        this.lastTimestamp = lasttime;
        this.items = items;
        notifyDataSetChanged();
    }

    public void setFooterText(String newText) {
        footerText = newText;
        // The footer is always the last position, so only that row needs rebinding.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items the count is 6, so position 5 is the footer (type 0) and positions 0 to 4
        // are articles (type 1).
        if(position == getItemCount() - 1)
            return 0;
        else
            return 1;
    }

    public NewsFooterViewHolder createHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(itemLayouts[viewType], parent, false);
        NewsFooterViewHolder holder = new NewsFooterViewHolder(itemView, viewType);

        return holder;
    }

    public void bindHolder(NewsFooterViewHolder holder, final int position) {

        if(getItemViewType(position) == 0) {

            // The all-loaded text hides the spinner and makes the row unclickable. Any other text,
            // such as the loading or retry text, shows the spinner and enables clicks.
            if("已全部加载完！".equals(footerText)) {
                holder.moreProgress.setVisibility(View.GONE);
                holder.itemView.setClickable(false);
            }else {
                holder.moreProgress.setVisibility(View.VISIBLE);
                holder.itemView.setClickable(true);
            }

            if(TextUtils.isEmpty(footerText))
                holder.moreText.setText("");
            else
                holder.moreText.setText(footerText);
        }else {

            // Items without a picture hide the image view instead of showing the placeholder
            // drawable.
            if (TextUtils.isEmpty(items.get(position).picture)) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                NewsUrlHelper.loadImage(context, items.get(position).picture,
                        holder.imageView, R.drawable.m000ht_default_img8x5);
            }

            // getItem returns an empty FeatureItem for an out-of-range position, while items.get
            // would throw.
            holder.titleText.setText(getItem(position).title);
            holder.infoText.setText(context.getString(R.string.format_browser, items.get(position).clickcount));
            holder.timeText.setText(SignUtil.formatPublishTime(lastTimestamp, items.get(position).publish));

            // The listener captures the bound position and reads the item at click time, so it
            // uses whatever list is current then.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //外链
                    if ("0".equals(getItem(position).nid)) {
                        // A nid of "0" marks an external link: it opens through AdvertDisplay with
                        // the item's key, title and url instead of a news id.
                        AdvertDisplay.openAdLink(context,
                                getItem(position).key,
                                getItem(position).title,
                                getItem(position).url);
                    } else {
                        // featureNc is passed for both of the last two arguments.
                        Navigator.openNewsDetail(context,
                                getItem(position).nid,
                                getItem(position).title,
                                getItem(position).publish,
                                getItem(position).picture,
                                featureNc,
                                featureNc);
                    }
                }
            });
        }
    }

    public FeatureItem getItem(int position) {

        // Returns a fresh FeatureItem whose fields are all null, so callers get null values
        // instead of an exception.
        if (items == null || items.size() <= position)
            return new FeatureItem();

        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0, so no footer appears until data exists. Otherwise the
        // extra slot is the footer.
        if(items == null || items.size() == 0)
            return 0;

        return items.size() + 1;
    }
}
