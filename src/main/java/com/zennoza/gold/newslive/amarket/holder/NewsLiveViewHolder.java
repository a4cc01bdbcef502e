/*
 * Holds the views of one list row, looked up once in the constructor by view type. Footer rows
 * (type 1) find the load-more text and progress bar. Other rows find title, time, share text and
 * the GIF view. Fields for the other kind stay null, so a caller must know the row's type before
 * using them.
 */
package com.zennoza.gold.newslive.amarket.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m131.gif.GifView;

public class NewsLiveViewHolder extends RecyclerView.ViewHolder {

    public View root;

    public TextView moreText;
    public ProgressBar moreProgress;

    /**
     * 标题
     */
    public TextView titleView;

    /**
     * 分享字眼
     */
    public TextView shareView;

    /**
     * 播放
     */
    public GifView gifView;

    /**
     * 时间
     */
    public TextView timeView;

    public NewsLiveViewHolder(View itemView, int viewType) {
        super(itemView);
        // root is set for both row kinds, so a click listener can be attached to any row.
        root = itemView;

        if (viewType == 1) {
            moreText = (TextView) itemView.findViewById(R.id.newsmore);
            moreProgress = (ProgressBar) itemView.findViewById(R.id.newsmore_pb);
        } else {
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            shareView = (TextView) itemView.findViewById(R.id.tv_share);
            gifView = (GifView) itemView.findViewById(R.id.gifview_refresh);
        }
    }
}
