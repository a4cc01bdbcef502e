/*
 * Shows GoldTopPriceObj entries in a RecyclerView, one row per entry with brand, price and time.
 * Rows are inflated from m227_top_detail_item. The price is passed through
 * PriceSpanFormatter.formatPrice together with the context, so the price cell shows whatever text
 * that formatter builds rather than the raw string. The time goes through SignUtil.formatTime.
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
import com.zennoza.gold.m227.data.GoldTopPriceObj;
import com.zennoza.gold.goldshop.util.PriceSpanFormatter;

import java.util.List;

public class GoldTopPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GoldTopPriceObj> topPrices;

    public GoldTopPriceAdapter(Context context, List<GoldTopPriceObj> topPrices) {
        this.context = context;
        this.topPrices = topPrices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m227_top_detail_item, parent, false);
        return new TopPriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopPriceViewHolder mHolder = (TopPriceViewHolder) holder;
        mHolder.brandText.setText(topPrices.get(position).getBRAND());
        // The context is kept in a field mainly for this formatter call and for inflation.
        mHolder.priceText.setText(PriceSpanFormatter.formatPrice(context, topPrices.get(position).getPRICE()));
        mHolder.timeText.setText(SignUtil.formatTime(topPrices.get(position).getCREATETIME()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return topPrices == null ? 0 : topPrices.size();
    }

    class TopPriceViewHolder extends RecyclerView.ViewHolder{
        TextView brandText;
        TextView priceText;
        TextView timeText;

        public TopPriceViewHolder(final View itemView){
            super(itemView);
            // The brand goes into the view with id name, because the row layout has no separate
            // brand view.
            brandText = (TextView) itemView.findViewById(R.id.name);
            priceText = (TextView) itemView.findViewById(R.id.price);
            timeText = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
