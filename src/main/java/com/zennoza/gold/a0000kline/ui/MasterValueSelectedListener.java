package com.zennoza.gold.a0000kline.ui;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A bar picked on the candle chart: its values are shown and the indicator chart marks the same
 * bar. Nothing picked clears both marks.
 */
class MasterValueSelectedListener implements OnChartValueSelectedListener {
    private final KLineF fragment;

    MasterValueSelectedListener(KLineF fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        fragment.loading = true;
        fragment.klineChartDeputy.highlightValue(new Highlight(h.getXIndex(), 0));
        fragment.showIndexAt(h.getXIndex());
    }

    @Override
    public void onNothingSelected() {
        fragment.resetHighlight();
    }
}
