/*
 * Stores and reads chart display settings in the private SharedPreferences file "price_config_sp".
 * These cover the refresh flags for the time-sharing and K-line pages, the chart type, line and
 * bar colours, and per-indicator parameter values and colours. Every method opens that same file
 * and writes with apply(), which updates the in-memory values at once and saves to disk in the
 * background. Indicator entries use keys made of a prefix, the indicator key and the parameter
 * index, and getParamValue clamps stored values with the tables in IndicatorConstants.
 * ensureFxbsColors seeds the fxbs1 and fxbs2 colour sets through setParamColor.
 */
package com.zennoza.gold.chart.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.zennoza.gold.m125.indicator.IndicatorConstants;

/**
 * 走势图的配置信息
 */
public class ChartPrefs {

    /**
     * 设置是否在分时图页面刷新
     */
    public static void setTimeRefresh(Context context, boolean isLive) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putBoolean("chart_refresh4time", isLive).apply();
    }

    /**
     * 判断是否在分时图页面刷新
     */
    public static boolean isTimeRefresh(Context context) {
        // Defaults to false when the flag has never been written; the K-line flag below behaves
        // the same way.
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getBoolean("chart_refresh4time", false);
    }

    /**
     * 设置是否在K线图页面刷新
     */
    public static void setKLineRefresh(Context context, boolean isLive) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putBoolean("chart_refresh4k_line", isLive).apply();
    }

    /**
     * 判断是否在K线图页面刷新
     */
    public static boolean isKLineRefresh(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getBoolean("chart_refresh4k_line", false);
    }

    /**
     * 设置图表类型，这里主要是分时/K线进行切换
     */
    public static void setChartType(Context context, int chartType) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putInt("chart_type", chartType).apply();
    }

    /**
     * 获取图表类型，这里主要是分时/K线进行切换
     */
    public static int getChartType(Context context) {
        // Returns 1 when no chart type has been stored yet.
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getInt("chart_type", 1);
    }

    /**
     * 设置分时零界线和价格线的颜色
     * @param lineType day表示零界线 ,min表示价格线
     */
    public static void setTimeColor(Context context, String lineType, String colorStr) {
        // Sets the time-page refresh flag to true before the colour is stored, so isTimeRefresh
        // reports true after any time-colour change.
        setTimeRefresh(context, true);
        // The key is the prefix plus lineType, so "day" is stored under chart_color_timeday and
        // "min" under chart_color_timemin.
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_time" + lineType, colorStr).apply();
    }

    /**
     * 获取分时零界线和价格线的颜色
     * @param lineType day表示零界线 ,min表示价格线
     */
    public static String getTimeColor(Context context, String lineType) {
        // Only "day" gets the first default; every other lineType falls back to the second
        // default, including null, because equals is called on the literal and cannot throw.
        if ("day".equals(lineType)) {
            return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_time" + lineType, "#ff356ead");
        } else {
            return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_time" + lineType, "#fff9c80a");
        }
    }

    /**
     * 设置集合竞价频时图的柱子和价格颜色
     */
    public static void setBarColor(Context context, String colorStr) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_bar", colorStr).apply();
    }

    /**
     * 获取集合竞价频时图的柱子和价格颜色
     */
    public static String getBarColor(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_bar", "#ff93f773");
    }

    /**
     * 设置K线涨颜色
     */
    public static void setUpColor(Context context, String colorStr) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_up", colorStr).apply();
    }

    /**
     * 获取K线涨颜色
     */
    public static String getUpColor(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_up", "#ffe32222");
    }

    /**
     * 设置K线跌颜色
     */
    public static void setDownColor(Context context, String colorStr) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_down", colorStr).apply();
    }

    /**
     * 获取K线跌颜色
     */
    public static String getDownColor(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_down", "#ff119e11");
    }

    /**
     * 设置频时图的价格颜色
     */
    public static void setCloseColor(Context context, String colorStr) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("chart_color_close", colorStr).apply();
    }

    /**
     * 获取频时图的价格颜色
     */
    public static String getCloseColor(Context context) {
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("chart_color_close", "#ff93f773");
    }

    /**
     * 设置指标的参数，参数取值范围由IndicatorConstants.paramSteps和IndicatorConstants.paramMaxValues确定
     * @param indicatorKey 指标的key，参考IndicatorConstants.indicatorKeys
     * @param paramKey     指标参数的序号
     * @param paramValue   新值
     */
    public static void setParamValue(Context context, String indicatorKey, int paramKey, int paramValue) {
        // Nothing is range-checked on write; an out-of-range value is corrected only when it is
        // read back through getParamValue.
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putInt("param_value" + indicatorKey + paramKey, paramValue).apply();
    }

    /**
     * 获取指标的参数，参数取值范围由IndicatorConstants.paramSteps和IndicatorConstants.paramMaxValues确定。
     * @param indicatorKey 指标的key，参考IndicatorConstants.indicatorKeys
     * @param paramKey     指标参数的序号
     * @return paramValue
     */
    public static int getParamValue(Context context, String indicatorKey, int paramKey) {
        // If indicatorKey is not in IndicatorConstants.indicatorKeys, the search leaves the index
        // at 0, so the limits and default of the first indicator apply.
        int indKeyIndex = 0;
        for (int i = 0; i < IndicatorConstants.indicatorKeys.length; i++) {
            if (IndicatorConstants.indicatorKeys[i].equals(indicatorKey)) {
                indKeyIndex = i;
                break;
            }
        }

        // paramKey must be a valid column in each of the three tables, or an
        // ArrayIndexOutOfBoundsException is thrown.
        int step = IndicatorConstants.paramSteps[indKeyIndex][paramKey];
        int paramMaxValue = IndicatorConstants.paramMaxValues[indKeyIndex][paramKey];
        int defaultValue = IndicatorConstants.defaultParams[indKeyIndex][paramKey];

        int result = context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getInt("param_value" + indicatorKey + paramKey, defaultValue);
        // Clamps into the range [step, max], and an unset entry's defaultValue is clamped the same
        // way. With step 1 and max 100, a stored 150 becomes 100 and a stored 0 becomes 1.
        if (result > paramMaxValue) {
            result = paramMaxValue;
        } else if (result < step){
            result = step;
        }
        return result;
    }

    /**
     * 设置指标参数的颜色信息
     * @param indicatorKey 指标的key，参考IndicatorConstants.indicatorKeys
     * @param paramKey     指标参数的序号
     * @param colorStr     新颜色值
     */
    public static void setParamColor(Context context, String indicatorKey, int paramKey, String colorStr) {
        context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).edit().putString("param_color" + indicatorKey + paramKey, colorStr).apply();
    }

    /**
     * 获取指标参数的颜色信息
     * @param indicatorKey 指标的key，参考IndicatorConstants.indicatorKeys
     * @param paramKey     指标参数的序号
     * @return colorStr
     */
    public static String getParamColor(Context context, String indicatorKey, int paramKey) {
        // The fallback colour depends only on paramKey and is taken from colorOrderA, so parameter
        // n of every indicator shares the same default. The fxbs sets are seeded separately from
        // colorOrderB and colorOrderC.
        return context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("param_color" + indicatorKey + paramKey, IndicatorConstants.colorOrderA[paramKey]);
    }

    /**
     * 确保fxbs1和fxbs2两组颜色已经初始化
     */
    public static void ensureFxbsColors(Context context) {
        // Only parameter 0 is probed. setParamColor with "fxbs1" and 0 writes the key
        // param_colorfxbs10, so an empty value there means the set was never seeded and all of its
        // entries are written.
        if (TextUtils.isEmpty(context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("param_colorfxbs10", ""))) {
            initFxbs1Colors(context);
        }
        if (TextUtils.isEmpty(context.getSharedPreferences("price_config_sp", Context.MODE_PRIVATE).getString("param_colorfxbs20", ""))) {
            initFxbs2Colors(context);
        }
    }

    /**
     * 初始化fxbs1的颜色
     * 这里默认为2个颜色
     */
    public static void initFxbs1Colors(Context context) {
        // Writes indices 0 and 1, so colorOrderB needs at least two entries.
        int i = 0;
        for (; i < 2; i++) {
            String defColor = IndicatorConstants.colorOrderB[i];
            setParamColor(context, "fxbs1",  i, defColor);
        }
    }

    /**
     * 初始化fxbs2的颜色
     * 这里默认为3个颜色
     */
    public static void initFxbs2Colors(Context context) {
        // Writes indices 0 to 2 from colorOrderC, which therefore needs at least three entries.
        int i = 0;
        for (; i < 3; i++) {
            String defColor = IndicatorConstants.colorOrderC[i];
            setParamColor(context, "fxbs2",  i, defColor);
        }
    }
}
