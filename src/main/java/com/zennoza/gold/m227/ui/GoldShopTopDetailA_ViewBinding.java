/*
 * Connects GoldShopTopDetailA's annotated fields to views found in a given source view and wires
 * the price and time layouts to onViewClicked; unbind reverses all of it. Each lookup is required,
 * and the quoted description is used in the error raised when a view is missing or has the wrong
 * type.
 */
package com.zennoza.gold.m227.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

public class GoldShopTopDetailA_ViewBinding<T extends GoldShopTopDetailA> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can still remove the click listener after the target's fields are cleared.
   */
  private View viewPrice;

  private View viewTime;

  @UiThread
  public GoldShopTopDetailA_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.imgPrice = Utils.findRequiredViewAsType(source, R.id.img_price, "field 'imgPrice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.price, "field 'price' and method 'onViewClicked'");
    target.price = Utils.castView(view, R.id.price, "field 'price'", RelativeLayout.class);
    viewPrice = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been dispatched, so a quick double tap toggles the sort only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imgTime = Utils.findRequiredViewAsType(source, R.id.img_time, "field 'imgTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.time, "field 'time' and method 'onViewClicked'");
    target.time = Utils.castView(view, R.id.time, "field 'time'", RelativeLayout.class);
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.recyclerView = null;
    target.pb = null;
    target.swipeRefreshLayout = null;
    target.imgPrice = null;
    target.price = null;
    target.imgTime = null;
    target.time = null;

    // Listeners are removed through the stored views, because the target's price and time fields
    // are already null at this point.
    viewPrice.setOnClickListener(null);
    viewPrice = null;
    viewTime.setOnClickListener(null);
    viewTime = null;

    this.target = null;
  }
}
