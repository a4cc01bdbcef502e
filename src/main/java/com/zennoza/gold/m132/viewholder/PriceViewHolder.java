/*
 * Caches the views of one price row, looking each up once by id in the constructor so the adapter
 * can bind name, time, last price and change values directly.
 */
package com.zennoza.gold.m132.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.widget.autofittext.AutofitTextView;

public class PriceViewHolder extends RecyclerView.ViewHolder {

    public View rootView;

    public AutofitTextView nameText;
    public TextView timeText;
    public TextView lastText;
    public ImageView updownImage;
    public TextView updownText;
    public TextView updownRateText;

    public PriceViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        // The priceName view in the layout must be an AutofitTextView, or this cast throws
        // ClassCastException when the holder is created.
        nameText = (AutofitTextView) itemView.findViewById(R.id.priceName);
        timeText = (TextView)itemView.findViewById(R.id.priceTime);
        lastText = (TextView)itemView.findViewById(R.id.priceLast);
        updownImage = (ImageView)itemView.findViewById(R.id.priceUpdownFlag);
        updownText = (TextView)itemView.findViewById(R.id.priceUpdown);
        updownRateText = (TextView)itemView.findViewById(R.id.priceUpdownRate);
    }
}
