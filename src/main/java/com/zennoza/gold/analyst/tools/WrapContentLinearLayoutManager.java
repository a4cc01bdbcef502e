package com.zennoza.gold.analyst.tools;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager for the analyst lists, whose adapters swap their data and footer without
 * item notifications: a layout pass that finds the adapter out of step with its last count skips
 * that pass instead of crashing; the next notifyDataSetChanged lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // "Inconsistency detected": the list changed between count and bind.
        }
    }
}
