package com.zennoza.gold.b1009analyst.ui;

import com.zennoza.gold.b1001scroll.adapter.RecyclerAdapterAnalyst;

/**
 * The analyst cards of the expert list: the analyst adapter of the home page
 * (RecyclerAdapterAnalyst) over the screen's analysts list.
 */
class AnalystListAdapter extends RecyclerAdapterAnalyst {

    AnalystListAdapter(FxsAnalystListA activity) {
        super(activity, activity.analysts);
    }
}
