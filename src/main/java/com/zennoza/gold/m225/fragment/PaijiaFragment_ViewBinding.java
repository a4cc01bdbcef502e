/*
 * Butter Knife binding for the fragment: the constructor finds the two required views in the
 * source view and assigns them to the fragment's fields. unbind clears those fields and the
 * target, and a second call throws IllegalStateException.
 */
package com.zennoza.gold.m225.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;
import com.recyclerview.swipe.SwipeMenuRecyclerView;

public class PaijiaFragment_ViewBinding<T extends PaijiaFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PaijiaFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is missing from the source view or is not of the expected type.
    target.mainContentRv = Utils.findRequiredViewAsType(source, R.id.main_content_rv, "field 'mainContentRv'", SwipeMenuRecyclerView.class);
    target.srlMainRefresh = Utils.findRequiredViewAsType(source, R.id.srl_mainRefresh, "field 'srlMainRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainContentRv = null;
    target.srlMainRefresh = null;

    this.target = null;
  }
}
