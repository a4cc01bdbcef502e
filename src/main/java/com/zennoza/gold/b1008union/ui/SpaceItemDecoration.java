package com.zennoza.gold.b1008union.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The gap between the cards of the horizontal issue list, also before the first card.
 */
class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final CjlmDailyListA activity;
    private final int space;

    SpaceItemDecoration(CjlmDailyListA activity, int space) {
        this.activity = activity;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = space;
        }
    }
}
