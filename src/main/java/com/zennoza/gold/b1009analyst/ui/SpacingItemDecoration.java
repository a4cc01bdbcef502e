package com.zennoza.gold.b1009analyst.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The gap between the analyst cards of the horizontal list, also before the first card.
 */
class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final FxsAnalystListA activity;
    private final int space;

    SpacingItemDecoration(FxsAnalystListA activity, int space) {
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
