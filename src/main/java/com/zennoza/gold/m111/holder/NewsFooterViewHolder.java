/*
 * Holds view references for a feed row. It looks up only the widgets that its view type's layout
 * contains and leaves the rest null.
 */
package com.zennoza.gold.m111.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.ViewFinder;

/**
 * Item holder
 */
public class NewsFooterViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView titleText;
    public TextView infoText;
    public TextView timeText;

    public TextView moreText;
    public ProgressBar moreProgress;

    public NewsFooterViewHolder(View view, int viewType) {
        super(view);
        // Type 0 is treated as the load-more footer and gets only its text and progress bar.
        if (viewType == 0) {
            moreText = ViewFinder.find(view, R.id.newsmore);
            moreProgress = ViewFinder.find(view, R.id.newsmore_pb);
            return;
        }
        imageView = ViewFinder.find(view, R.id.newsImage);
        titleText = ViewFinder.find(view, R.id.newsHead);

        // Type 2 rows carry an image and title but no time or info text; every other type gets all
        // four.
        if (viewType == 2) {
            return;
        }
        timeText = ViewFinder.find(view, R.id.newsTime);
        infoText = ViewFinder.find(view, R.id.newsInfo);

    }
}
