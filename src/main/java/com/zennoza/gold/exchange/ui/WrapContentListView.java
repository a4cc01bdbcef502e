/*
 * A ListView that sets its own height to the sum of all its rows plus dividers, so every row is
 * laid out at once inside a scrolling parent.
 */
package com.zennoza.gold.exchange.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class WrapContentListView extends ListView{
    public WrapContentListView(Context context) {
        super(context);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentListView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    // 构建时计算正确的高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass runs first so the width and list state are measured before the height is
        // replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adpt = getAdapter();
        if (adpt != null) {
            // 在View超出ListView的时候只有可见的View才能被ListView保存， 所以处理ListView的具体高度。
            int totalHeight = 0;
            for (int i = 0; i < adpt.getCount(); i++) {
                // Each row is built fresh from the adapter and measured with unspecified specs.
                // This means every row is inflated on each measure pass.
                View list = adpt.getView(i, null, this);
                list.measure(0, 0);
                totalHeight += list.getMeasuredHeight();
            }
            // Dividers sit only between rows. For example, 3 rows of 40 with a divider of 1 give
            // 122, and an empty adapter gives 0.
            totalHeight += getDividerHeight() * Math.max(0, adpt.getCount() - 1);
            setMeasuredDimension(widthMeasureSpec, totalHeight);
        }
    }
}
