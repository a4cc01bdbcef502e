/*
 * Connects a LiveDetailA screen to its views: the constructor finds each view by resource id
 * inside a given root and stores it in the matching field of the target, and unbind later sets
 * those same fields back to null. The binding keeps the target between the two calls. Construction
 * must therefore come first, once the layout holding these ids exists, and unbind may run only
 * once. Each lookup goes through Butter Knife's Utils helpers, which throw rather than leave a
 * field null when a view is missing.
 */
package com.zennoza.gold.m229.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

public class LiveDetailA_ViewBinding<T extends LiveDetailA> implements Unbinder {
  /**
   * The bound screen. It is non-null from construction until unbind, which uses null here to
   * detect a second call.
   */
  protected T target;

  /**
   * Must run on the UI thread, with source already containing every listed id. The lookups run one
   * after another, so a throw partway leaves the earlier fields of target set and the later ones
   * untouched.
   */
  @UiThread
  public LiveDetailA_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view with this id under source and casts it to the given
    // class. If the view is missing or is of another type it throws, and the quoted field text
    // names the field in that error.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", Button.class);
    target.btnEnd = Utils.findRequiredViewAsType(source, R.id.btn_end, "field 'btnEnd'", Button.class);
    target.noWifiLayout = Utils.findRequiredViewAsType(source, R.id.noWifiLayout, "field 'noWifiLayout'", LinearLayout.class);
    target.errorInfo = Utils.findRequiredViewAsType(source, R.id.error_info, "field 'errorInfo'", TextView.class);
    target.replay = Utils.findRequiredViewAsType(source, R.id.replay, "field 'replay'", RelativeLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", LinearLayout.class);
    target.backTop = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backTop'", ImageView.class);
    target.titleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'titleTop'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", LinearLayout.class);
    target.pauseView = Utils.findRequiredViewAsType(source, R.id.pauseView, "field 'pauseView'", ImageView.class);
    target.currentDuration = Utils.findRequiredViewAsType(source, R.id.current_duration, "field 'currentDuration'", TextView.class);
    // Field names do not always follow the id: the view with id seekBar is stored in progress, and
    // below, the ids name and watch go to name_tv and watch_tv.
    target.progress = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'progress'", SeekBar.class);
    target.totalDuration = Utils.findRequiredViewAsType(source, R.id.total_duration, "field 'totalDuration'", TextView.class);
    target.seekbarLayout = Utils.findRequiredViewAsType(source, R.id.seekbarLayout, "field 'seekbarLayout'", LinearLayout.class);
    target.ivFullsreen = Utils.findRequiredViewAsType(source, R.id.iv_fullsreen, "field 'ivFullsreen'", ImageView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
    target.slideProgress = Utils.findRequiredViewAsType(source, R.id.slideProgress, "field 'slideProgress'", ProgressBar.class);
    target.slideInfo = Utils.findRequiredViewAsType(source, R.id.slideInfo, "field 'slideInfo'", LinearLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", RelativeLayout.class);
    target.titleMiddle = Utils.findRequiredViewAsType(source, R.id.title_middle, "field 'titleMiddle'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name, "field 'name_tv'", TextView.class);
    target.watch_tv = Utils.findRequiredViewAsType(source, R.id.watch, "field 'watch_tv'", TextView.class);
    target.watchLayout = Utils.findRequiredViewAsType(source, R.id.watch_layout, "field 'watchLayout'", LinearLayout.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.commontLayout = Utils.findRequiredViewAsType(source, R.id.commontLayout, "field 'commontLayout'", LinearLayout.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    // findRequiredView does no cast, so dividerArea, like graybg below, is held as a plain View.
    target.dividerArea = Utils.findRequiredView(source, R.id.divider_area, "field 'dividerArea'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.graybg = Utils.findRequiredView(source, R.id.graybg, "field 'graybg'");
    target.backBottom = Utils.findRequiredViewAsType(source, R.id.back_bottom, "field 'backBottom'", ImageView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tipsLayout, "field 'tipsLayout'", LinearLayout.class);
    target.videoRoom = Utils.findRequiredViewAsType(source, R.id.video_room, "field 'videoRoom'", RelativeLayout.class);
  }

  /**
   * Drops every view reference set by the constructor. A subclass that overrides this must still
   * call this version, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled in the same order they were bound. A field added to the constructor needs
    // a matching line here, or target keeps holding that view after unbind.
    target.pb = null;
    target.tips = null;
    target.btnContinue = null;
    target.btnEnd = null;
    target.noWifiLayout = null;
    target.errorInfo = null;
    target.replay = null;
    target.errorLayout = null;
    target.backTop = null;
    target.titleTop = null;
    target.titleLayout = null;
    target.pauseView = null;
    target.currentDuration = null;
    target.progress = null;
    target.totalDuration = null;
    target.seekbarLayout = null;
    target.ivFullsreen = null;
    target.progressLayout = null;
    target.slideProgress = null;
    target.slideInfo = null;
    target.videoLayout = null;
    target.titleMiddle = null;
    target.name_tv = null;
    target.watch_tv = null;
    target.watchLayout = null;
    target.comment = null;
    target.commontLayout = null;
    target.share = null;
    target.dividerArea = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.layout = null;
    target.graybg = null;
    target.backBottom = null;
    target.input = null;
    target.send = null;
    target.bottomLayout = null;
    target.root = null;
    target.tipsLayout = null;
    target.videoRoom = null;

    // Clearing target last is what makes the null check above reject any later call.
    this.target = null;
  }
}
