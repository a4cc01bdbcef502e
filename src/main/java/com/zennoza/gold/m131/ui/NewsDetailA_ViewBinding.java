/*
 * Binds NewsDetailA's commentLayout for ButterKnife: the constructor requires that view in source
 * as a LinearLayout. unbind clears the field and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.zennoza.gold.m131.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

public class NewsDetailA_ViewBinding<T extends NewsDetailA> implements Unbinder {
  protected T target;

  @UiThread
  public NewsDetailA_ViewBinding(T target, View source) {
    this.target = target;

    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.commentLayout, "field 'commentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentLayout = null;

    this.target = null;
  }
}
