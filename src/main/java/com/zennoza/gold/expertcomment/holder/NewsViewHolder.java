/*
 * Holds the views of one news RecyclerView row, which is either a load-more footer or a news item.
 */
package com.zennoza.gold.expertcomment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;

/**
 * 新闻列表ViewHolder
 */
public class NewsViewHolder extends RecyclerView.ViewHolder {
    public View               rootView;
    public TextView           titleText;
    public TextView           timeText;
    public ImageView          imageView;
    public TextView           moreText;
    public ProgressBar        moreProgress;

    /**
     * state 1 means a footer row, so only moreText and moreProgress are looked up; any other value
     * fills titleText, timeText and imageView, and the other kind's fields stay null.
     */
    public NewsViewHolder(View view, int state) {
        super(view);
        rootView = view;
        if (state == 1) {
            moreText = (TextView) view.findViewById(R.id.newsmore);
            moreProgress = (ProgressBar) view.findViewById(R.id.newsmore_pb);
        }else{
            titleText = (TextView) view.findViewById(R.id.newsHead);
            timeText = (TextView) view.findViewById(R.id.newsTime);
            imageView = (ImageView) view.findViewById(R.id.newsImage);
        }
    }
}
