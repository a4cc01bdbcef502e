/*
 * Binds AnalystManageQAF's refresh layout, list and empty-state text from the given view when it
 * is constructed, and sets those fields to null in unbind. Each lookup is required, so a missing
 * or wrongly typed view throws an exception whose message names the field.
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

public class AnalystManageQAF_ViewBinding<T extends AnalystManageQAF> implements Unbinder {
  protected T target;

  @UiThread
  public AnalystManageQAF_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once, because it sets target to null at the end; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeLayout = null;
    target.recyclerview = null;
    target.tv_nodata = null;

    this.target = null;
  }
}
