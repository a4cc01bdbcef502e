package com.zennoza.gold.core.util;

import android.view.View;

/**
 * findViewById on a row or root view, typed by the assignment.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }

    public static <T extends View> T findView(View view, int id) {
        return find(view, id);
    }
}
