/*
 * Binds the views of an inflated comment layout to the seven view fields of an ADSCommentF2
 * target, matching its @BindView ids, and clears those fields again on unbind.
 */
package com.zennoza.gold.m218.fragment.analyst;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

public class ADSCommentF2_ViewBinding<T extends ADSCommentF2> implements Unbinder {
  protected T target;

  @UiThread
  public ADSCommentF2_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or its view has a different type, so a layout missing
    // any of these views fails at bind time instead of at first use.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    target.cb_hide = Utils.findRequiredViewAsType(source, R.id.cb_hide, "field 'cb_hide'", CheckBox.class);
    target.btn_comment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'btn_comment'", Button.class);
    target.tv_commentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tv_commentNum'", TextView.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_nodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one drops the target reference at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the target from holding views of a layout that is gone.
    target.swipeLayout = null;
    target.recyclerview = null;
    target.et_comment = null;
    target.cb_hide = null;
    target.btn_comment = null;
    target.tv_commentNum = null;
    target.tv_nodata = null;

    this.target = null;
  }
}
