package com.zennoza.gold.a0000kline.util;

import com.github.mikephil.charting.charts.CombinedChart;
import com.zennoza.gold.chart.kline.ChartDataUtils;
import com.zennoza.gold.m122.bean.KLineBean;

/**
 * Adds or removes the newest candle and MA points on the master chart, as the current program's
 * chart does (chart.kline.ChartDataUtils). Each call tells whether the chart took the change.
 */
public class KLineChartHelper {

    public static boolean appendCandle(CombinedChart chart, float open, float close, float high, float low) {
        KLineBean bean = new KLineBean();
        bean.open = open;
        bean.close = close;
        bean.high = high;
        bean.low = low;
        return ChartDataUtils.addCandleEntry(chart, bean);
    }

    public static boolean appendMa(CombinedChart chart, float[] ma) {
        return ChartDataUtils.addLineEntries(chart, ma);
    }

    public static boolean removeLastCandle(CombinedChart chart) {
        return ChartDataUtils.removeCandleEntry(chart);
    }

    public static boolean removeLastMa(CombinedChart chart) {
        return ChartDataUtils.removeLineEntries(chart);
    }
}
