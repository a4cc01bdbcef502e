// Stand-in for the swipe-menu RecyclerView library (com.recyclerview.swipe, 1.0.x API; not served by any registry): one button of a swipe menu.
package com.recyclerview.swipe;

import android.content.Context;

/** A menu button; with nothing set it is an empty, wrap-content cell. */
public class SwipeMenuItem {
    final Context context;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }
}
