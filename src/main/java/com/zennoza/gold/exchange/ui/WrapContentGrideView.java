/*
 * A GridView that measures itself to the full height of all its rows instead of scrolling
 * internally, for use inside a scrolling parent.
 */
package com.zennoza.gold.exchange.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class WrapContentGrideView extends GridView {
    public WrapContentGrideView(android.content.Context context,
                                android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentGrideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapContentGrideView(Context context) {
        super(context);
    }

    // 构建时计算正确的高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two
        // bits hold the mode. With AT_MOST, the grid may grow to show every row.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
