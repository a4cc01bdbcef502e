/*
 * Fills IndexAbleActivity's six @BindView fields from the layout and clears them again. The
 * constructor looks up each view by id and casts it to the field's type, and unbind sets every
 * field and the target back to null. The fields must be bound before onCreate uses them, and a
 * binding can be unbound only once.
 */
package com.zennoza.gold.m225.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

import me.recyclerview.indexablerv.IndexableLayout;

public class IndexAbleActivity_ViewBinding<T extends IndexAbleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IndexAbleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has a different type, so a layout
    // mismatch fails at bind time.
    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexableLayout, "field 'indexableLayout'", IndexableLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.recyclerview_search, "field 'searchLayout'", RecyclerView.class);
    // Field names and ids differ here: searchContainer holds R.id.ll_search, while the ll_search
    // field holds R.id.ll_et_search.
    target.searchContainer = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'searchContainer'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_et_search, "field 'll_search'", LinearLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.indexableLayout = null;
    target.searchLayout = null;
    target.searchContainer = null;
    target.ll_search = null;
    target.etSearch = null;
    target.btnCancel = null;

    this.target = null;
  }
}
