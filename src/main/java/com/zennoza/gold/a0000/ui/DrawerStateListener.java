package com.zennoza.gold.a0000.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * The drawer of MainA holds the advert: opening it refreshes the advert, closing it rereads the
 * cached advert settings for the next opening.
 */
class DrawerStateListener implements DrawerLayout.DrawerListener {
    private final MainA activity;

    DrawerStateListener(MainA activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        MainA.adShown = true;
        activity.refreshAd();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        MainA.adShown = false;
        activity.loadAdCache();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
