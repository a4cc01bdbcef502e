/*
 * Holds the widgets of one feed row and fills only the fields that belong to the view type
 * NewsListAdapter created it with. Type 0 finds the banner pager, title and indicator, type 1 the
 * grid, type 3 the footer's text and progress bar, types 4 and 5 a title, image, info and time,
 * and type 6 a title and a nested list. Type 2 looks up nothing. Fields outside the holder's type
 * stay null, so binding code must only touch the fields that match the row type.
 */
package com.zennoza.gold.m111.holder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.gold.R;

public class NewsViewHolder extends RecyclerView.ViewHolder {

    /**
     * Kept for types such as the ad header that look up no widgets here, leaving the root view as
     * the only handle into the row.
     */
    public final View rootView;

    // header
    public ViewPager bannerPager;
    public TextView bannerTitle;
    public RadioGroup bannerIndicator;

    // grid
    public GridView gridView;

    // item
    public ImageView imageView;
    public TextView titleText;
    public TextView infoText;
    public TextView timeText;

    // footer
    public TextView moreText;
    public ProgressBar moreProgress;

    public RecyclerView recyclerView;

    public NewsViewHolder(View view, int viewType) {
        super(view);
        rootView = view;
        if (viewType == 0) {
            bannerPager = (ViewPager) view.findViewById(R.id.a1005_list_imgnews_vp);
            bannerTitle = (TextView) view.findViewById(R.id.newsHead);
            bannerIndicator = (RadioGroup) view.findViewById(R.id.home_imgnews_rg);
        } else if (viewType == 1) {
            gridView = (GridView) view.findViewById(R.id.gridView);
        } else if (viewType == 2) {
            // the ad header binds no views here
        } else if (viewType == 3) {
            moreText = (TextView) view.findViewById(R.id.newsmore);
            moreProgress = (ProgressBar) view.findViewById(R.id.newsmore_pb);
        } else {
            // Every type above 3 has a title, including type 6 feature rows and any unmapped type.
            titleText = (TextView) view.findViewById(R.id.newsHead);
            if (viewType == 4) {
                imageView = (ImageView) view.findViewById(R.id.newsImage);
                infoText = (TextView) view.findViewById(R.id.newsInfo);
                timeText = (TextView) view.findViewById(R.id.newsTime);
            } else if (viewType == 5) {
                imageView = (ImageView) view.findViewById(R.id.newsImage);
                infoText = (TextView) view.findViewById(R.id.newsInfo);
                timeText = (TextView) view.findViewById(R.id.newsTime);
            } else if (viewType == 6) {
                recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            }
        }
    }
}
