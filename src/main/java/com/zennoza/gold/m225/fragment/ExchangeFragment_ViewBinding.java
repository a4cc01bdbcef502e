/*
 * Binds six views of the fragment's layout to fields of ExchangeFragment through ButterKnife's
 * Unbinder and Utils, then clears them again. The constructor looks each view up by id under
 * source and assigns it directly to the target's field, so those fields must be accessible from
 * this package. unbind nulls those fields and the stored target.
 */
package com.zennoza.gold.m225.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;
import com.recyclerview.swipe.SwipeMenuRecyclerView;

public class ExchangeFragment_ViewBinding<T extends ExchangeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExchangeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the stated class,
    // and the quoted string names the field in that error.
    target.mainSecretBtn = Utils.findRequiredViewAsType(source, R.id.main_secret_btn, "field 'mainSecretBtn'", ImageButton.class);
    target.KeyBoardLinear = Utils.findRequiredViewAsType(source, R.id.KeyBoardLinear, "field 'KeyBoardLinear'", LinearLayout.class);
    target.mainContentRv = Utils.findRequiredViewAsType(source, R.id.main_content_rv, "field 'mainContentRv'", SwipeMenuRecyclerView.class);
    target.mainDatumRv = Utils.findRequiredViewAsType(source, R.id.main_datum_rv, "field 'mainDatumRv'", RecyclerView.class);
    target.srlMainRefresh = Utils.findRequiredViewAsType(source, R.id.srl_mainRefresh, "field 'srlMainRefresh'", SwipeRefreshLayout.class);
    target.tvTime= Utils.findRequiredViewAsType(source, R.id.tv_updatetime, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once. Because of @CallSuper, subclasses that override unbind must call super.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainSecretBtn = null;
    target.KeyBoardLinear = null;
    target.mainContentRv = null;
    target.mainDatumRv = null;
    target.srlMainRefresh = null;
    target.tvTime=null;

    this.target = null;
  }
}
