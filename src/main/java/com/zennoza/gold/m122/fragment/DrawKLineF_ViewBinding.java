/*
 * Connects the views of a DrawKLineF layout to that fragment's fields and later disconnects them,
 * following the ButterKnife Unbinder pattern. The constructor looks up each view in the inflated
 * source by resource id and assigns it to the matching field of the target. unbind nulls those
 * same fields and drops the target reference. Construction must come before unbind, and unbind may
 * run only once per binding.
 */
package com.zennoza.gold.m122.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.zennoza.gold.R;
import com.zennoza.gold.m125.colors.ColorCircleView;

public class DrawKLineF_ViewBinding<T extends DrawKLineF> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public DrawKLineF_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, so the layout must contain every id bound here. The quoted field name is used
    // in that error message.
    target.rl_deputy = Utils.findRequiredViewAsType(source, R.id.rl_deputy, "field 'rl_deputy'", RelativeLayout.class);
    target.klineChartMaster = Utils.findRequiredViewAsType(source, R.id.kline_chart_master, "field 'klineChartMaster'", CombinedChart.class);
    target.klineChartDeputy = Utils.findRequiredViewAsType(source, R.id.kline_chart_deputy, "field 'klineChartDeputy'", CombinedChart.class);
    target.data2show_master = Utils.findRequiredViewAsType(source, R.id.data2show_master, "field 'data2show_master'", LinearLayout.class);
    target.data2show_deputy = Utils.findRequiredViewAsType(source, R.id.data2show_deputy, "field 'data2show_deputy'", LinearLayout.class);
    // The four ColorCircleView points and the master and deputy parameter texts follow the same
    // pattern, with one id per field.
    target.point_line1 = Utils.findRequiredViewAsType(source, R.id.point_line1, "field 'point_line1'", ColorCircleView.class);
    target.point_line2 = Utils.findRequiredViewAsType(source, R.id.point_line2, "field 'point_line2'", ColorCircleView.class);
    target.point_line3 = Utils.findRequiredViewAsType(source, R.id.point_line3, "field 'point_line3'", ColorCircleView.class);
    target.point_line4 = Utils.findRequiredViewAsType(source, R.id.point_line4, "field 'point_line4'", ColorCircleView.class);
    target.parameter_master1 = Utils.findRequiredViewAsType(source, R.id.parameter_master1, "field 'parameter_master1'", TextView.class);
    target.parameter_master2 = Utils.findRequiredViewAsType(source, R.id.parameter_master2, "field 'parameter_master2'", TextView.class);
    target.parameter_master3 = Utils.findRequiredViewAsType(source, R.id.parameter_master3, "field 'parameter_master3'", TextView.class);
    target.parameter_master4 = Utils.findRequiredViewAsType(source, R.id.parameter_master4, "field 'parameter_master4'", TextView.class);
    target.parameter_deputy_default = Utils.findRequiredViewAsType(source, R.id.parameter_deputy_default, "field 'parameter_deputy_default'", TextView.class);
    target.parameter_deputy1 = Utils.findRequiredViewAsType(source, R.id.parameter_deputy1, "field 'parameter_deputy1'", TextView.class);
    target.parameter_deputy2 = Utils.findRequiredViewAsType(source, R.id.parameter_deputy2, "field 'parameter_deputy2'", TextView.class);
    target.parameter_deputy3 = Utils.findRequiredViewAsType(source, R.id.parameter_deputy3, "field 'parameter_deputy3'", TextView.class);
    target.parameter_deputy4 = Utils.findRequiredViewAsType(source, R.id.parameter_deputy4, "field 'parameter_deputy4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first call nulls target at its end, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every bound field stops the fragment from holding views of a layout that is no
    // longer in use.
    target.rl_deputy = null;
    target.klineChartMaster = null;
    target.klineChartDeputy = null;
    target.data2show_master = null;
    target.data2show_deputy = null;
    target.point_line1 = null;
    target.point_line2 = null;
    target.point_line3 = null;
    target.point_line4 = null;
    target.parameter_master1 = null;
    target.parameter_master2 = null;
    target.parameter_master3 = null;
    target.parameter_master4 = null;
    target.parameter_deputy_default = null;
    target.parameter_deputy1 = null;
    target.parameter_deputy2 = null;
    target.parameter_deputy3 = null;
    target.parameter_deputy4 = null;

    // Marks this binding as spent for the check at the top.
    this.target = null;
  }
}
