// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API of a modified fork; not served by any registry): a chart of lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends BarLineChartBase<LineData> {
    private int highLightMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData;
    }

    /** Fork: touches highlight only the first max x values (the loaded points; the rest is padding). 0: no limit. */
    public void setHighLightMax(int max) {
        this.highLightMax = max;
    }

    @Override
    protected int getHighlightMaxXIndex() {
        return highLightMax > 0 ? Math.min(highLightMax - 1, super.getHighlightMaxXIndex()) : super.getHighlightMaxXIndex();
    }

    @Override
    protected LineData getLineDataToDraw() {
        return mData;
    }

    @Override
    protected CandleData getCandleDataToDraw() {
        return null;
    }

    @Override
    protected BarData getBarDataToDraw() {
        return null;
    }
}
