package com.zennoza.gold.m1010.ui;

import android.app.Activity;
import android.view.View;

import com.zennoza.gold.a0000.util.AdHelper;

/**
 * The article advert: opens the advert page of the detail screen (an empty title is sent as a
 * space).
 */
class AdClickListener implements View.OnClickListener {
    private final Activity activity;

    AdClickListener(NewsDetailViewFA activity) {
        this.activity = activity;
    }

    AdClickListener(NewsDetailViewA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity instanceof NewsDetailViewA) {
            ((NewsDetailViewA) activity).onClick(v);
            return;
        }
        NewsDetailViewFA detail = (NewsDetailViewFA) activity;
        String title = detail.adTitle == null || "".equals(detail.adTitle) ? " " : detail.adTitle;
        new AdHelper().openAd(detail, detail.adUrl, title);
    }
}
