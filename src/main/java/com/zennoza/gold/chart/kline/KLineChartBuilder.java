/*
 * Converts lists of KLineBean price records and precomputed indicator arrays into MPAndroidChart
 * data objects for the time-share line, the main candle chart and the indicator sub-charts. Each
 * indicator builder reads results[row][i] by the same index i as the records and x labels, turns
 * each row into an Entry list, and styles it through the shared factory methods at the bottom of
 * the class. Colors and periods come from ChartPrefs, keyed by an indicator name and a slot index,
 * and a period usually becomes a blank count so that the leading points are drawn transparent. The
 * MA, BOLL and EXPMA builders pass their lines to buildCandleData, which adds the candles and
 * picks a layout from the chart type preference. The sub-chart builders pair their lines with flat
 * outline candles or MACD bars, and every method is static with no shared state.
 */
package com.zennoza.gold.chart.kline;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.m122.bean.KLineBean;
import com.zennoza.gold.m122.fragment.DrawKLineF;
import com.zennoza.gold.core.util.DensityUtils;
import com.zennoza.gold.core.util.ScreenUtils;
import com.zennoza.gold.chart.prefs.ChartPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * K线绑定
 */
public class KLineChartBuilder {

    /**
     * Builds the single-line time-share chart. The line holds one close per x label, so the line
     * and the x axis always have the same length, whether the records run short of the labels or
     * exceed them. Returns null when datas is null or empty.
     */
    public static LineData buildTimeLineData(Context context, List<KLineBean> datas, ArrayList<String> xValues, String yesClose) {
        LineData lineData = null;
        float mBaseValue;
        if (datas != null && datas.size() != 0) {
            //价格
            ArrayList<Entry> lineEntryValues = new ArrayList<>();
            // The first record's close is the fallback base value. It stays in effect when
            // yesClose cannot be parsed.
            mBaseValue = datas.get(0).close;
            // Float.valueOf throws for a null or non-numeric yesClose, and the empty catch keeps
            // the fallback. For example, "1823.5" becomes 1823.5, while "" or "--" leaves
            // datas.get(0).close.
            try {
                mBaseValue = Float.valueOf(yesClose);
            } catch (Exception e) {

            }
            // Clips the record count to the label count so that no entry lands past the last x
            // label. For example, 300 records with 240 labels plot only the first 240 records.
            int dateSize = xValues.size();
            int dataSize = datas.size();
            if (dataSize > dateSize) dataSize = dateSize;
            for (int i = 0; i < dataSize; i++) {
                KLineBean record = datas.get(i);
                lineEntryValues.add(new Entry(record.close, i));
            }
            // pad the remaining x positions with the last shown close
            for (int i = dataSize; i < dateSize; i++) {
                // With 100 records and 240 labels, x positions 100 through 239 all repeat
                // datas.get(99).close. This keeps the line defined across the whole axis.
                float amount = datas.get(dataSize - 1).close;
                lineEntryValues.add(new Entry(amount, i));
            }
            ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
            // dataSize becomes the endpoint, so createTimeLineDataSet can tell real points from
            // padded ones. It uses the endpoint either as the fill size or as the boundary where
            // opaque colors end.
            lineDataSets.add(createTimeLineDataSet(context, lineEntryValues, dataSize));
            lineData = new LineData(xValues, lineDataSets);
            // Stores the parsed or fallback base value on the line data through the library's
            // setmCenterValue.
            lineData.setmCenterValue(mBaseValue);
        }
        // Stays null when there are no records, so callers must handle a null result.
        return lineData;
    }

    /**
     * Builds the main chart with three moving-average lines over candles. When isLockMa is true,
     * no MA lines are added and buildCandleData draws only its own optional midpoint line. results
     * must have at least three rows, each at least as long as datas.
     */
    public static CombinedData buildMaData(Context context, boolean isLockMa, List<KLineBean> datas, float[][] results, ArrayList<String> xValues, ArrayList<CandleEntry> CandleEntrys) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        if (!isLockMa) {
            ArrayList<Entry> MA5Values = new ArrayList<>();
            ArrayList<Entry> MA10Values = new ArrayList<>();
            ArrayList<Entry> MA20Values = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                // Rows 0, 1 and 2 of results map to the first, second and third MA line, indexed
                // by the same position as the records.
                MA5Values.add(new Entry(results[0][i], i));
                MA10Values.add(new Entry(results[1][i], i));
                MA20Values.add(new Entry(results[2][i], i));
            }
            // The blank count is the configured period for slot 0, 1 or 2, so a period of 5 leaves
            // points 0 to 4 transparent. Only the first line gets both crosshair directions, while
            // the other two are plain lines without highlighting.
            ILineDataSet ma5LineDataSet = createHighlightLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "ma", 0)), MA5Values, ChartPrefs.getParamValue(context, "ma", 0));
            ILineDataSet ma10LineDataSet = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "ma", 1)), MA10Values, ChartPrefs.getParamValue(context, "ma", 1));
            ILineDataSet ma20LineDataSet = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "ma", 2)), MA20Values, ChartPrefs.getParamValue(context, "ma", 2));
            lineDataSets.add(ma5LineDataSet);
            lineDataSets.add(ma10LineDataSet);
            lineDataSets.add(ma20LineDataSet);
        }
        // The MA lines go into the shared candle builder, which may append further line sets to
        // this same list.
        return buildCandleData(context, isLockMa, datas, lineDataSets, xValues, CandleEntrys);
    }

    /**
     * Builds the main chart with three Bollinger band lines over candles. Raw prices stand in for
     * the indicator values during the warm-up span, and the blank counts hide them.
     */
    public static CombinedData buildBollData(Context context, boolean isLockMa, List<KLineBean> datas, float[][] results, ArrayList<String> xValues, ArrayList<CandleEntry> CandleEntrys) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        if (!isLockMa) {
            ArrayList<Entry> ub = new ArrayList<>();
            ArrayList<Entry> mb = new ArrayList<>();
            ArrayList<Entry> lb = new ArrayList<>();
            // n is the configured band period, and 2n marks where all three result rows start to
            // be used.
            int n = ChartPrefs.getParamValue(context, "boll", 0);
            int n2 = 2 * n;
            for (int i = 0; i < datas.size(); i++) {
                // For the first n points, the upper, middle and lower lines copy the record's
                // high, close and low. Every line therefore has an entry at every x index.
                if (i < n) {
                    ub.add(new Entry(datas.get(i).high, i));
                    mb.add(new Entry(datas.get(i).close, i));
                    lb.add(new Entry(datas.get(i).low, i));
                } else if (i < n2) {
                    ub.add(new Entry(datas.get(i).high, i));
                    mb.add(new Entry(results[1][i], i));
                    lb.add(new Entry(datas.get(i).low, i));
                } else {
                    // From 2n onward, all three rows of results are used. With n = 20, that starts
                    // at index 40.
                    ub.add(new Entry(results[0][i], i));
                    mb.add(new Entry(results[1][i], i));
                    lb.add(new Entry(results[2][i], i));
                }
            }
            // The blank counts match the warm-up spans: 2n for the upper and lower lines and n for
            // the middle line. With n = 20, the first 40 upper points, 20 middle points and 40
            // lower points are transparent, so the raw high, close and low fillers are never
            // visible.
            ILineDataSet UBLineDataSet = createHighlightLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "boll", 0)), ub, ChartPrefs.getParamValue(context, "boll", 0) * 2);
            ILineDataSet MBLineDataSet = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "boll", 1)), mb, ChartPrefs.getParamValue(context, "boll", 0));
            ILineDataSet LBLineDataSet = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "boll", 2)), lb, ChartPrefs.getParamValue(context, "boll", 0) * 2);
            lineDataSets.add(UBLineDataSet);
            lineDataSets.add(MBLineDataSet);
            lineDataSets.add(LBLineDataSet);
        }
        return buildCandleData(context, isLockMa, datas, lineDataSets, xValues, CandleEntrys);
    }

    /**
     * Builds the main chart with four EXPMA lines over candles. This needs four rows in results.
     */
    public static CombinedData buildExpmaData(Context context, boolean isLockMa, List<KLineBean> datas, float[][] results, ArrayList<String> xValues, ArrayList<CandleEntry> CandleEntrys) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        if (!isLockMa) {
            // The blank counts come from these fixed values and not from preferences, so EXPMA
            // always hides the first 5, 10, 20 and 60 points of its lines. Only the colors are
            // read from ChartPrefs.
            int[] n = {5, 10, 20, 60};
            ArrayList<Entry> m1 = new ArrayList<>();
            ArrayList<Entry> m2 = new ArrayList<>();
            ArrayList<Entry> m3 = new ArrayList<>();
            ArrayList<Entry> m4 = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                m1.add(new Entry(results[0][i], i));
                m2.add(new Entry(results[1][i], i));
                m3.add(new Entry(results[2][i], i));
                m4.add(new Entry(results[3][i], i));
            }
            ILineDataSet M1LineDataSet = createHighlightLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "expma", 0)), m1, n[0]);
            ILineDataSet M2LineDataSet = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "expma", 1)), m2, n[1]);
            ILineDataSet M3LineDataSet = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "expma", 2)), m3, n[2]);
            ILineDataSet M4LineDataSet = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "expma", 3)), m4, n[3]);
            lineDataSets.add(M1LineDataSet);
            lineDataSets.add(M2LineDataSet);
            lineDataSets.add(M3LineDataSet);
            lineDataSets.add(M4LineDataSet);
        }
        // As with MA and BOLL, the list is handed to buildCandleData, which may append to it.
        return buildCandleData(context, isLockMa, datas, lineDataSets, xValues, CandleEntrys);
    }

    /**
     * Combines a candle set and the given line sets into one CombinedData, laid out by the chart
     * type preference. The lineDataSets argument is modified in place: a close line or a midpoint
     * line may be appended to it.
     */
    public static CombinedData buildCandleData(Context context, boolean isLockMa, List<KLineBean> datas, ArrayList<ILineDataSet> lineDataSets, ArrayList<String> xValues, ArrayList<CandleEntry> CandleEntrys) {
        CombinedData combinedData = new CombinedData(xValues);
        // Chart type 2 replaces the caller's CandleEntrys with flat candles built from the closes,
        // and it draws the closes as a separate line.
        if (ChartPrefs.getChartType(context) == 2) {
            ArrayList<CandleEntry> lineList = new ArrayList<>();
            ArrayList<Entry> closeValue = new ArrayList<>();
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                KLineBean record = datas.get(i);
                float val = record.close;
                // All four candle values equal the close, so each candle is a zero-height mark.
                // For example, a close of 1820.4 gives CandleEntry(i, 1820.4, 1820.4, 1820.4,
                // 1820.4).
                lineList.add(new CandleEntry(i, val, val, val, val));
                closeValue.add(new Entry(val, i));
            }
            ILineDataSet close = createCloseLineDataSet(Color.parseColor(ChartPrefs.getCloseColor(context)), closeValue);
            // The close line is appended after any indicator lines, so it sits last in the line
            // data.
            lineDataSets.add(close);
            CandleDataSet candleDataSet = createCandleSetWithColors(lineList, PreferenceUtil.isDarkMode(context));
            // The candle data is set before the line data. CombinedData keeps one CandleData and
            // one LineData, so each setData call fills a different slot.
            combinedData.setData(new CandleData(xValues, candleDataSet));
            combinedData.setData(new LineData(xValues, lineDataSets));
        } else {
            // With the indicator lines locked, a midpoint line is added so that the chart still
            // has one highlightable line.
            if (isLockMa) {
                ArrayList<Entry> lineEntries = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    float high = datas.get(i).high;
                    float low = datas.get(i).low;
                    // The midpoint is the average of high and low. A high of 10.0 and a low of 8.0
                    // give 9.0.
                    lineEntries.add(new Entry((high + low) / 2, i));
                }
                // Color 0 is fully transparent in Android, so this line is invisible, while its
                // highlighting stays enabled. Because the color is 0, the blank count has no
                // visible effect.
                ILineDataSet closeDataSet = createHighlightLineDataSet(0, lineEntries, ChartPrefs.getParamValue(context, "ma", 0));
                lineDataSets.add(closeDataSet);
            }
            // In this branch, the candles come from the caller's CandleEntrys, not from datas. The
            // two lists must line up with xValues.
            CandleDataSet candleDataSet = createCandleDataSet(context, CandleEntrys);
            combinedData.setData(new CandleData(xValues, candleDataSet));
            combinedData.setData(new LineData(xValues, lineDataSets));
        }
        return combinedData;
    }


    /**
     * MACD: DIFF and DEA lines plus MACD bars.
     */
    public static CombinedData buildMacdData(Context context, List<KLineBean> values, float[][] results, ArrayList<String> xValues) {
        //DIFF
        ArrayList<Entry> diffEntries = new ArrayList<>();
        //DEA
        ArrayList<Entry> deaEntries = new ArrayList<>();
        //MACD
        ArrayList<BarEntry> macdEntries = new ArrayList<>();
        // results row 0 feeds DIFF, row 1 feeds DEA and row 2 feeds the MACD bars, one value per
        // record index.
        for (int i = 0; i < values.size(); i++) {
            diffEntries.add(new Entry(results[0][i], i));
            deaEntries.add(new Entry(results[1][i], i));
            macdEntries.add(new BarEntry(results[2][i], i));
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // DIFF hides as many leading points as the value in MACD slot 1, and its highlight draws a
        // vertical line only.
        ILineDataSet lineDataSet1 = createVerticalHighlightLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "macd", 0)), diffEntries, ChartPrefs.getParamValue(context, "macd", 1));
        // DEA hides slot 1 plus slot 2 minus 1 points. With slot values of 26 and 9, that is 26 +
        // 9 - 1 = 34 transparent points.
        ILineDataSet lineDataSet2 = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "macd", 1)), deaEntries,
                ChartPrefs.getParamValue(context, "macd", 1) + ChartPrefs.getParamValue(context, "macd", 2) - 1);
        lineDataSets.add(lineDataSet1);
        lineDataSets.add(lineDataSet2);
        LineData lineData = new LineData(xValues, lineDataSets);

        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
        // The bars are styled by createMacdBarDataSet, which takes its up and down colors from the
        // global preferences.
        BarDataSet macd = createMacdBarDataSet(context, macdEntries);
        barDataSets.add(macd);
        BarData macdData = new BarData(xValues, barDataSets);

        // Unlike most sub-charts, MACD pairs its lines with bar data instead of outline candles.
        CombinedData combinedData = new CombinedData(xValues);
        combinedData.setData(lineData);
        combinedData.setData(macdData);
        return combinedData;
    }

    /**
     * RSI: three lines over an invisible candle set.
     */
    public static CombinedData buildRsiData(Context context, List<KLineBean> values, float[][] results, ArrayList<String> xValues) {
        ArrayList<Entry> rsi1Entries = new ArrayList<>();
        ArrayList<Entry> rsi2Entries = new ArrayList<>();
        ArrayList<Entry> rsi3Entries = new ArrayList<>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        // Each index adds one point to each RSI line. It also adds a flat candle at the first
        // line's value, so the candle set spans the same range.
        for (int i = 0; i < values.size(); i++) {
            rsi1Entries.add(new Entry(results[0][i], i));
            rsi2Entries.add(new Entry(results[1][i], i));
            rsi3Entries.add(new Entry(results[2][i], i));
            // Open equals close in every such candle, so the candle is neutral.
            // createOutlineCandleDataSet sets the neutral color to 0, which makes it transparent.
            candleEntries.add(new CandleEntry(i, results[0][i], results[0][i], results[0][i], results[0][i]));
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // Each RSI line hides its configured period minus one points. A period of 6 leaves indices
        // 0 to 4 transparent.
        ILineDataSet lineDataSet = createVerticalHighlightLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "rsi", 0)), rsi1Entries, ChartPrefs.getParamValue(context, "rsi", 0) - 1);
        ILineDataSet lineDataSet2 = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "rsi", 1)), rsi2Entries, ChartPrefs.getParamValue(context, "rsi", 1) - 1);
        ILineDataSet lineDataSet3 = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "rsi", 2)), rsi3Entries, ChartPrefs.getParamValue(context, "rsi", 2) - 1);
        lineDataSets.add(lineDataSet);
        lineDataSets.add(lineDataSet2);
        lineDataSets.add(lineDataSet3);
        LineData lineData = new LineData(xValues, lineDataSets);

        CombinedData combinedData = new CombinedData(xValues);
        // These candles are drawn as strokes with no bar and a transparent neutral color, so they
        // add no visible marks.
        CandleDataSet candleDataSet = createOutlineCandleDataSet(candleEntries);
        CandleData candleData = new CandleData(xValues, candleDataSet);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        return combinedData;
    }

    /**
     * KDJ: K, D and J lines; returns null when there are not enough values for the longest period.
     */
    @Nullable
    public static CombinedData buildKdjData(Context context, List<KLineBean> values, float[][] results, ArrayList<String> xValues) {
        //K
        ArrayList<Entry> kKDJEntries = new ArrayList<>();
        //D
        ArrayList<Entry> dKDJEntries = new ArrayList<>();
        //J
        ArrayList<Entry> jKDJEntries = new ArrayList<>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        // k, d and j are the three configured KDJ parameters, and the largest of them decides how
        // many leading points are filled.
        int k = ChartPrefs.getParamValue(context, "kdj", 0);
        int d = ChartPrefs.getParamValue(context, "kdj", 1);
        int j = ChartPrefs.getParamValue(context, "kdj", 2);
        int n = Math.max(Math.max(k, d), j);
        // Returns null unless there is at least one record past index n, because the fill loop
        // below reads results at index n. With n = 9, at least 10 records are required.
        if (values.size() <= n) {
            return null;
        }

        // Indices 0 to n-1 copy the values at index n. With n = 9, points 0 through 8 all repeat
        // results[r][9].
        for (int i = 0; i < n; i++) {
            kKDJEntries.add(new Entry(results[0][n], i));
            dKDJEntries.add(new Entry(results[1][n], i));
            jKDJEntries.add(new Entry(results[2][n], i));
            candleEntries.add(new CandleEntry(i, results[0][n], results[0][n], results[0][n], results[0][n]));
        }
        // From n onward, the real values for each index are used.
        for (int i = n; i < values.size(); i++) {
            kKDJEntries.add(new Entry(results[0][i], i));
            dKDJEntries.add(new Entry(results[1][i], i));
            jKDJEntries.add(new Entry(results[2][i], i));
            candleEntries.add(new CandleEntry(i, results[0][i], results[0][i], results[0][i], results[0][i]));
        }
        ArrayList<ILineDataSet> ILineDataSets = new ArrayList<>();
        // All three lines use n as their blank count, so the copied fill values are never drawn.
        ILineDataSet KLineDataSet = createVerticalHighlightLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "kdj", 0)), kKDJEntries, n);
        ILineDataSet DLineDataSet = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "kdj", 1)), dKDJEntries, n);
        ILineDataSet JLineDataSet = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "kdj", 2)), jKDJEntries, n);
        ILineDataSets.add(KLineDataSet);
        ILineDataSets.add(DLineDataSet);
        ILineDataSets.add(JLineDataSet);
        LineData kDJData = new LineData(xValues, ILineDataSets);
        CombinedData combinedData = new CombinedData(xValues);
        combinedData.setData(kDJData);

        CandleDataSet candleDataSet = createOutlineCandleDataSet(candleEntries);
        CandleData candleData = new CandleData(xValues, candleDataSet);
        combinedData.setData(candleData);
        return combinedData;
    }

    /**
     * CCI: a single line over an invisible candle set.
     */
    public static CombinedData buildCciData(Context context, List<KLineBean> values, float[][] results, ArrayList<String> xValues) {
        ArrayList<Entry> cciEntries = new ArrayList<>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        // The single CCI row also sets the flat candle values for each index.
        for (int i = 0; i < values.size(); i++) {
            cciEntries.add(new Entry(results[0][i], i));
            candleEntries.add(new CandleEntry(i, results[0][i], results[0][i], results[0][i], results[0][i]));
        }
        // The line hides the configured CCI period minus one points. A period of 14 leaves the
        // first 13 transparent.
        ILineDataSet CCILineDataSet = createVerticalHighlightLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "cci", 0)), cciEntries, ChartPrefs.getParamValue(context, "cci", 0) - 1);
        LineData cciLineData = new LineData(xValues, CCILineDataSet);
        CombinedData combinedData = new CombinedData(xValues);
        combinedData.setData(cciLineData);
        CandleDataSet candleDataSet = createOutlineCandleDataSet(candleEntries);
        CandleData candleData = new CandleData(xValues, candleDataSet);
        combinedData.setData(candleData);
        return combinedData;
    }

    /**
     * PSY: a single line over an invisible candle set.
     */
    public static CombinedData buildPsyData(Context context, List<KLineBean> values, float[][] results, ArrayList<String> xValues) {
        ArrayList<Entry> psyEntries = new ArrayList<>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            psyEntries.add(new Entry(results[0][i], i));
            candleEntries.add(new CandleEntry(i, results[0][i], results[0][i], results[0][i], results[0][i]));
        }
        // The PSY line hides exactly the configured period, without the minus one used by CCI and
        // RSI.
        ILineDataSet PSYLineDataSet = createVerticalHighlightLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "psy", 0)), psyEntries, ChartPrefs.getParamValue(context, "psy", 0));
        LineData psyLineData = new LineData(xValues, PSYLineDataSet);
        CombinedData combinedData = new CombinedData(xValues);
        combinedData.setData(psyLineData);
        CandleDataSet candleDataSet = createOutlineCandleDataSet(candleEntries);
        CandleData candleData = new CandleData(xValues, candleDataSet);
        combinedData.setData(candleData);
        return combinedData;
    }

    /**
     * WR: two lines; values before each period are filled with the first computed value.
     */
    public static CombinedData buildWrData(Context context, List<KLineBean> values, float[][] results, ArrayList<String> xValues) {
        //WR1
        ArrayList<Entry> wr1Entries = new ArrayList<>();
        //WR2
        ArrayList<Entry> wr2Entries = new ArrayList<>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();

        // n1 and n2 are the periods of the two WR lines. The larger one must be exceeded by the
        // record count.
        int n1 = ChartPrefs.getParamValue(context, "wr", 0);
        int n2 = ChartPrefs.getParamValue(context, "wr", 1);
        int n = Math.max(n1, n2);
        // Returns null when there are not more records than the larger period, because the fill
        // below reads results at index n1 and index n2.
        if (values.size() <= n) {
            return null;
        }
        for (int i = 0; i < n; i++) {
        }
        for (int i = 0; i < values.size(); i++) {
            // With n1 = 10, WR1 points 0 to 9 and their candles repeat results[0][10]. From index
            // 10 onward, each index uses its own value.
            if (i < n1) {
                wr1Entries.add(new Entry(results[0][n1], i));
                candleEntries.add(new CandleEntry(i, results[0][n1], results[0][n1], results[0][n1], results[0][n1]));
            } else {
                wr1Entries.add(new Entry(results[0][i], i));
                candleEntries.add(new CandleEntry(i, results[0][i], results[0][i], results[0][i], results[0][i]));
            }
            // WR2 is filled independently from index n2. With n1 = 10 and n2 = 6, WR2 starts its
            // real values at index 6 while WR1 is still filling.
            if (i < n2) {
                wr2Entries.add(new Entry(results[1][n2], i));
            } else {
                wr2Entries.add(new Entry(results[1][i], i));
            }
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // The blank counts n1 and n2 match the fill spans, so the repeated values stay
        // transparent.
        ILineDataSet lineDataSet = createVerticalHighlightLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "wr", 0)), wr1Entries, n1);
        ILineDataSet lineDataSet2 = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "wr", 1)), wr2Entries, n2);
        lineDataSets.add(lineDataSet);
        lineDataSets.add(lineDataSet2);
        LineData lineData = new LineData(xValues, lineDataSets);

        CombinedData combinedData = new CombinedData(xValues);
        combinedData.setData(lineData);
        CandleDataSet candleDataSet = createOutlineCandleDataSet(candleEntries);
        CandleData candleData = new CandleData(xValues, candleDataSet);
        combinedData.setData(candleData);
        return combinedData;
    }

    /**
     * DMI: PDI, MDI, ADX and ADXR lines.
     */
    public static CombinedData buildDmiData(Context context, List<KLineBean> values, float[][] results, ArrayList<String> xValues) {
        //PDI
        ArrayList<Entry> pdiEntries = new ArrayList<>();
        //MDI
        ArrayList<Entry> mdiEntries = new ArrayList<>();
        //ADX
        ArrayList<Entry> adxEntries = new ArrayList<>();
        //ADXR
        ArrayList<Entry> adxrEntries = new ArrayList<>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        // results must have four rows, mapped in order to PDI, MDI, ADX and ADXR. The flat candles
        // follow PDI.
        for (int i = 0; i < values.size(); i++) {
            pdiEntries.add(new Entry(results[0][i], i));
            mdiEntries.add(new Entry(results[1][i], i));
            adxEntries.add(new Entry(results[2][i], i));
            adxrEntries.add(new Entry(results[3][i], i));
            candleEntries.add(new CandleEntry(i, results[0][i], results[0][i], results[0][i], results[0][i]));
        }
        // All four DMI lines share one blank count, the DMI slot 0 period minus one. A period of
        // 14 hides 13 points on every line.
        int n1 = ChartPrefs.getParamValue(context, "dmi", 0) - 1;
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        ILineDataSet lineDataSet1 = createVerticalHighlightLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "dmi", 0)), pdiEntries, n1);
        ILineDataSet lineDataSet2 = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "dmi", 1)), mdiEntries, n1);
        ILineDataSet lineDataSet3 = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "dmi", 2)), adxEntries, n1);
        ILineDataSet lineDataSet4 = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "dmi", 3)), adxrEntries, n1);
        lineDataSets.add(lineDataSet1);
        lineDataSets.add(lineDataSet2);
        lineDataSets.add(lineDataSet3);
        lineDataSets.add(lineDataSet4);
        LineData lineData = new LineData(xValues, lineDataSets);
        CombinedData combinedData = new CombinedData(xValues);
        combinedData.setData(lineData);

        CandleDataSet candleDataSet = createOutlineCandleDataSet(candleEntries);
        CandleData candleData = new CandleData(xValues, candleDataSet);
        combinedData.setData(candleData);
        return combinedData;
    }

    /**
     * ROC: ROC and MAROC lines.
     */
    public static CombinedData buildRocData(Context context, List<KLineBean> values, float[][] results, ArrayList<String> xValues) {
        ArrayList<Entry> rocEntries = new ArrayList<>();
        ArrayList<Entry> marocEntries = new ArrayList<>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            rocEntries.add(new Entry(results[0][i], i));
            marocEntries.add(new Entry(results[1][i], i));
            candleEntries.add(new CandleEntry(i, results[0][i], results[0][i], results[0][i], results[0][i]));
        }
        // ROC and MAROC both hide the ROC slot 0 period. The MAROC period does not affect the
        // blank count.
        int n = ChartPrefs.getParamValue(context, "roc", 0);
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        ILineDataSet lineDataSet = createVerticalHighlightLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "roc", 0)), rocEntries, n);
        ILineDataSet lineDataSet2 = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "roc", 1)), marocEntries, n);
        lineDataSets.add(lineDataSet);
        lineDataSets.add(lineDataSet2);
        LineData lineData = new LineData(xValues, lineDataSets);
        CombinedData combinedData = new CombinedData(xValues);
        combinedData.setData(lineData);
        CandleDataSet candleDataSet = createOutlineCandleDataSet(candleEntries);
        CandleData candleData = new CandleData(xValues, candleDataSet);
        combinedData.setData(candleData);
        return combinedData;
    }

    /**
     * TRIX: TRIX and its moving average line.
     */
    public static CombinedData buildTrixData(Context context, List<KLineBean> values, float[][] results, ArrayList<String> xValues) {
        //TRIX
        ArrayList<Entry> trixEntries = new ArrayList<>();
        //AX
        ArrayList<Entry> axEntries = new ArrayList<>();
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            trixEntries.add(new Entry(results[0][i], i));
            axEntries.add(new Entry(results[1][i], i));
            candleEntries.add(new CandleEntry(i, results[0][i], results[0][i], results[0][i], results[0][i]));
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // The preference key here is "tris". The first line hides slot 0's period and the second
        // line hides slot 1's period.
        ILineDataSet lineDataSet = createVerticalHighlightLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "tris", 0)), trixEntries, ChartPrefs.getParamValue(context, "tris", 0));
        ILineDataSet lineDataSet2 = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "tris", 1)), axEntries, ChartPrefs.getParamValue(context, "tris", 1));
        lineDataSets.add(lineDataSet);
        lineDataSets.add(lineDataSet2);
        LineData lineData = new LineData(xValues, lineDataSets);

        CombinedData combinedData = new CombinedData(xValues);
        combinedData.setData(lineData);
        CandleDataSet candleDataSet = createOutlineCandleDataSet(candleEntries);
        CandleData candleData = new CandleData(xValues, candleDataSet);
        combinedData.setData(candleData);
        return combinedData;
    }

    /**
     * FXBS: two lines plus candles labelled with buy/sell marks where the lines cross.
     */
    public static CombinedData buildFxbsData(Context context, List<KLineBean> values, float[][] results, ArrayList<String> xValues) {
        //P
        ArrayList<Entry> pEntries = new ArrayList<>();
        //V1
        ArrayList<Entry> v1Entries = new ArrayList<>();
        //标记
        List<Integer> colors = new ArrayList<>();
        // There is one label per record, filled below. The candle value formatter draws the labels
        // in place of numbers.
        String[] labels = new String[values.size()];
        //candle
        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        // n and n1 only gate whether the starting side is read from results. n2 sets the warm-up
        // span for labels and the second line's blank count.
        int n = ChartPrefs.getParamValue(context, "fxbs", 0);
        int n1 = ChartPrefs.getParamValue(context, "fxbs", 1);
        int n2 = ChartPrefs.getParamValue(context, "fxbs", 2);
        for (int i = 0; i < values.size(); i++) {
            // The list size equals i at each step, so adding at index i is the same as appending.
            pEntries.add(i, new Entry(results[0][i], i));
            v1Entries.add(i, new Entry(results[1][i], i));
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // The first line has a blank count of 0, so it is drawn in one color from index 0. The
        // second line hides n2-1 points.
        ILineDataSet lineDataSet = createVerticalHighlightLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "fxbs", 0)), pEntries, 0);
        ILineDataSet lineDataSet2 = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "fxbs", 1)), v1Entries, n2 - 1);
        lineDataSets.add(lineDataSet);
        lineDataSets.add(lineDataSet2);
        LineData lineData = new LineData(xValues, lineDataSets);

        boolean forSide = false;
        // The starting side is read at index n2-1 only when the record count exceeds n, n1 and n2.
        // Otherwise it stays false, meaning the first line starts out below the second.
        if (values.size() > n && values.size() > n1 && values.size() > n2) {
            if (results[0][n2 - 1] >= results[1][n2 - 1]) {
                forSide = true;
            } else {
                forSide = false;
            }
        }
        for (int i = 0; i < values.size(); i++) {
            candleEntries.add(new CandleEntry(i, values.get(i).high, values.get(i).low, values.get(i).open, values.get(i).close));
            // Before index n2-1, every candle gets an empty label and color 0.
            if (i < n2 - 1) {
                colors.add(0);
                labels[i] = "";
            } else if (i >= n2 - 1) {
                // curSide is true when the first line is at or above the second line.
                boolean curSide = false;
                if (results[0][i] >= results[1][i]) {
                    curSide = true;
                } else {
                    curSide = false;
                }
                // At index n2-1, the current side equals the starting side read at that same
                // index, so the first possible label is at n2 or later.
                if (forSide != curSide) {
                    // A label is placed only when the side differs from the last recorded side. A
                    // move from below to at-or-above gives "买". For example, results[1] drops from
                    // 5.0 above results[0] = 4.0 to 4.5 below results[0] = 4.8. A move from
                    // at-or-above to below gives "卖".
                    if (results[1][i - 1] > results[0][i - 1] && results[1][i] <= results[0][i]) {
                        labels[i] = "买";
                        forSide = curSide;
                    } else {
                        forSide = curSide;
                        labels[i] = "卖";
                    }
                    // A labelled candle takes the up color when close ≥ open and the down color
                    // otherwise, so the mark's color follows that bar's direction.
                    if (values.get(i).close >= values.get(i).open) {
                        colors.add(Color.parseColor(ChartPrefs.getUpColor(context)));
                    } else {
                        colors.add(Color.parseColor(ChartPrefs.getDownColor(context)));
                    }
                } else {
                    labels[i] = "";
                    colors.add(0);
                }
            }
        }
        // These candles use the real high, low, open and close of each record. Unlike the other
        // sub-charts, FXBS shows actual price candles.
        CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "KLine");
        candleDataSet.setColorUp(Color.parseColor(ChartPrefs.getUpColor(context)));
        candleDataSet.setColorDown(Color.parseColor(ChartPrefs.getDownColor(context)));
        // The labels array is indexed like the candles, so label i is drawn at candle i, and empty
        // strings show nothing.
        candleDataSet.setValueFormatterStrs(labels);
        candleDataSet.setDrawValues(true);
        candleDataSet.setValueTextSize(9.0f);
        candleDataSet.setDrawMaxMinValues(false);
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        // Unlabelled candles get 0 in this per-index color list. Its length always equals the
        // number of candles, because each loop pass adds exactly one color.
        candleDataSet.setColors(colors);
        if (PreferenceUtil.isDarkMode(context)) {
            candleDataSet.setValueTextColor(Color.parseColor("#c8cfe5"));
        } else {
            candleDataSet.setValueTextColor(Color.parseColor("#202840"));
        }
        candleDataSet.setShowCandleBar(true);
        candleDataSet.setShadowColorSameAsCandle(true);
        CandleData candleData = new CandleData(xValues, candleDataSet);

        CombinedData combinedData = new CombinedData(xValues);
        combinedData.setData(lineData);
        combinedData.setData(candleData);
        return combinedData;
    }

    /**
     * MTM: MTM and MAMTM lines.
     */
    public static CombinedData buildMtmData(Context context, List<KLineBean> values, float[][] results, ArrayList<String> xValues) {
        // n[0] is the MTM period and n[1] is the MAMTM smoothing length. Both feed only the blank
        // counts.
        int[] n = {ChartPrefs.getParamValue(context, "mtm", 0), ChartPrefs.getParamValue(context, "mtm", 1)};
        //MTM
        ArrayList<Entry> mtmeEntries = new ArrayList<>();
        //MAMTM
        ArrayList<Entry> mamtmEntries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            mtmeEntries.add(new Entry(results[0][i], i));
            mamtmEntries.add(new Entry(results[1][i], i));
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // MTM hides n[0] points.
        ILineDataSet lineDataSet = createVerticalHighlightLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "mtm", 0)), mtmeEntries, n[0]);
        // MAMTM hides n[0] + n[1] - 1 points. With 12 and 6, that is 17 transparent points.
        ILineDataSet lineDataSet2 = createPlainLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "mtm", 1)), mamtmEntries, n[0] + n[1] - 1);
        lineDataSets.add(lineDataSet);
        lineDataSets.add(lineDataSet2);
        LineData lineData = new LineData(xValues, lineDataSets);
        // MTM returns line data only, with no candle or bar set.
        CombinedData combinedData = new CombinedData(xValues);
        combinedData.setData(lineData);
        return combinedData;
    }

    /**
     * FXBS1: main chart candles labelled with buy/sell marks where the two result lines cross.
     */
    public static CombinedData buildFxbs1Data(Context context, boolean isLockMa, List<KLineBean> datas, float[][] results, ArrayList<String> xValues, ArrayList<CandleEntry> CandleEntrys) {
        // n holds the three configured FXBS1 parameters. Only the first two are used, to find the
        // warm-up index m.
        int[] n = {ChartPrefs.getParamValue(context, "fxbs1", 0), ChartPrefs.getParamValue(context, "fxbs1", 1), ChartPrefs.getParamValue(context, "fxbs1", 2)};
        // m is the larger of the first two parameters. Crossover labels start at m + 1, and the
        // starting side is read at m.
        int m = n[0] >= n[1] ? n[0] : n[1];
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // Labels stay null wherever they are not assigned: every entry when isLockMa is true, or
        // when datas.size() ≤ m.
        String[] labels = new String[datas.size()];
        if (!isLockMa) {
            int colorUp = Color.parseColor(ChartPrefs.getParamColor(context, "fxbs1", 0));
            int colorDown = Color.parseColor(ChartPrefs.getParamColor(context, "fxbs1", 1));
            // The labels are only computed when there are records beyond index m, because the
            // starting side is read from results at m.
            if (datas.size() > m) {
                boolean forSide = false;
                // Here the sides use strict >, unlike the ≥ in buildFxbsData. The first line
                // counts as above only when it is strictly greater.
                if (results[0][m] > results[1][m]) {
                    forSide = true;
                } else {
                    forSide = false;
                }
                // Indices 0 through m get a single space, so m + 1 labels are filled before any
                // cross can be marked.
                for (int i = 0; i < m + 1; i++) {
                    labels[i] = " ";
                }
                for (int i = m + 1; i < datas.size(); i++) {
                    boolean curSide = false;
                    if (results[0][i] > results[1][i]) {
                        curSide = true;
                    } else {
                        curSide = false;
                    }
                    if (forSide != curSide) {
                        // A fall from strictly above to at-or-below is labelled "卖". Any other
                        // side change, which is a rise to strictly above, is labelled "买". For
                        // example, 3.2 > 3.0 at i-1 followed by 2.9 ≤ 3.1 at i gives "卖".
                        if (results[0][i - 1] > results[1][i - 1] && results[0][i] <= results[1][i]) {
                            labels[i] = "卖";
                            forSide = curSide;
                        } else {
                            labels[i] = "买";
                            forSide = curSide;
                        }
                    } else {
                        labels[i] = " ";
                    }
                }
            }
            // In both branches, the only line added is the transparent (high + low) / 2 midpoint
            // line. The FXBS1 result rows appear only as candle labels.
            ArrayList<Entry> MA5Values = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                float high = datas.get(i).high;
                float low = datas.get(i).low;
                MA5Values.add(new Entry((high + low) / 2, i));
            }
            ILineDataSet ma5LineDataSet = createHighlightLineDataSet(0, MA5Values, ChartPrefs.getParamValue(context, "ma", 0));
            lineDataSets.add(ma5LineDataSet);
        } else {
            ArrayList<Entry> MA5Values = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                float high = datas.get(i).high;
                float low = datas.get(i).low;
                MA5Values.add(new Entry((high + low) / 2, i));
            }
            ILineDataSet ma5LineDataSet = createHighlightLineDataSet(0, MA5Values, ChartPrefs.getParamValue(context, "ma", 0));
            lineDataSets.add(ma5LineDataSet);
        }

        CombinedData combinedData = new CombinedData(xValues);
        // Chart type 2 uses flat close candles plus a close line, just like buildCandleData.
        if (ChartPrefs.getChartType(context) == 2) {
            ArrayList<CandleEntry> lineList = new ArrayList<>();
            ArrayList<Entry> closeValue = new ArrayList<>();
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                KLineBean record = datas.get(i);
                float val = record.close;
                lineList.add(new CandleEntry(i, val, val, val, val));
                closeValue.add(new Entry(val, i));
            }
            ILineDataSet close = createCloseLineDataSet(Color.parseColor(ChartPrefs.getCloseColor(context)), closeValue);
            lineDataSets.add(close);
            // Labels are attached only when the indicator is not locked. A locked chart uses the
            // unlabelled flat-candle style.
            if (!isLockMa) {
                CandleDataSet candleData = createLabeledCandleDataSet(lineList, labels, PreferenceUtil.isDarkMode(context));
                combinedData.setData(new CandleData(xValues, candleData));
            } else {
                CandleDataSet candleDataSet = createCandleSetWithColors(lineList, PreferenceUtil.isDarkMode(context));
                combinedData.setData(new CandleData(xValues, candleDataSet));
            }
            combinedData.setData(new LineData(xValues, lineDataSets));
        } else {

            // Other chart types start from the shared candle style. The max and min value marks
            // are turned on again here.
            CandleDataSet candleDataSet = createCandleDataSet(context, CandleEntrys);
            candleDataSet.setDrawMaxMinValues(true);
            // When the indicator is not locked, this overlays the labels and replaces the up and
            // down colors with the two FXBS1 colors.
            if (!isLockMa) {
                candleDataSet.setValueFormatterStrs(labels);
                candleDataSet.setDrawValues(true);
                candleDataSet.setValueTextSize(9.0f);
                if (PreferenceUtil.isDarkMode(context)) {
                    candleDataSet.setValueTextColor(Color.parseColor("#c8cfe5"));
                } else {
                    candleDataSet.setValueTextColor(Color.parseColor("#202840"));
                }
                candleDataSet.setColorUp(Color.parseColor(ChartPrefs.getParamColor(context, "fxbs1", 0)));
                candleDataSet.setColorDown(Color.parseColor(ChartPrefs.getParamColor(context, "fxbs1", 1)));
            }
            combinedData.setData(new CandleData(xValues, candleDataSet));
            combinedData.setData(new LineData(xValues, lineDataSets));
        }
        return combinedData;
    }

    /**
     * FXBS2: three lines plus candles spanning the second and third result lines.
     */
    public static CombinedData buildFxbs2Data(Context context, List<KLineBean> values, float[][] results, ArrayList<String> xValues) {
        int[] n = {ChartPrefs.getParamValue(context, "fxbs2", 0), ChartPrefs.getParamValue(context, "fxbs2", 1), ChartPrefs.getParamValue(context, "fxbs2", 2), ChartPrefs.getParamValue(context, "fxbs2", 3)};
        // results row 0 feeds the first line, and rows 1 and 2 feed the second and third lines and
        // also the candle bodies.
        ArrayList<Entry> core5EMAEntries = new ArrayList<>();
        ArrayList<Entry> core13EMAEntries = new ArrayList<>();
        ArrayList<Entry> core9EMAEntries = new ArrayList<>();
        int size = values.size();
        for (int i = 0; i < size; i++) {
            core5EMAEntries.add(new Entry(results[0][i], i));
            core13EMAEntries.add(new Entry(results[1][i], i));
            core9EMAEntries.add(new Entry(results[2][i], i));
        }
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        // Only the first line gets a real color and vertical highlighting. Its blank count of 0
        // means it is drawn in full.
        ILineDataSet lineDataSet1 = createVerticalHighlightLineDataSet(Color.parseColor(ChartPrefs.getParamColor(context, "fxbs2", 0)), core5EMAEntries, 0);
        // Color 0 with a blank count of 0 makes these two lines fully transparent. Their values
        // are shown only through the candles below.
        ILineDataSet lineDataSet2 = createPlainLineDataSet(0, core13EMAEntries, 0);
        ILineDataSet lineDataSet3 = createPlainLineDataSet(0, core9EMAEntries, 0);
        lineDataSets.add(lineDataSet1);
        lineDataSets.add(lineDataSet2);
        lineDataSets.add(lineDataSet3);
        LineData lineData = new LineData(xValues, lineDataSets);
        ArrayList<CandleEntry> lineList = new ArrayList<>();
        // Each candle spans row 1 to row 2: high and open are results[1][i], low and close are
        // results[2][i]. The candle counts as increasing when row 2 is above row 1.
        for (int i = 0; i < values.size(); i++) {
            lineList.add(new CandleEntry(i, results[1][i], results[2][i], results[1][i], results[2][i]));
        }

        CombinedData combinedData = new CombinedData(xValues);
        CandleDataSet candleDataSet = new CandleDataSet(lineList, "KLine");
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setShowCandleBar(true);
        // The decreasing candles, where row 1 is above row 2, and the neutral candles share FXBS2
        // color 1, and the increasing candles use color 2.
        candleDataSet.setDecreasingColor(Color.parseColor(ChartPrefs.getParamColor(context, "fxbs2", 1)));
        candleDataSet.setIncreasingColor(Color.parseColor(ChartPrefs.getParamColor(context, "fxbs2", 2)));
        candleDataSet.setNeutralColor(Color.parseColor(ChartPrefs.getParamColor(context, "fxbs2", 1)));
        candleDataSet.setShadowColorSameAsCandle(true);
        CandleData candleData = new CandleData(xValues, candleDataSet);
        combinedData.setData(candleData);
        combinedData.setData(lineData);
        return combinedData;
    }

    /**
     * This is the shared main-chart candle style. It disables highlighting, shows max and min
     * values but no per-candle values, and picks the text color from dark mode.
     */
    public static CandleDataSet createCandleDataSet(Context context, ArrayList<CandleEntry> candleEntrys) {
        CandleDataSet candleDataSet = new CandleDataSet(candleEntrys, "KLine");
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setValueDF(DrawKLineF.decimalIndex);
        candleDataSet.setDrawValues(false);
        candleDataSet.setDrawMaxMinValues(true);
        if (PreferenceUtil.isDarkMode(context)) {
            candleDataSet.setValueTextColor(Color.parseColor("#c8cfe5"));
        } else {
            candleDataSet.setValueTextColor(Color.parseColor("#202840"));
        }
        // Chart type 0 hides the candle body and draws a one-pixel shadow in the bar color, used
        // as the neutral color.
        if (ChartPrefs.getChartType(context) == 0) {//bar线
            candleDataSet.setShowCandleBar(false);
            candleDataSet.setShadowWidth(1);
            candleDataSet.setNeutralColor(Color.parseColor(ChartPrefs.getBarColor(context)));
        } else {
            candleDataSet.setDecreasingColor(Color.parseColor(ChartPrefs.getDownColor(context)));
            candleDataSet.setIncreasingColor(Color.parseColor(ChartPrefs.getUpColor(context)));
            // A candle with open equal to close uses the up color, because neutral is set to the
            // same preference as increasing.
            candleDataSet.setNeutralColor(Color.parseColor(ChartPrefs.getUpColor(context)));
            candleDataSet.setShowCandleBar(true);
        }
        // The shadow takes each candle's own color, so the wicks match the up, down or neutral
        // body.
        candleDataSet.setShadowColorSameAsCandle(true);
        return candleDataSet;
    }

    /**
     * Produces invisible placeholder candles for the sub-charts. Every caller passes flat candles,
     * and flat candles are neutral, so with no bar and a neutral color of 0 nothing visible is
     * drawn.
     */
    public static CandleDataSet createOutlineCandleDataSet(ArrayList<CandleEntry> candleEntries) {
        CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "KLine");
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setShowCandleBar(false);
        // Stroke style applies to the rising and falling paints. It only shows when a candle is
        // not flat.
        candleDataSet.setDecreasingPaintStyle(Paint.Style.STROKE);
        candleDataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        candleDataSet.setNeutralColor(0);
        candleDataSet.setShadowColorSameAsCandle(true);
        return candleDataSet;
    }

    /**
     * The MACD bars use the global up and down candle colors rather than a MACD-specific
     * preference.
     */
    public static BarDataSet createMacdBarDataSet(Context context, ArrayList<BarEntry> macdEntries) {
        BarDataSet macd = new BarDataSet(macdEntries, "macd");
        // Passes 80 to the library as the bar spacing percentage.
        macd.setBarSpacePercent(80);
        macd.setHighlightEnabled(false);
        macd.setColorUp(Color.parseColor(ChartPrefs.getUpColor(context)));
        macd.setColorDown(Color.parseColor(ChartPrefs.getDownColor(context)));
        return macd;
    }

    /**
     * A line without highlighting. Any positive blank count makes that many leading points
     * transparent.
     */
    public static LineDataSet createPlainLineDataSet(int color, ArrayList<Entry> yVals, int blankCount) {
        return createConfigurableLineDataSet(color, yVals, false, false, blankCount);
    }

    /**
     * A line whose highlight draws both the vertical and the horizontal crosshair.
     */
    public static LineDataSet createHighlightLineDataSet(int color, ArrayList<Entry> ubs, int blankCount) {
        return createConfigurableLineDataSet(color, ubs, true, true, blankCount);
    }

    /**
     * A line whose highlight draws only the vertical line, which is what most sub-chart first
     * lines use.
     */
    public static LineDataSet createVerticalHighlightLineDataSet(int color, ArrayList<Entry> rsi1Entries, int blankCount) {
        return createConfigurableLineDataSet(color, rsi1Entries, true, false, blankCount);
    }

    /**
     * endpoint is the count of real points from buildTimeLineData. The entries past it are
     * padding.
     */
    public static LineDataSet createTimeLineDataSet(Context context, ArrayList<Entry> yVals, int endpoint) {
        LineDataSet lineDataSet = new LineDataSet(yVals, "lineTime");
        boolean hasHighlight = true;
        lineDataSet.setHighlightEnabled(hasHighlight);
        lineDataSet.setDrawVerticalHighlightIndicator(hasHighlight);//是否绘制垂直点
        lineDataSet.setDrawHorizontalHighlightIndicator(hasHighlight);//是否绘制水平线点
        // Starts with the night color string and switches to the day string in light mode, so that
        // one string feeds both the line color and the fill.
        String timeLineColorStr = ChartPrefs.getTimeColor(context, "night");
        if (!PreferenceUtil.isDarkMode(context)) {//白天
            lineDataSet.setHighLightColor(Color.parseColor("#202840"));
            timeLineColorStr = ChartPrefs.getTimeColor(context, "day");
        } else {
            lineDataSet.setHighLightColor(Color.parseColor("#c8cfe5"));
        }
        int timeLineColor = Color.parseColor(timeLineColorStr);
        lineDataSet.setLineWidth(0.8f);//设置曲线宽度
        lineDataSet.setDrawCircles(false);
        // JELLY_BEAN_MR2 is API 18. On 18 and above the line gets a gradient fill, and below that
        // the padded tail is hidden by per-point colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            lineDataSet.setColor(timeLineColor);

            // Keeps the last six hex digits, which are the RGB part. For example, "#FF3366" and
            // "#80FF3366" both give "FF3366". The color string must be at least six characters
            // long.
            String timeLineColorFill = timeLineColorStr.substring(timeLineColorStr.length() - 6);
            // The gradient runs from a partly opaque copy of the line color at the top (alpha
            // 0x78) to fully transparent at the bottom (alpha 0x00).
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{Color.parseColor("#78" + timeLineColorFill), Color.parseColor("#00" + timeLineColorFill)});
            drawable.setSize(DensityUtils.dpToPx(context, ScreenUtils.getScreenWidth(context)), DensityUtils.dpToPx(context, ScreenUtils.getScreenHeight(context) - 200));

            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            // The fill size is limited to the endpoint, passing the real point count to the
            // library.
            lineDataSet.setFillSize(endpoint);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillDrawable(drawable);
            lineDataSet.setFillDrawable(drawable);
        } else {
            // color only the real data points, the padded tail stays transparent
            int count = yVals.size();
            List<Integer> colors = new ArrayList<Integer>();
            // With endpoint 100 and 240 entries, indices 0 to 99 get the line color and 100 to 239
            // get 0.
            for (int i = 0; i < endpoint; i++) {
                colors.add(timeLineColor);
            }
            for (int i = endpoint; i < count; i++) {
                colors.add(0);
            }
            lineDataSet.setColors(colors);
        }
        return lineDataSet;
    }

    /**
     * The shared line factory. hasHighlight turns on highlighting and the vertical crosshair, and
     * hasVithHighlight adds the horizontal one. blank sets how many leading points are
     * transparent.
     */
    public static LineDataSet createConfigurableLineDataSet(int color, ArrayList<Entry> ubs, boolean hasHighlight, boolean hasVithHighlight, int blank) {
        LineDataSet lineDataSet;
        // The label includes the color int, so lines drawn with the same color share a label.
        lineDataSet = new LineDataSet(ubs, "line" + color);
        if (hasHighlight) {
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setDrawVerticalHighlightIndicator(true);//是否绘制垂直点
            lineDataSet.setDrawHorizontalHighlightIndicator(hasVithHighlight);//是否绘制水平线点
            lineDataSet.setHighLightColor(DrawKLineF.itemTitleColor);//点击标记十字线的颜色
        } else {
            lineDataSet.setHighlightEnabled(false);
        }
        // A blank count of exactly 0 gives one solid color. Any other value, including a negative
        // one such as a period of 0 minus 1, goes through the per-point colors below.
        if (blank == 0) {
            lineDataSet.setColor(color);
        } else {
            // the first "blank" points are drawn transparent
            int count = lineDataSet.getEntryCount();
            // There is one color per entry. With 30 entries and a blank of 5, indices 0 to 4 are 0
            // and 5 to 29 use the color. A blank of at least the entry count makes the whole line
            // transparent, and a negative blank colors every point.
            int[] colors = new int[count];
            for (int i = 0; i < count; i++) {
                if (i < blank)
                    colors[i] = 0;
                else
                    colors[i] = color;
            }
            lineDataSet.setColors(colors);
        }
        lineDataSet.setLineWidth(0.8f);//设置曲线宽度
        lineDataSet.setDrawCircles(false);
        return lineDataSet;
    }

    /**
     * A plain close-price line with no highlighting, used in the chart type 2 layout.
     */
    public static LineDataSet createCloseLineDataSet(int color, ArrayList<Entry> closeValue) {
        LineDataSet lineDataSet = new LineDataSet(closeValue, "close_line");
        lineDataSet.setHighlightEnabled(false);//是否禁用指示线
        lineDataSet.setColor(color);
        lineDataSet.setLineWidth(0.8f);//设置曲线宽度
        lineDataSet.setDrawCircles(false);
        return lineDataSet;
    }

    /**
     * Flat candles that draw the given labels as their values. isMgmean picks the dark-mode text
     * color, and the base color is set to 0.
     */
    public static CandleDataSet createLabeledCandleDataSet(ArrayList<CandleEntry> lineList, String[] labels, boolean isMgmean){
        CandleDataSet candleDataSet = new CandleDataSet(lineList, "KLine");
        candleDataSet.setValueFormatterStrs(labels);
        candleDataSet.setDrawValues(true);
        candleDataSet.setValueTextSize(9.0f);
        candleDataSet.setDrawMaxMinValues(true);
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // A base color of 0 is transparent, so the flat candles themselves leave no visible mark,
        // while their labels are still drawn.
        candleDataSet.setColor(0);
        if (isMgmean) {
            candleDataSet.setValueTextColor(Color.parseColor("#c8cfe5"));
        } else {
            candleDataSet.setValueTextColor(Color.parseColor("#202840"));
        }
        return candleDataSet;
    }

    /**
     * Flat close candles for chart type 2 without labels. The base color is 0, and the max and min
     * value marks use the dark-mode-dependent text color.
     */
    public static CandleDataSet createCandleSetWithColors(ArrayList<CandleEntry> lineList, boolean isMgmean) {
        CandleDataSet candleDataSet = new CandleDataSet(lineList, "KLine");
        candleDataSet.setHighlightEnabled(false);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setShowCandleBar(true);
        candleDataSet.setValueDF(DrawKLineF.decimalIndex);
        candleDataSet.setDrawMaxMinValues(true);
        if (isMgmean) {
            candleDataSet.setValueTextColor(Color.parseColor("#c8cfe5"));
        } else {
            candleDataSet.setValueTextColor(Color.parseColor("#202840"));
        }
        // The base color is transparent, and the shadow follows the candle color, so the
        // zero-height candles are not drawn in a visible color.
        candleDataSet.setColor(0);
        candleDataSet.setShadowColorSameAsCandle(true);
        return candleDataSet;
    }

}
