// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API of a modified fork; not served by any registry): the candle series of a chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class CandleData extends ChartData<CandleDataSet> {
    public CandleData(List<String> xVals, List<CandleDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public CandleData(List<String> xVals, CandleDataSet dataSet) {
        super(xVals, dataSet);
    }
}
