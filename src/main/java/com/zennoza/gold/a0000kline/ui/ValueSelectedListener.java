package com.zennoza.gold.a0000kline.ui;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A bar picked on the indicator chart: its values are shown and the candle chart marks the same
 * bar. Nothing picked clears both marks.
 */
class ValueSelectedListener implements OnChartValueSelectedListener {
    private final KLineF fragment;

    ValueSelectedListener(KLineF fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        fragment.loading = true;
        fragment.klineChartMaster.highlightValue(new Highlight(h.getXIndex(), 0));
        fragment.showIndexAt(h.getXIndex());
    }

    @Override
    public void onNothingSelected() {
        fragment.resetHighlight();
    }
}
