/*
 * Hands the banner ViewPager a list of page views built elsewhere and turns a tap on a page into
 * opening that headline's detail screen. Page i is matched to entry i of the shared
 * Tab_Home2015A.bannerList, so the view list and that list are paired only by position.
 */
package com.zennoza.gold.a1005.ui;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.gold.a1005.model.BannerItem;
import com.zennoza.gold.m1010.data.NewsModel;
import com.zennoza.gold.m1010.ui.NewsDetailViewA;

import java.util.ArrayList;

/**
 * Pages of the home banner, one image per headline; a tapped page opens that headline.
 */
class BannerPagerAdapter extends PagerAdapter {
    private final Tab_Home2015A activity;
    private final ArrayList<View> views;

    BannerPagerAdapter(Tab_Home2015A activity, ArrayList<View> views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = views.get(position);
        // Page views are reused each time a page is instantiated, so a view is detached from any
        // earlier parent first; adding a view that still has a parent throws
        // IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        // The listener is set again on every instantiation and captures this page's position,
        // which is the index openNews uses.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNews(position);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Opens the headline of the given page, if there is one.
     */
    void openNews(int position) {
        // This guards a page list longer than the headline list: with 4 pages and 3 headlines,
        // tapping page 3 does nothing.
        if (position >= Tab_Home2015A.bannerList.size()) {
            return;
        }
        BannerItem item = Tab_Home2015A.bannerList.get(position);
        NewsModel model = new NewsModel();
        model.setNews_id(item.nid);
        model.setNews_title(item.title);
        model.setNews_image(item.imageUrl);
        model.setNews_time(item.publish);
        // Every banner headline is opened under column FX01, the column the home request asks for.
        model.setNews_column("FX01");
        Intent intent = new Intent(activity, NewsDetailViewA.class);
        intent.putExtra("news_model", model);
        activity.startActivity(intent);
    }
}
