package com.zennoza.gold.core.util;

import android.view.View;

/**
 * findViewById on a row or root view; callers cast the result.
 */
public class ViewFinder {

    public static View find(View view, int id) {
        return view.findViewById(id);
    }

    public static View findView(View view, int id) {
        return find(view, id);
    }
}
