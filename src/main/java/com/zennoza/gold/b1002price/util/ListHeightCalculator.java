package com.zennoza.gold.b1002price.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Full heights of the quote page's info lists, which sit inside a scroll view and so must be as
 * tall as all their rows: each row measured at the list's width, plus the dividers. The row at
 * openPosition may be given its own (opened) height.
 */
public class ListHeightCalculator {

    public static int calculate(ListView listView) {
        return calculateHeight(listView, -1, -1);
    }

    public static int calculateHeight(ListView listView, int openPosition, int openItemHeight) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i == openPosition && openItemHeight >= 0) {
                height += openItemHeight;
                continue;
            }
            View row = adapter.getView(i, null, listView);
            if (row.getLayoutParams() == null) {
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        return height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
    }

    public static int getListViewHeight(ListView listView, int openPosition, int openItemHeight) {
        return calculateHeight(listView, openPosition, openItemHeight);
    }
}
