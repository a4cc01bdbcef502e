/*
 * Puts LiveVideoF's list and pull-to-refresh views into the fragment's fields when a layout is
 * bound, and sets them to null again on unbind. Unbind also drops the target, so it can run only
 * once per binding.
 */
package com.zennoza.gold.m229.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

public class LiveVideoF_ViewBinding<T extends LiveVideoF> implements Unbinder {
  protected T target;

  @UiThread
  public LiveVideoF_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at once if the layout lacks the id or the view has another type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached on a second unbind, because the last step sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
