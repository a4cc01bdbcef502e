package com.zennoza.gold.a1004.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press is left to the list itself (dragging), so it is not consumed.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final EditCustomDragA activity;

    ItemLongClickListener(EditCustomDragA activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
