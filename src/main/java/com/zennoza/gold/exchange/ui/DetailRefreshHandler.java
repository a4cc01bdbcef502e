/*
 * Runs on the thread whose Looper it was built on, the main thread when the activity creates it.
 * It reads activity.exchangeInfo, so that field must be assigned before message 1 is sent.
 */
package com.zennoza.gold.exchange.ui;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.exchange.model.ExchangeInfo;

/**
 * Message 1: the detail was parsed; show name, website, phone, banner and logo in the header and
 * the members below, and stop the spinner.
 */
class DetailRefreshHandler extends Handler {
    private final ExchangeDetail activity;

    DetailRefreshHandler(ExchangeDetail activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what != 1) {
            return;
        }
        activity.refreshLayout.setRefreshing(false);
        ExchangeInfo info = activity.exchangeInfo;
        // With no parsed detail, only the spinner stops and the member list refreshes.
        if (info != null) {
            activity.titleText.setText(info.getName());
            activity.nameText.setText(info.getName());
            activity.websiteText.setText(info.getWebsite());
            activity.phoneText.setText(info.getPhone());
            // Glide refuses loads for a destroyed activity, so the images are skipped once the
            // screen is finishing.
            if (!activity.isFinishing()) {
                Glide.with(activity).load(info.getBanner()).placeholder(R.drawable.default_banner).into(activity.bannerImage);
                Glide.with(activity).load(info.getFlag()).placeholder(R.drawable.ic_stub).into(activity.logoImage);
            }
        }
        // This sits outside the null check, so the member rows update even when the header info is
        // missing.
        activity.memberAdapter.notifyDataSetChanged();
    }
}
