package com.zennoza.gold.a1005.ui;

import com.zennoza.gold.a1005.model.BannerData;

/**
 * Result of a home load: a non-empty result becomes the data source and the banners are shown;
 * in every case the list and footer are brought up to date.
 */
class HomeDataCallback {
    private final Tab_Home2015A activity;

    HomeDataCallback(Tab_Home2015A activity) {
        this.activity = activity;
    }

    void onResult(BannerData data) {
        if (activity.isFinishing()) {
            return;
        }
        if (data != null && data.bannerItems.size() > 0) {
            activity.dataSource = data;
            activity.loadState = 1;
            activity.dataLoaded = false;
        }
        activity.showCachedData();
        if (activity.hasData()) {
            activity.showBanners();
        }
    }
}
