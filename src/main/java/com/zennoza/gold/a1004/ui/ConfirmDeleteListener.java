package com.zennoza.gold.a1004.ui;

import android.content.DialogInterface;

/**
 * Removes the asked-about row from the list being edited (saved with the list).
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    private final EditCustomDragA activity;
    private final int position;

    ConfirmDeleteListener(EditCustomDragA activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.adapter.remove(activity.adapter.getItem(position));
    }
}
