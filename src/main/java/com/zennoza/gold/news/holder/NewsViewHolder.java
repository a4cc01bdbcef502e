/*
 * Holds the view references for one news list row, chosen by view type. Type 1 looks up the
 * load-more text and progress bar, and any other type looks up title, time and image. The fields
 * of the other type stay null.
 */
package com.zennoza.gold.news.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;

public class NewsViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public TextView titleView;
    public TextView timeView;
    public ImageView imageView;

    public TextView newsMoreText;
    public ProgressBar newsMoreProgress;

    public NewsViewHolder(View itemView, int viewType) {
        super(itemView);

        rootView = itemView;

        // Callers must read only the fields that match the view type they passed, because the
        // other fields remain null.
        if (viewType == 1) {
            newsMoreText = (TextView) itemView.findViewById(R.id.newsmore);
            newsMoreProgress = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        }else {
            titleView = (TextView) itemView.findViewById(R.id.newsHead);
            timeView = (TextView) itemView.findViewById(R.id.newsTime);
            imageView = (ImageView) itemView.findViewById(R.id.newsImage);
        }
    }
}
