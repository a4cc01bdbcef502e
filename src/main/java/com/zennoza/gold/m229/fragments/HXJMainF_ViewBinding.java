/*
 * Sets HXJMainF's viewPager and tablayout fields from the inflated view, and clears them on
 * unbind. HXJMainF creates it in onCreateView and unbinds it in onDestroyView, after which
 * viewPager is null and initTabs skips its work.
 */
package com.zennoza.gold.m229.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

public class HXJMainF_ViewBinding<T extends HXJMainF> implements Unbinder {
  protected T target;

  @UiThread
  public HXJMainF_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or has the wrong view type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.tablayout = null;

    this.target = null;
  }
}
