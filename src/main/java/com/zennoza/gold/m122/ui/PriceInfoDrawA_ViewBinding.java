/*
 * Butter Knife binding that fills the view fields of a PriceInfoDrawA from a source view and
 * clears them again. The constructor looks up each id under source and casts it to LinearLayout or
 * TextView, covering one group of price fields and a second group prefixed time_. unbind nulls
 * every field and then the target, so the binding can be used for one bind and one unbind.
 */
package com.zennoza.gold.m122.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

public class PriceInfoDrawA_ViewBinding<T extends PriceInfoDrawA> implements Unbinder {
  /**
   * Held until unbind; a null target means the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public PriceInfoDrawA_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent under source or is not of the given
    // class; the quoted text names the field in that error.
    target.ll_price_value = Utils.findRequiredViewAsType(source, R.id.ll_price_value, "field 'll_price_value'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_high = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'tv_high'", TextView.class);
    target.tv_open = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tv_open'", TextView.class);
    target.tv_low = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'tv_low'", TextView.class);
    target.tv_close = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_quote = Utils.findRequiredViewAsType(source, R.id.tv_quote, "field 'tv_quote'", TextView.class);
    // The time_ views form a separate set with no high, open or low fields.
    target.time_ll_price_value = Utils.findRequiredViewAsType(source, R.id.time_ll_price_value, "field 'time_ll_price_value'", LinearLayout.class);
    target.time_tv_time = Utils.findRequiredViewAsType(source, R.id.time_tv_time, "field 'time_tv_time'", TextView.class);
    target.time_tv_close = Utils.findRequiredViewAsType(source, R.id.time_tv_close, "field 'time_tv_close'", TextView.class);
    target.time_tv_amount = Utils.findRequiredViewAsType(source, R.id.time_tv_amount, "field 'time_tv_amount'", TextView.class);
    target.time_tv_quote = Utils.findRequiredViewAsType(source, R.id.time_tv_quote, "field 'time_tv_quote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_price_value = null;
    target.tv_time = null;
    target.tv_high = null;
    target.tv_open = null;
    target.tv_low = null;
    target.tv_close = null;
    target.tv_amount = null;
    target.tv_quote = null;
    target.time_ll_price_value = null;
    target.time_tv_time = null;
    target.time_tv_close = null;
    target.time_tv_amount = null;
    target.time_tv_quote = null;

    // Clearing target last makes any later unbind call hit the check above.
    this.target = null;
  }
}
