// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API of a modified fork; not served by any registry): the line series of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    private Float mCenterValue;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public LineData(List<String> xVals, ILineDataSet dataSet) {
        super(xVals, dataSet);
    }

    /** Fork: the value the y range is centred on (e.g. the previous close of a time chart). */
    public void setmCenterValue(float centerValue) {
        this.mCenterValue = centerValue;
    }

    /** The centre value, or null when none was set. */
    public Float getmCenterValue() {
        return mCenterValue;
    }
}
