/*
 * Feeds a RecyclerView with price rows and, when showFooter is set, one trailing footer row that
 * opens the custom-list editing screen. Price rows get view type 0 and the footer type 1.
 * createHolder inflates the footer layout or a day or night row layout, chosen by the dark-mode
 * preference. bindHolder styles the footer itself and hands every price row to the PriceViewBinder
 * given at construction. getItemCount, getItemViewType and the binder all read the same prices
 * list and showFooter flag, so the footer sits at index prices.size().
 */
package com.zennoza.gold.m121.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.m121.callback.PriceViewBinder;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.m121.viewholder.PriceViewHolder;
import com.zennoza.gold.m123.ui.EditCustomDragA;
import com.zennoza.gold.m152.util.PreferenceUtil;

import java.util.List;

public class PriceListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PriceData> prices;
    private String bundleFlag;
    private String category;
    private PriceViewBinder binder;
    private boolean showFooter;
    /**
     * Starts true; while false, getItemCount reports 0, which hides every row including the
     * footer.
     */
    private boolean enabled = true;

    public PriceListAdapter(Context context, List<PriceData> datas, String bundleFlag, String category, boolean isFooter, PriceViewBinder binder) {
        this.context = context;
        // The caller's list is stored as given, not copied, so later edits to it need a notify
        // call before the view reflects them.
        this.prices = datas;
        this.bundleFlag = bundleFlag;
        this.category = category;
        this.showFooter = isFooter;
        this.binder = binder;
    }

    public void setPrices(List<PriceData> prices) {
        this.prices = prices;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three prices with the footer on give a count of 4, so position 3 gets type 1
        // and positions 0 to 2 get type 0.
        return showFooter && position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PriceViewHolder createHolder(ViewGroup parent, int viewType) {
        // The night or day layout is picked when a holder is created, and both share view type 0,
        // so a recycled holder keeps the layout it was built with even after the preference
        // changes.
        return viewType == 1 ? new PriceViewHolder(LayoutInflater.from(context).inflate(R.layout.m121price_list_edit_custom_footer, parent, false), viewType)
                : PreferenceUtil.isDarkMode(context) ? new PriceViewHolder(LayoutInflater.from(context).inflate(R.layout.m121price_list_adapter_img_night, parent, false), viewType)
                : new PriceViewHolder(LayoutInflater.from(context).inflate(R.layout.m121price_list_adapter_img, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder.
        bindHolder((PriceViewHolder) holder, position);
    }

    public void bindHolder(final PriceViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 1:
                if (PreferenceUtil.isDarkMode(context)) {
                    holder.editIcon.setImageResource(R.drawable.m121ic_edit_custom_night);
                    holder.editText.setTextColor(Color.parseColor("#637184"));
                } else {
                    holder.editIcon.setImageResource(R.drawable.m121ic_edit_custom_day);
                    holder.editText.setTextColor(Color.parseColor("#ABB1C5"));
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("flag", bundleFlag);
                        Navigator.startActivityWithExtras(context, bundle, EditCustomDragA.class);
                    }
                });
                break;
            default:
                // Price rows keep their adapter position; because the footer is last, positions 0
                // to size-1 line up with indexes into prices.
                binder.bindHolder(holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (!enabled || prices == null || prices.size() == 0)
            return 0;
        return showFooter ? prices.size() + 1 : prices.size();
    }
}
