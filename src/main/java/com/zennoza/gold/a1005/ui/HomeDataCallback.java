package com.zennoza.gold.a1005.ui;

import com.zennoza.gold.a1005.model.BannerData;

/**
 * Result of a home load: new headlines become the data source and the banners are drawn again;
 * the same headlines as shown leave the banner as it is. In every case the list and footer are
 * brought up to date.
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
        boolean changed = data != null && data.bannerItems.size() > 0
                && (Tab_Home2015A.bannerList.isEmpty()
                || !String.valueOf(data.bannerItems.get(0).nid).equals(Tab_Home2015A.bannerList.get(0).nid));
        if (data != null && data.bannerItems.size() > 0) {
            activity.dataSource = data;
            activity.loadState = 1;
        }
        if (changed) {
            activity.dataLoaded = false;
        }
        activity.showCachedData();
        if (changed && activity.hasData()) {
            activity.showBanners();
        }
    }
}
