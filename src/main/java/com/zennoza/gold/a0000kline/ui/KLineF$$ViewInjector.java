/*
 * Binds the twelve chart, panel and label views that KLineF declares to the widgets of an inflated
 * layout, for ButterKnife. inject looks up each view by its resource id in the given source, casts
 * it to the field's type and stores it on the target. reset sets the same twelve fields back to
 * null. inject has to run before the fragment touches any of these fields, and after reset they
 * stay null until the next inject.
 */
package com.zennoza.gold.a0000kline.ui;

import com.zennoza.gold.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.github.mikephil.charting.charts.CombinedChart;

/**
 * Implements the library's Injector contract for KLineF and for any subclass of it.
 */
public class KLineF$$ViewInjector<T extends KLineF> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        // Every assignment follows the same two steps. findRequiredView fails with an exception
        // when source has no view with that id, and castView fails when the widget is not of the
        // field's type; the quoted field description appears in those error messages. The two
        // charts are CombinedChart, the two panels LinearLayout and the rest TextView.
        target.klineChartMaster = ((CombinedChart) finder.castView((View) finder.findRequiredView(source, R.id.a0000k_chart_master, "field 'klineChartMaster'"), R.id.a0000k_chart_master, "field 'klineChartMaster'"));
        target.klineChartDeputy = ((CombinedChart) finder.castView((View) finder.findRequiredView(source, R.id.a0000k_chart_deputy, "field 'klineChartDeputy'"), R.id.a0000k_chart_deputy, "field 'klineChartDeputy'"));
        target.data2show_master = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.a0000k_data2show_master, "field 'data2show_master'"), R.id.a0000k_data2show_master, "field 'data2show_master'"));
        target.data2show_deputy = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.a0000k_data2show_deputy, "field 'data2show_deputy'"), R.id.a0000k_data2show_deputy, "field 'data2show_deputy'"));
        target.parameter_ma0 = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.a0000k_parameter_ma0, "field 'parameter_ma0'"), R.id.a0000k_parameter_ma0, "field 'parameter_ma0'"));
        target.parameter_ma1 = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.a0000k_parameter_ma1, "field 'parameter_ma1'"), R.id.a0000k_parameter_ma1, "field 'parameter_ma1'"));
        target.parameter_ma2 = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.a0000k_parameter_ma2, "field 'parameter_ma2'"), R.id.a0000k_parameter_ma2, "field 'parameter_ma2'"));
        target.parameter_index_default = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.a0000k_parameter_index_default, "field 'parameter_index_default'"), R.id.a0000k_parameter_index_default, "field 'parameter_index_default'"));
        target.parameter_index0 = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.a0000k_parameter_index0, "field 'parameter_index0'"), R.id.a0000k_parameter_index0, "field 'parameter_index0'"));
        target.parameter_index1 = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.a0000k_parameter_index1, "field 'parameter_index1'"), R.id.a0000k_parameter_index1, "field 'parameter_index1'"));
        target.parameter_index2 = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.a0000k_parameter_index2, "field 'parameter_index2'"), R.id.a0000k_parameter_index2, "field 'parameter_index2'"));
        target.parameter_index3 = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.a0000k_parameter_index3, "field 'parameter_index3'"), R.id.a0000k_parameter_index3, "field 'parameter_index3'"));
    }

    /**
     * Clears every reference that inject set, so the target no longer holds the views; any access
     * before the next inject sees null.
     */
    @Override
    public void reset(T target) {
        target.klineChartMaster = null;
        target.klineChartDeputy = null;
        target.data2show_master = null;
        target.data2show_deputy = null;
        target.parameter_ma0 = null;
        target.parameter_ma1 = null;
        target.parameter_ma2 = null;
        target.parameter_index_default = null;
        target.parameter_index0 = null;
        target.parameter_index1 = null;
        target.parameter_index2 = null;
        target.parameter_index3 = null;
    }
}
