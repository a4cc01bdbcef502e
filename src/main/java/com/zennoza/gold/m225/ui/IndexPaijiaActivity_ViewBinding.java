/*
 * Butter Knife binding for IndexPaijiaActivity: the constructor finds the required IndexableLayout
 * in the source view and stores it on the target. unbind clears that field and drops the target.
 */
package com.zennoza.gold.m225.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

import me.recyclerview.indexablerv.IndexableLayout;

public class IndexPaijiaActivity_ViewBinding<T extends IndexPaijiaActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IndexPaijiaActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexableLayout, "field 'indexableLayout'", IndexableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.indexableLayout = null;

    this.target = null;
  }
}
