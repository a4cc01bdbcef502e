/*
 * Connects the five view fields of ADSAnswerF to views found by id in the inflated layout, and
 * clears them again in unbind. findRequiredViewAsType throws when a view is missing or of another
 * type, so the layout must hold all five ids.
 */
package com.zennoza.gold.m218.fragment.analyst;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

public class ADSAnswerF_ViewBinding<T extends ADSAnswerF> implements Unbinder {
  protected T target;

  @UiThread
  public ADSAnswerF_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    target.btn_comment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'btn_comment'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is dropped after the first unbind, so a second call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeLayout = null;
    target.recyclerview = null;
    target.tv_nodata = null;
    target.et_comment = null;
    target.btn_comment = null;

    this.target = null;
  }
}
