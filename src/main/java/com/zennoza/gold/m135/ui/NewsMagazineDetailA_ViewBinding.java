/*
 * Binds the six header views of NewsMagazineDetailA by id from a source view, and unbind clears
 * them so the activity no longer holds them.
 */
package com.zennoza.gold.m135.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

public class NewsMagazineDetailA_ViewBinding<T extends NewsMagazineDetailA> implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public NewsMagazineDetailA_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails here instead of leaving
    // a null field.
    target.iv_rss_logo = Utils.findRequiredViewAsType(source, R.id.iv_rss_logo, "field 'iv_rss_logo'", ImageView.class);
    target.tv_rss_name = Utils.findRequiredViewAsType(source, R.id.tv_rss_name, "field 'tv_rss_name'", TextView.class);
    target.tv_rss_order = Utils.findRequiredViewAsType(source, R.id.tv_rss_order, "field 'tv_rss_order'", TextView.class);
    target.tv_rss_read = Utils.findRequiredViewAsType(source, R.id.tv_rss_read, "field 'tv_rss_read'", TextView.class);
    target.btn_order = Utils.findRequiredViewAsType(source, R.id.btn_order, "field 'btn_order'", TextView.class);
    target.btn_cancel_order = Utils.findRequiredViewAsType(source, R.id.btn_cancel_order, "field 'btn_cancel_order'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    

    target.iv_rss_logo = null;
    target.tv_rss_name = null;
    target.tv_rss_order = null;
    target.tv_rss_read = null;
    target.btn_order = null;
    target.btn_cancel_order = null;

    this.target = null;
  }
}
