package com.zennoza.gold.a0000.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The RefreshLayout of the price info pages (news, hot comments), whose hosts also start a load
 * through loadData().
 */
public class RefreshLayoutPrice extends RefreshLayout {

    public interface OnLoadListener extends RefreshLayout.OnLoadListener {
    }

    public RefreshLayoutPrice(Context context) {
        super(context);
    }

    public RefreshLayoutPrice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
