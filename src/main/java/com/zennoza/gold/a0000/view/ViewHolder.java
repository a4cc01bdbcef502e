package com.zennoza.gold.a0000.view;

import android.util.SparseArray;
import android.view.View;

/**
 * Child views of a recycled list row, looked up once and kept in the row's tag.
 */
public class ViewHolder {

    /**
     * The row's child with the id; the row's tag holds the cache, so the row must not use its tag
     * otherwise.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<View> views = (SparseArray<View>) row.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            row.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = row.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
