/*
 * Fills the fragment's swipe layout, RecyclerView and empty-state text from the inflated root when
 * ButterKnife.bind runs in onCreateView; unbind clears them again.
 */
package com.zennoza.gold.m218.fragment.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

public class AnalystManageKeepedQAF_ViewBinding<T extends AnalystManageKeepedQAF> implements Unbinder {
  protected T target;

  @UiThread
  public AnalystManageKeepedQAF_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type; the quoted
    // field name goes into that error.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws. The first call clears the three view fields and then the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeLayout = null;
    target.recyclerview = null;
    target.tv_nodata = null;

    this.target = null;
  }
}
