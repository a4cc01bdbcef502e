/*
 * Caches the child views of one RecyclerView row so binding does not repeat findViewById. The
 * views that are looked up depend on the row's viewType.
 */
package com.zennoza.gold.m132.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m131.gif.GifView;

public class NewsLiveViewHolder extends RecyclerView.ViewHolder {

    public View rootView;

    public TextView timeText;
    public ImageView levelImage;
    public ImageView countryImage;
    public ImageView contentImage;
    public GifView refreshGif;
    public TextView titleText;
    public ImageView detailImage;
    public TextView moreText;
    public ProgressBar moreProgress;

    public LinearLayout paramLayout;

    public NewsLiveViewHolder(View itemView, int viewType) {
        super(itemView);
        this.rootView = itemView;
        // View type 2 is the load-more row: only moreText and moreProgress are set and the item
        // fields stay null. Any other type fills the item fields and leaves these two null, so
        // binding code must check the type before using a field.
        if (viewType == 2) {
            moreText = (TextView) itemView.findViewById(R.id.newsmore);
            moreProgress = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        } else {
            paramLayout = (LinearLayout) itemView.findViewById(R.id.param_view_ll);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            levelImage = (ImageView) itemView.findViewById(R.id.img_level);
            countryImage = (ImageView) itemView.findViewById(R.id.img_country);
            contentImage = (ImageView) itemView.findViewById(R.id.iv_content);
            refreshGif = (GifView) itemView.findViewById(R.id.gifview_refresh);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            detailImage = (ImageView) itemView.findViewById(R.id.detail_iv);
        }
    }
}
