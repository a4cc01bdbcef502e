/*
 * Turns candle records into the chart package's bean type and passes them, with the application
 * context, to that package's indicator maths. Only the parabolic SAR is computed here, bar by bar,
 * with its trend state carried in locals. Each calc call builds a fresh bean list, so every call
 * copies all records once.
 */
package com.zennoza.gold.a0000kline.util;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.a0000kline.model.CandleRecord;
import com.zennoza.gold.m122.bean.KLineBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Indicators of the K-line screen over its bars, each as lines of values per bar: the current
 * program's indicator maths (chart.kline.IndicatorCalculator, with the parameters kept in the
 * chart settings), plus the parabolic SAR.
 */
public class IndicatorCalculator {

    /**
     * Package-private so KLineDataBuilder can reuse it. It makes one new bean per record in list
     * order, so bar i of the result is record i; time goes into date and volume into vol.
     */
    static List<KLineBean> beans(List<CandleRecord> records) {
        List<KLineBean> beans = new ArrayList<KLineBean>();
        for (CandleRecord record : records) {
            KLineBean bean = new KLineBean();
            bean.date = record.time;
            bean.open = record.open;
            bean.high = record.high;
            bean.low = record.low;
            bean.close = record.close;
            bean.vol = record.volume;
            beans.add(bean);
        }
        return beans;
    }

    public static float[][] calcMacd(List<CandleRecord> records) {
        return com.zennoza.gold.chart.kline.IndicatorCalculator.calcMacd(MyApplication.context, beans(records));
    }

    public static float[][] calcRsi(List<CandleRecord> records) {
        return com.zennoza.gold.chart.kline.IndicatorCalculator.calcRsi(MyApplication.context, beans(records));
    }

    public static float[][] calcBoll(List<CandleRecord> records) {
        return com.zennoza.gold.chart.kline.IndicatorCalculator.calcBoll(MyApplication.context, beans(records));
    }

    public static float[][] calcKdj(List<CandleRecord> records) {
        return com.zennoza.gold.chart.kline.IndicatorCalculator.calcKdj(MyApplication.context, beans(records));
    }

    public static float[][] calcCci(List<CandleRecord> records) {
        return com.zennoza.gold.chart.kline.IndicatorCalculator.calcCci(MyApplication.context, beans(records));
    }

    public static float[][] calcPsy(List<CandleRecord> records) {
        return com.zennoza.gold.chart.kline.IndicatorCalculator.calcPsy(MyApplication.context, beans(records));
    }

    public static float[][] calcWr(List<CandleRecord> records) {
        return com.zennoza.gold.chart.kline.IndicatorCalculator.calcWr(MyApplication.context, beans(records));
    }

    public static float[][] calcDmi(List<CandleRecord> records) {
        return com.zennoza.gold.chart.kline.IndicatorCalculator.calcDmi(MyApplication.context, beans(records));
    }

    public static float[][] calcRoc(List<CandleRecord> records) {
        return com.zennoza.gold.chart.kline.IndicatorCalculator.calcRoc(MyApplication.context, beans(records));
    }

    public static float[][] calcTrix(List<CandleRecord> records) {
        // This one maps to the called class's calcTris.
        return com.zennoza.gold.chart.kline.IndicatorCalculator.calcTris(MyApplication.context, beans(records));
    }

    /**
     * Parabolic SAR (step 0.02, limit 0.2) as one line; the first bar starts a rising trend at
     * its low.
     */
    public static float[][] calcSar(List<CandleRecord> records) {
        int n = records.size();
        float[][] result = new float[1][n];
        // Empty input gives a one-row array of length zero, not null, so callers can still read
        // values[0].length.
        if (n == 0) {
            return result;
        }
        // State carried from bar to bar: the trend direction, the acceleration factor af and the
        // extreme point ep (the highest high while rising, the lowest low while falling).
        boolean rising = true;
        float af = 0.02f;
        float ep = records.get(0).high;
        float sar = records.get(0).low;
        result[0][0] = sar;
        for (int i = 1; i < n; i++) {
            CandleRecord bar = records.get(i);
            // Each bar first moves SAR by af of the gap toward ep; for example sar 100, ep 110 and
            // af 0.02 give 100 + 0.02 × 10 = 100.2.
            sar = sar + af * (ep - sar);
            if (rising) {
                // A low under the moved SAR flips the trend to falling: SAR jumps to the old
                // extreme, ep restarts at this bar's low and af goes back to 0.02.
                if (bar.low < sar) {
                    rising = false;
                    sar = ep;
                    ep = bar.low;
                    af = 0.02f;
                } else if (bar.high > ep) {
                    ep = bar.high;
                    af = Math.min(0.2f, af + 0.02f);
                }
            } else {
                // This mirrors the rising case: a high above SAR flips the trend back, with SAR
                // set to the lowest low seen.
                if (bar.high > sar) {
                    rising = true;
                    sar = ep;
                    ep = bar.high;
                    af = 0.02f;
                } else if (bar.low < ep) {
                    ep = bar.low;
                    af = Math.min(0.2f, af + 0.02f);
                }
            }
            // The value stored is the one after any flip, so a reversal bar records the previous
            // extreme point.
            result[0][i] = sar;
        }
        return result;
    }
}
