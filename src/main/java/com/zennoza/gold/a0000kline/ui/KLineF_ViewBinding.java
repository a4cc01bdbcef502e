/*
 * Builds every view field of the K-line fragment in the constructor and clears them in unbind,
 * with the target reference as the only state between the two. The constructor looks each id up
 * under the given root view. unbind nulls each field it set and then drops the target, so it must
 * follow the constructor and can run only once.
 */
package com.zennoza.gold.a0000kline.ui;

import com.zennoza.gold.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;

/**
 * Binds the two charts and the value labels of KLineF by id and casts each to its field type
 * (ButterKnife.bind). A missing view or a wrong type throws, naming the field; unbind clears the
 * same fields.
 */
public class KLineF_ViewBinding<T extends KLineF> implements Unbinder {
  /**
   * Set from construction until unbind; null afterwards is what marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public KLineF_ViewBinding(T target, View source) {
    // The target is stored before any lookup, so if a later lookup throws, the fields bound before
    // it stay set on the fragment.
    this.target = target;

    // The quoted text only feeds the message of a failed lookup; the id, the assigned field and
    // the class passed here have to agree with the layout and the field type.
    target.klineChartMaster = Utils.findRequiredViewAsType(source, R.id.a0000k_chart_master, "field 'klineChartMaster'", CombinedChart.class);
    target.klineChartDeputy = Utils.findRequiredViewAsType(source, R.id.a0000k_chart_deputy, "field 'klineChartDeputy'", CombinedChart.class);
    target.data2show_master = Utils.findRequiredViewAsType(source, R.id.a0000k_data2show_master, "field 'data2show_master'", LinearLayout.class);
    target.data2show_deputy = Utils.findRequiredViewAsType(source, R.id.a0000k_data2show_deputy, "field 'data2show_deputy'", LinearLayout.class);
    target.parameter_ma0 = Utils.findRequiredViewAsType(source, R.id.a0000k_parameter_ma0, "field 'parameter_ma0'", TextView.class);
    target.parameter_ma1 = Utils.findRequiredViewAsType(source, R.id.a0000k_parameter_ma1, "field 'parameter_ma1'", TextView.class);
    target.parameter_ma2 = Utils.findRequiredViewAsType(source, R.id.a0000k_parameter_ma2, "field 'parameter_ma2'", TextView.class);
    target.parameter_index_default = Utils.findRequiredViewAsType(source, R.id.a0000k_parameter_index_default, "field 'parameter_index_default'", TextView.class);
    target.parameter_index0 = Utils.findRequiredViewAsType(source, R.id.a0000k_parameter_index0, "field 'parameter_index0'", TextView.class);
    target.parameter_index1 = Utils.findRequiredViewAsType(source, R.id.a0000k_parameter_index1, "field 'parameter_index1'", TextView.class);
    target.parameter_index2 = Utils.findRequiredViewAsType(source, R.id.a0000k_parameter_index2, "field 'parameter_index2'", TextView.class);
    target.parameter_index3 = Utils.findRequiredViewAsType(source, R.id.a0000k_parameter_index3, "field 'parameter_index3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the check and all the clearing below work on one reference.
    T target = this.target;
    // A second call to unbind ends here, because the first one nulled the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    // Done last, after every field is cleared, so any later unbind fails at the check above
    // instead of touching the fragment again.
    this.target = null;
  }
}
