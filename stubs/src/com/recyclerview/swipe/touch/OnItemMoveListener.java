// Stand-in for the swipe-menu RecyclerView library (com.recyclerview.swipe, 1.0.x API; not served by any registry): drag-and-drop callbacks.
package com.recyclerview.swipe.touch;

public interface OnItemMoveListener {
    /** A dragged row passed over another; return true if the data was moved. */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
