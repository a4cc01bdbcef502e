/*
 * Binds PaiJiaA's btn_complete: the constructor finds the view, stores it as a TextView in
 * btnComplete, and attaches a click listener that forwards to onViewClicked. unbind detaches the
 * listener and clears both references.
 */
package com.zennoza.gold.m225.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

public class PaiJiaA_ViewBinding<T extends PaiJiaA> implements Unbinder {
  protected T target;

  private View btnCompleteView;

  @UiThread
  public PaiJiaA_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", TextView.class);
    // Kept separately so unbind can still remove the click listener after target.btnComplete is
    // cleared.
    btnCompleteView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so one tap posts one click
    // event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnComplete = null;

    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;

    this.target = null;
  }
}
