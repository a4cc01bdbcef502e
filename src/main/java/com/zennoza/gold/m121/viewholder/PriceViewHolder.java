/*
 * Holds view references for one list row of either kind. viewType 1 looks up only the footer's
 * edit icon and text. Any other viewType looks up the price image, the name and price texts, and
 * the detail panel. The fields of the other kind stay null.
 */
package com.zennoza.gold.m121.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.gold.R;

public class PriceViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set to the same view passed to super, so both fields refer to one view.
     */
    public View itemView;

    public ImageView priceImage;

    public TextView nameText;
    public TextView lastText;
    public TextView otherText;

    public LinearLayout detailsLayout;
    public TextView openText;
    public TextView highText;
    public TextView lowText;
    public TextView lastCloseText;

    public ImageView editIcon;
    public TextView editText;

    public PriceViewHolder(View itemView, int viewType) {
        super(itemView);
        this.itemView = itemView;
        // viewType must match the inflated layout; findViewById returns null for ids the layout
        // lacks, so a mismatch leaves the fields null.
        if (viewType == 1) {
            editIcon = (ImageView) itemView.findViewById(R.id.iv_edit_custom);
            editText = (TextView) itemView.findViewById(R.id.tv_edit_custom);
        } else {
            priceImage = (ImageView) itemView.findViewById(R.id.price_img);
            nameText = (TextView) itemView.findViewById(R.id.price_name);
            lastText = (TextView) itemView.findViewById(R.id.price_last);
            otherText = (TextView) itemView.findViewById(R.id.price_other);

            detailsLayout = (LinearLayout) itemView.findViewById(R.id.linear_price_details);
            openText = (TextView) itemView.findViewById(R.id.detail_price_open);
            highText = (TextView) itemView.findViewById(R.id.detail_price_high);
            lowText = (TextView) itemView.findViewById(R.id.detail_price_low);
            lastCloseText = (TextView) itemView.findViewById(R.id.detail_price_lastclose);
        }
    }

}
