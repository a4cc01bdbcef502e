/*
 * Connects the comment screen's annotated view fields to its layout. The constructor finds each
 * required view by id in the source view and stores it, cast to the field's type, in the target's
 * field. unbind nulls every field and then the target itself, so a second call throws
 * IllegalStateException.
 */
package com.zennoza.gold.m131.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

public class CommentListA_ViewBinding<T extends CommentListA> implements Unbinder {
  protected T target;

  @UiThread
  public CommentListA_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has a
    // different type. The messages name fields such as 'pb'.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.newsBack = Utils.findRequiredViewAsType(source, R.id.news_back, "field 'newsBack'", ImageView.class);
    target.newsLl = Utils.findRequiredViewAsType(source, R.id.news_ll, "field 'newsLl'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.newsInput = Utils.findRequiredViewAsType(source, R.id.news_input, "field 'newsInput'", EditText.class);
    target.newsSend = Utils.findRequiredViewAsType(source, R.id.news_send, "field 'newsSend'", TextView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call throws rather than doing nothing
    // quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pb = null;
    target.title = null;
    target.recyclerView = null;
    target.newsBack = null;
    target.newsLl = null;
    target.swipeRefreshLayout = null;
    target.newsInput = null;
    target.newsSend = null;
    target.noData = null;

    this.target = null;
  }
}
