package com.zennoza.gold.a1004.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * A tap on a row tells how to edit it: drag it by its handle, or use its marks.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final EditCustomDragA activity;

    ItemClickListener(EditCustomDragA activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(activity, "按住右侧图标拖动排序", Toast.LENGTH_SHORT).show();
    }
}
