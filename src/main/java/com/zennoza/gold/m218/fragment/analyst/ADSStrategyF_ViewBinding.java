/*
 * Looks up an ADSStrategyF's swipe layout, recycler view and no-data text by id in the given view
 * and assigns them to its fields, throwing if one is missing or of the wrong type; unbind sets
 * them back to null.
 */
package com.zennoza.gold.m218.fragment.analyst;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

public class ADSStrategyF_ViewBinding<T extends ADSStrategyF> implements Unbinder {
  protected T target;

  @UiThread
  public ADSStrategyF_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeLayout = null;
    target.recyclerview = null;
    target.tv_nodata = null;

    this.target = null;
  }
}
