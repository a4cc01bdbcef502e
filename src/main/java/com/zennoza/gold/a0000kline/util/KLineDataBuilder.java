/*
 * Wraps the chart package's builder. Candle records become beans through IndicatorCalculator.beans
 * and are passed with the application context. Two things are decided here: the MA colour, taken
 * from a three-colour cycle, and the whole SAR chart, assembled locally from a candle set and a
 * yellow circle line that share one x-label list.
 */
package com.zennoza.gold.a0000kline.util;

import android.graphics.Color;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.zennoza.gold.MyApplication;
import com.zennoza.gold.a0000kline.model.CandleRecord;
import com.zennoza.gold.chart.kline.KLineChartBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart data of the K-line screen: the candle set, the MA lines and the indicator charts, built
 * as the current program's K-line chart builds them (chart.kline.KLineChartBuilder); SAR is drawn
 * as dots over the candles.
 */
public class KLineDataBuilder {
    private static final int[] MA_COLORS = {Color.WHITE, Color.YELLOW, Color.MAGENTA};

    public static CandleDataSet buildCandleDataSet(ArrayList<CandleEntry> entries, boolean master) {
        // The shared builder sets the candle styling; the only thing changed afterwards is
        // highlighting.
        CandleDataSet set = KLineChartBuilder.createCandleDataSet(MyApplication.context, entries);
        // This is what lets a bar be picked; buildSarData passes false, so its candles cannot be
        // picked.
        set.setHighlightEnabled(master);
        return set;
    }

    /**
     * MA line number index (1 MA5, 2 MA10, 3 MA20); its first blank points are not drawn.
     */
    public static LineDataSet buildMaDataSet(int index, ArrayList<Entry> entries, boolean highlight,
                                             boolean horizontalHighlight, int blank) {
        // Adding the length keeps the index non-negative for index 0: (0 - 1 + 3) % 3 = 2,
        // magenta, while index 4 gives (4 - 1 + 3) % 3 = 0, white.
        return KLineChartBuilder.createConfigurableLineDataSet(MA_COLORS[(index - 1 + MA_COLORS.length) % MA_COLORS.length],
                entries, highlight, horizontalHighlight, blank);
    }

    public static CombinedData buildMacdData(List<CandleRecord> records, float[][] values, ArrayList<String> labels) {
        // The records are converted again here, so each build copies the whole list once more on
        // top of any earlier calc call.
        return KLineChartBuilder.buildMacdData(MyApplication.context, IndicatorCalculator.beans(records), values, labels);
    }

    public static CombinedData buildRsiData(List<CandleRecord> records, float[][] values, ArrayList<String> labels) {
        return KLineChartBuilder.buildRsiData(MyApplication.context, IndicatorCalculator.beans(records), values, labels);
    }

    public static CombinedData buildKdjData(List<CandleRecord> records, float[][] values, ArrayList<String> labels) {
        return KLineChartBuilder.buildKdjData(MyApplication.context, IndicatorCalculator.beans(records), values, labels);
    }

    public static CombinedData buildCciData(List<CandleRecord> records, float[][] values, ArrayList<String> labels) {
        return KLineChartBuilder.buildCciData(MyApplication.context, IndicatorCalculator.beans(records), values, labels);
    }

    public static CombinedData buildPsyData(List<CandleRecord> records, float[][] values, ArrayList<String> labels) {
        return KLineChartBuilder.buildPsyData(MyApplication.context, IndicatorCalculator.beans(records), values, labels);
    }

    public static CombinedData buildWrData(List<CandleRecord> records, float[][] values, ArrayList<String> labels) {
        return KLineChartBuilder.buildWrData(MyApplication.context, IndicatorCalculator.beans(records), values, labels);
    }

    public static CombinedData buildDmiData(List<CandleRecord> records, float[][] values, ArrayList<String> labels) {
        return KLineChartBuilder.buildDmiData(MyApplication.context, IndicatorCalculator.beans(records), values, labels);
    }

    public static CombinedData buildRocData(List<CandleRecord> records, float[][] values, ArrayList<String> labels) {
        return KLineChartBuilder.buildRocData(MyApplication.context, IndicatorCalculator.beans(records), values, labels);
    }

    public static CombinedData buildTrixData(List<CandleRecord> records, float[][] values, ArrayList<String> labels) {
        return KLineChartBuilder.buildTrixData(MyApplication.context, IndicatorCalculator.beans(records), values, labels);
    }

    public static CombinedData buildBollData(List<CandleRecord> records, float[][] values, ArrayList<String> labels,
                                             ArrayList<CandleEntry> candles) {
        // Bollinger is the one delegated chart that also takes the candle entries, passed after
        // the labels, with a false flag ahead of the beans.
        return KLineChartBuilder.buildBollData(MyApplication.context, false, IndicatorCalculator.beans(records), values,
                labels, candles);
    }

    /**
     * The candles with the SAR values as a dotted line over them.
     */
    public static CombinedData buildSarData(List<CandleRecord> records, float[][] values, ArrayList<String> labels,
                                            ArrayList<CandleEntry> candles) {
        // Uses one Entry per SAR value, with x set to the array position, so the values have to be
        // in record order to sit on their candles. values[0] must exist, which holds for calcSar's
        // output even when it is empty.
        ArrayList<Entry> sar = new ArrayList<Entry>();
        for (int i = 0; i < values[0].length; i++) {
            sar.add(new Entry(values[0][i], i));
        }
        LineDataSet dots = new LineDataSet(sar, "SAR");
        dots.setColor(Color.YELLOW);
        dots.setLineWidth(0f);
        // Circles mark each SAR point; with highlighting off, taps do not mark any of them.
        dots.setDrawCircles(true);
        dots.setHighlightEnabled(false);
        // Candles and dots use the same labels list, so both sets index the same x positions.
        CombinedData data = new CombinedData(labels);
        // Highlighting is off here too, so on the SAR chart neither the candles nor the dots can
        // be picked.
        data.setData(new CandleData(labels, buildCandleDataSet(candles, false)));
        ArrayList<ILineDataSet> lines = new ArrayList<ILineDataSet>();
        lines.add(dots);
        data.setData(new LineData(labels, lines));
        return data;
    }
}
