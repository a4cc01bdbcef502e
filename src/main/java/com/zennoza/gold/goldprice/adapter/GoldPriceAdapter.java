/*
 * Shows a list of GoldPriceObj entries in a RecyclerView, one row per entry with product name,
 * price and a time text built by SignUtil.formatTime from the creation time. onCreateViewHolder
 * inflates the m227_shop_detail_item row and wraps it in a PriceViewHolder that looks up its three
 * TextViews once, and onBindViewHolder fills them for each position. The constructor keeps the
 * caller's list by reference, so later changes to that list show after the caller notifies the
 * adapter.
 */
package com.zennoza.gold.goldprice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m227.data.GoldPriceObj;

import java.util.List;

public class GoldPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GoldPriceObj> prices;

    public GoldPriceAdapter(Context context, List<GoldPriceObj> prices) {
        this.context = context;
        this.prices = prices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m227_shop_detail_item, parent, false);
        return new PriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a PriceViewHolder.
        PriceViewHolder mHolder = (PriceViewHolder) holder;
        mHolder.productName.setText(prices.get(position).getPRODUCT());
        mHolder.priceText.setText(prices.get(position).getPRICE());
        mHolder.timeText.setText(SignUtil.formatTime(prices.get(position).getCREATETIME()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        return prices == null ? 0 : prices.size();
    }

    class PriceViewHolder extends RecyclerView.ViewHolder{
        TextView productName;
        TextView priceText;
        TextView timeText;

        public PriceViewHolder(final View itemView){
            super(itemView);
            productName = (TextView) itemView.findViewById(R.id.name);
            priceText = (TextView) itemView.findViewById(R.id.price);
            timeText = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
