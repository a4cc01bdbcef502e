/*
 * Runs the country screen's steps on the handler's thread, so data callbacks can post a message
 * code instead of touching views themselves.
 */
package com.zennoza.gold.m1006.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Messages of the country screen: 903 loads the figures, 902 shows a loaded list, 899 reports
 * that there is no network.
 */
class CountryHandler extends Handler {
    private final M1006CountryF fragment;

    CountryHandler(M1006CountryF fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // After the fragment leaves its activity, messages are dropped, since the views and the
        // Toast context may be gone.
        if (fragment.getActivity() == null) {
            return;
        }
        switch (msg.what) {
            case 903:
                fragment.loadCountryData();
                break;
            case 902:
                // The list is filled again from fragment.countries even when the answer was empty.
                fragment.swipeRefresh.setRefreshing(false);
                fragment.fillRadioGroup();
                break;
            case 899:
                fragment.swipeRefresh.setRefreshing(false);
                Toast.makeText(fragment.getActivity(), "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
