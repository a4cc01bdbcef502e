package com.zennoza.gold.a1004.view;

/**
 * Told by DraggableListView when a row is dropped at a new place, when its delete mark is
 * tapped, and when its move-to-top mark is tapped.
 */
public interface DropListener {
    void drop(int from, int to);

    void delete(int which);

    void startMoveToOther(int which);
}
