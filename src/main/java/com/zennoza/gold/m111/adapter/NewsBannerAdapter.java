/*
 * Shows a swipeable banner of news pictures. Each item gets one full-size, clickable ImageView
 * built ahead of time, and the pager only adds and removes those prebuilt views. Pages are built
 * in the constructor and again in setItems, which then notifies the pager. A tap is routed by
 * item: entries whose nid is "0" and that carry a url open as an ad link, and all others open the
 * news detail screen for the adapter's channel code.
 */
package com.zennoza.gold.m111.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.advert.helper.AdvertDisplay;
import com.zennoza.gold.m131.data.NewsItem;
import com.zennoza.gold.news.image.NewsUrlHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsBannerAdapter extends PagerAdapter {

    private Context context;
    private List<NewsItem> items;
    /**
     * The constructor always overwrites this default, even with null.
     */
    private String channelCode = "FX01";
    /**
     * Reset to the item count by each buildPages call.
     */
    private int count = 3;
    private List<View> views;

    public NewsBannerAdapter(Context context, String chcode, List<NewsItem> items) {
        this.context = context;
        this.channelCode = chcode;
        this.items = items;
        buildPages();
    }

    public void setItems(List<NewsItem> items) {
        this.items = items;
        // Pages are rebuilt before notifying, so the pager reads the new count from views.
        buildPages();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Wraps the position into the page list, e.g. position 5 with 3 pages shows page 2.
        position = position % views.size();
        View view = views.get(position);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; it stays in views and is added again on the next
        // instantiateItem.
        container.removeView((View) object);
    }

    private void buildPages() {
        if (views == null) {
            views = new ArrayList<View>();
        }
        // The list is reused and cleared, so getCount drops the old pages and their ImageViews are
        // no longer referenced here.
        views.clear();
        count = items.size();
        for (int i = 0; i < count; i++) {
            // Copied per page so each listener reports its own item index rather than the loop
            // variable.
            final int index = i;
            String currentUrl = "";
            if (items != null && items.size() > i) {
                currentUrl = items.get(i).picture;
            }
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setClickable(true);
            NewsUrlHelper.loadImage(context, currentUrl, imageView, R.drawable.m000ht_default_img_big);
            views.add(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(index);
                }
            });
        }
    }

    public void onItemClick(int position) {
        // Ignores taps that have no matching item in the current list.
        if (items == null || items.size() == 0 || position < 0 || position >= items.size()) {
            return;
        }
        NewsItem newsItem = items.get(position);
        if (newsItem.nid.equals("0") && !TextUtils.isEmpty(newsItem.url)) {
            AdvertDisplay.openAdLink(context, newsItem.key, newsItem.title, newsItem.url);
        } else {
            // The channel code is passed for both trailing arguments.
            Navigator.openNewsDetail(context, newsItem.nid, newsItem.title, newsItem.publish, newsItem.picture,
                    channelCode, channelCode);
        }
    }
}
