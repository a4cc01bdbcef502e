/*
 * Binds the RecyclerView with id recyclerview_search into SearchPaijiaActivity's indexableLayout
 * field, and unbind clears it again; a second unbind throws because the target is dropped after
 * the first.
 */
package com.zennoza.gold.m225.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

public class SearchPaijiaActivity_ViewBinding<T extends SearchPaijiaActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchPaijiaActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife throws if the view is missing or is not a RecyclerView.
    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.recyclerview_search, "field 'indexableLayout'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.indexableLayout = null;

    this.target = null;
  }
}
