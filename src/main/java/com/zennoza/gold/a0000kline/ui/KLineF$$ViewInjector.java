package com.zennoza.gold.a0000kline.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.github.mikephil.charting.charts.CombinedChart;

/**
 * Binds the twelve views by id and casts each to its field type. findRequiredView throws when an
 * id is missing from the inflated layout, naming the field in the message.
 */
public class KLineF$$ViewInjector<T extends KLineF> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        target.klineChartMaster = ((CombinedChart) finder.castView((View) finder.findRequiredView(source, 2131558477, "field 'klineChartMaster'"), 2131558477, "field 'klineChartMaster'"));
        target.klineChartDeputy = ((CombinedChart) finder.castView((View) finder.findRequiredView(source, 2131558483, "field 'klineChartDeputy'"), 2131558483, "field 'klineChartDeputy'"));
        target.data2show_master = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, 2131558478, "field 'data2show_master'"), 2131558478, "field 'data2show_master'"));
        target.data2show_deputy = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, 2131558484, "field 'data2show_deputy'"), 2131558484, "field 'data2show_deputy'"));
        target.parameter_ma0 = ((TextView) finder.castView((View) finder.findRequiredView(source, 2131558479, "field 'parameter_ma0'"), 2131558479, "field 'parameter_ma0'"));
        target.parameter_ma1 = ((TextView) finder.castView((View) finder.findRequiredView(source, 2131558480, "field 'parameter_ma1'"), 2131558480, "field 'parameter_ma1'"));
        target.parameter_ma2 = ((TextView) finder.castView((View) finder.findRequiredView(source, 2131558481, "field 'parameter_ma2'"), 2131558481, "field 'parameter_ma2'"));
        target.parameter_index_default = ((TextView) finder.castView((View) finder.findRequiredView(source, 2131558485, "field 'parameter_index_default'"), 2131558485, "field 'parameter_index_default'"));
        target.parameter_index0 = ((TextView) finder.castView((View) finder.findRequiredView(source, 2131558486, "field 'parameter_index0'"), 2131558486, "field 'parameter_index0'"));
        target.parameter_index1 = ((TextView) finder.castView((View) finder.findRequiredView(source, 2131558487, "field 'parameter_index1'"), 2131558487, "field 'parameter_index1'"));
        target.parameter_index2 = ((TextView) finder.castView((View) finder.findRequiredView(source, 2131558488, "field 'parameter_index2'"), 2131558488, "field 'parameter_index2'"));
        target.parameter_index3 = ((TextView) finder.castView((View) finder.findRequiredView(source, 2131558489, "field 'parameter_index3'"), 2131558489, "field 'parameter_index3'"));
    }

    @Override
    public void reset(T target) {
        // After reset every bound view is null, so any chart or label method called afterwards
        // throws NullPointerException.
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
