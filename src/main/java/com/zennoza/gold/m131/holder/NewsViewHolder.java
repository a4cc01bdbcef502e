/*
 * Holds the views for one row of a news RecyclerView, looking up a different set of child views
 * for each view type passed in. Type 0 binds a title, an image ViewPager with a RadioGroup
 * indicator, and three price panels; type 1 a load-more text and progress bar; types 2 and 3 a
 * news row with title, image, info and time; type 4 a title with a nested RecyclerView; any other
 * type only the title. Fields not bound for a row's type stay null, so callers should read only
 * the fields that belong to the type they built.
 */
package com.zennoza.gold.m131.holder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m000.view.FixedSpeedScroller;

import java.lang.reflect.Field;

public class NewsViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public RecyclerView  recyclerView;
    public TextView      headText;
    public ImageView     image;
    public TextView      infoText;
    public TextView      timeText;
    public TextView      moreText;
    public ProgressBar   moreProgress;
    public TextView      headTitle;
    public ViewPager     imagePager;
    public Field pagerScrollerField;
    public FixedSpeedScroller pagerScroller;
    public RadioGroup    indicatorGroup;
    public TextView[]       lastPrices;
    public TextView[]       priceChanges;
    public TextView[]       changeRates;
    public RelativeLayout[] priceBackgrounds;
    public RelativeLayout[] priceLayouts;
    /**
     * Allocated for every holder, unlike the other arrays, which exist only for type 0; its three
     * entries stay null outside type 0.
     */
    public ImageView[]      arrowIcons = new ImageView[3];

    /**
     * type must match the layout inflated into v, because findViewById returns null for ids the
     * layout lacks, and the casts assume the listed widget classes.
     */
    public NewsViewHolder(View v, int type) {
        super(v);
        rootView = v;
        switch (type) {
            case 0://imgNews
                headTitle = (TextView) v.findViewById(R.id.newsHead);
                imagePager = (ViewPager) v.findViewById(R.id.list_imgnews_vp);
                // replace the pager's scroller via reflection to slow down page switching
                try {
                    // mScroller is a private field of the support ViewPager; if it is missing or
                    // the set fails, the exception is swallowed, the pager keeps its own scroller,
                    // and pagerScroller may be null or not installed.
                    pagerScrollerField = ViewPager.class.getDeclaredField("mScroller");
                    pagerScrollerField.setAccessible(true);
                    pagerScroller = new FixedSpeedScroller(imagePager.getContext(),
                            new AccelerateInterpolator());
                    pagerScrollerField.set(imagePager, pagerScroller);
                    // The 800 duration is set after the scroller is installed, and the scroller is
                    // kept in a field, so other code can reach it later.
                    pagerScroller.setScrollDuration(800);
                } catch (Exception e) {
                }
                indicatorGroup = (RadioGroup) v.findViewById(R.id.imgnews_rg);

                lastPrices = new TextView[3];
                priceChanges = new TextView[3];
                changeRates = new TextView[3];
                priceBackgrounds = new RelativeLayout[3];
                priceLayouts = new RelativeLayout[3];
                // The same index in every id array belongs to one panel: 0 is the usd panel, 1 xau
                // and 2 conc.
                int[] priceIds = {R.id.last_usd, R.id.last_xau,
                        R.id.last_conc};
                int[] ids2 = {R.id.updown_usd, R.id.updown_xau,
                        R.id.updown_conc};
                int[] arr3 = {R.id.updownrate_usd, R.id.updownrate_xau,
                        R.id.updownrate_conc};
                int[] bgIds = {R.id.pricebg01, R.id.pricebg02,
                        R.id.pricebg03};
                int[] layoutIds = {R.id.price01, R.id.price02, R.id.price03};
                int[] arr6 = {R.id.last_arrow_usd, R.id.last_arrow_xau,
                        R.id.last_arrow_conc};
                // Each pass binds one whole panel, so all six arrays stay aligned by index:
                // lastPrices[1], priceChanges[1] and arrowIcons[1] all belong to the xau panel.
                for (int j = 0; j < 3; j++) {
                    lastPrices[j] = (TextView) v.findViewById(priceIds[j]);
                    priceChanges[j] = (TextView) v.findViewById(ids2[j]);
                    changeRates[j] = (TextView) v.findViewById(arr3[j]);
                    priceBackgrounds[j] = (RelativeLayout) v.findViewById(bgIds[j]);
                    priceLayouts[j] = (RelativeLayout) v.findViewById(layoutIds[j]);
                    arrowIcons[j] = (ImageView) v.findViewById(arr6[j]);
                }
                break;
            case 1://more
                moreText = (TextView) v.findViewById(R.id.newsmore);
                moreProgress = (ProgressBar) v.findViewById(R.id.newsmore_pb);
                break;
            // Type 2 binds the same four views as type 3, so both layouts need these ids.
            case 2:
                headText = (TextView) v.findViewById(R.id.newsHead);
                image = (ImageView) v.findViewById(R.id.newsImage);
                infoText = (TextView) v.findViewById(R.id.newsInfo);
                timeText = (TextView) v.findViewById(R.id.newsTime);
                break;
            case 3://news
                headText = (TextView) v.findViewById(R.id.newsHead);
                image = (ImageView) v.findViewById(R.id.newsImage);
                infoText = (TextView) v.findViewById(R.id.newsInfo);
                timeText = (TextView) v.findViewById(R.id.newsTime);
                break;
            case 4://recyclerView
                headText = (TextView) v.findViewById(R.id.newsHead);
                recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
                break;
            default:
                // Unknown types still bind headText, so any layout used with them needs a newsHead
                // view.
                headText = (TextView) v.findViewById(R.id.newsHead);
                break;
        }
    }
}
