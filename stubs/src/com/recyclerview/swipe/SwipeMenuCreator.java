// Stand-in for the swipe-menu RecyclerView library (com.recyclerview.swipe, 1.0.x API; not served by any registry): fills the left and right menus of each new row.
package com.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
