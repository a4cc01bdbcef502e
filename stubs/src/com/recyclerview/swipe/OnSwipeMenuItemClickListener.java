// Stand-in for the swipe-menu RecyclerView library (com.recyclerview.swipe, 1.0.x API; not served by any registry): click on a menu button.
package com.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    /** direction: -1 for the right menu, 1 for the left menu. */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
