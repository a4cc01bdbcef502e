package com.zennoza.gold.exchange.listener;

import android.view.View;

/**
 * view click listener
 */
public interface ViewClickListener {

    /**
     * called to view click
     *
     * @param view The view on click.
     */
    void onViewClick(View view);

}
