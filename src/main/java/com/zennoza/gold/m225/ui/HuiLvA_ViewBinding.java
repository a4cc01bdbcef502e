/*
 * Connects HuiLvA's two banner views to its onViewClicked method. The constructor looks up each
 * required view in the source and installs a click listener that forwards to the target. unbind
 * detaches both listeners and drops every reference, and may run only once per binding.
 */
package com.zennoza.gold.m225.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

public class HuiLvA_ViewBinding<T extends HuiLvA> implements Unbinder {
  protected T target;

  private View downloadView;

  private View downloadCloseView;

  @UiThread
  public HuiLvA_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so a missing banner view fails at bind
    // time rather than on the first click.
    view = Utils.findRequiredView(source, R.id.download, "method 'onViewClicked'");
    downloadView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_close, "method 'onViewClicked'");
    downloadCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    downloadView.setOnClickListener(null);
    downloadView = null;
    downloadCloseView.setOnClickListener(null);
    downloadCloseView = null;

    this.target = null;
  }
}
