package com.zennoza.gold.a1004.ui;

import android.widget.Toast;

import com.zennoza.gold.a1004.bean.FavoriteItem;
import com.zennoza.gold.a1004.view.DropListener;

/**
 * Edits of the watchlist: a dropped row moves to its new place, the delete mark asks before
 * removing, the top mark moves the row to the top.
 */
class DefaultDropListener implements DropListener {
    private final EditCustomDragA activity;

    DefaultDropListener(EditCustomDragA activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void drop(int from, int to) {
        FavoriteItem item = activity.adapter.getItem(from);
        activity.adapter.remove(item);
        activity.adapter.insert(item, to);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void delete(int which) {
        activity.confirmDelete(which);
    }

    @Override
    public void startMoveToOther(int which) {
        FavoriteItem item = activity.adapter.getItem(which);
        drop(which, 0);
        Toast.makeText(activity, item.getName() + "已置顶", Toast.LENGTH_SHORT).show();
    }
}
