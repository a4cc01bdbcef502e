/*
 * Connects the eight views of a DrawTimeF layout to that fragment's fields and disconnects them
 * again, following the ButterKnife Unbinder pattern. The constructor resolves each view by
 * resource id from the inflated source. unbind nulls the same fields and then the target, so it
 * may run only once.
 */
package com.zennoza.gold.m122.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.zennoza.gold.R;
import com.zennoza.gold.m122.view.DashedLineView;

public class DrawTimeF_ViewBinding<T extends DrawTimeF> implements Unbinder {
  protected T target;

  @UiThread
  public DrawTimeF_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different class, so
    // the layout must provide all eight ids.
    target.rlRemind = Utils.findRequiredViewAsType(source, R.id.rlRemind, "field 'rlRemind'", LinearLayout.class);
    target.dashedLineView1 = Utils.findRequiredViewAsType(source, R.id.dashedLineView1, "field 'dashedLineView1'", DashedLineView.class);
    target.dashedLineView2 = Utils.findRequiredViewAsType(source, R.id.dashedLineView2, "field 'dashedLineView2'", DashedLineView.class);
    target.dashedLineView3 = Utils.findRequiredViewAsType(source, R.id.dashedLineView3, "field 'dashedLineView3'", DashedLineView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvMiddleTime = Utils.findRequiredViewAsType(source, R.id.tvMiddleTime, "field 'tvMiddleTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.drawTime = Utils.findRequiredViewAsType(source, R.id.drawTime, "field 'drawTime'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind lands here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlRemind = null;
    target.dashedLineView1 = null;
    target.dashedLineView2 = null;
    target.dashedLineView3 = null;
    target.tvStartTime = null;
    target.tvMiddleTime = null;
    target.tvEndTime = null;
    target.drawTime = null;

    // Marks this binding as spent for the check above.
    this.target = null;
  }
}
