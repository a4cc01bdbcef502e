/*
 * Copies the settings screen's views into fields of an AppPushSettingA target and connects the
 * test row's clicks to the target's onViewClicked. The constructor does all lookups from the given
 * source view and keeps the target. unbind undoes everything: it clears the fields, detaches the
 * click listener and drops the target. After unbind the binding cannot be used again.
 */
package com.zennoza.gold.m152.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

public class AppPushSettingA_ViewBinding<T extends AppPushSettingA> implements Unbinder {
  /**
   * Held from construction until unbind, which sets it to null; that null is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * Kept separately so unbind can still remove the click listener after target.layoutTest has
   * already been cleared.
   */
  private View layoutTestView;

  @UiThread
  public AppPushSettingA_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing from source or the view has
    // another type, so the layout must contain every one of these ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.myAwesomeToolbar = Utils.findRequiredViewAsType(source, R.id.my_awesome_toolbar, "field 'myAwesomeToolbar'", Toolbar.class);
    target.check1 = Utils.findRequiredViewAsType(source, R.id.check_1, "field 'check1'", TextView.class);
    target.info1 = Utils.findRequiredViewAsType(source, R.id.info_1, "field 'info1'", TextView.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout_1, "field 'layout1'", LinearLayout.class);
    target.check2 = Utils.findRequiredViewAsType(source, R.id.check_2, "field 'check2'", TextView.class);
    target.info2 = Utils.findRequiredViewAsType(source, R.id.info_2, "field 'info2'", TextView.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout_2, "field 'layout2'", LinearLayout.class);
    target.check3 = Utils.findRequiredViewAsType(source, R.id.check_3, "field 'check3'", TextView.class);
    target.info3 = Utils.findRequiredViewAsType(source, R.id.info_3, "field 'info3'", TextView.class);
    target.layout3 = Utils.findRequiredViewAsType(source, R.id.layout_3, "field 'layout3'", LinearLayout.class);
    target.checkTest = Utils.findRequiredViewAsType(source, R.id.check_test, "field 'checkTest'", TextView.class);
    target.infoTest = Utils.findRequiredViewAsType(source, R.id.info_test, "field 'infoTest'", TextView.class);
    // Found untyped first because the same view fills the field and receives the click handler,
    // which is why the failure text names both.
    view = Utils.findRequiredView(source, R.id.layout_test, "field 'layoutTest' and method 'onViewClicked'");
    target.layoutTest = Utils.castView(view, R.id.layout_test, "field 'layoutTest'", LinearLayout.class);
    layoutTestView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a burst of fast taps calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every bound field lets the activity release its view references once the screen is
    // torn down.
    target.title = null;
    target.myAwesomeToolbar = null;
    target.check1 = null;
    target.info1 = null;
    target.layout1 = null;
    target.check2 = null;
    target.info2 = null;
    target.layout2 = null;
    target.check3 = null;
    target.info3 = null;
    target.layout3 = null;
    target.checkTest = null;
    target.infoTest = null;
    target.layoutTest = null;

    // Removing the listener breaks the view's path back to the target through the anonymous click
    // handler.
    layoutTestView.setOnClickListener(null);
    layoutTestView = null;

    this.target = null;
  }
}
