/*
 * Connects AnalystDetailA's view fields to its layout. The constructor finds each view by id
 * inside the given root and stores it in the matching field, and unbind sets every one of those
 * fields back to null. ButterKnife.bind(activity) finds this class by the activity's class name
 * plus the _ViewBinding suffix, so the activity's field names and types must match the assignments
 * here.
 */
package com.zennoza.gold.m218.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

/**
 * The type parameter lets these assignments serve AnalystDetailA or any subclass of it. The
 * binding holds the activity only until unbind.
 */
public class AnalystDetailA_ViewBinding<T extends AnalystDetailA> implements Unbinder {

    /**
     * Becomes null after unbind; that null is how a second unbind is detected.
     */
    protected T target;

    /**
     * Annotated to run on the UI thread. Each lookup throws an exception naming the field if
     * source lacks the id or the view has a different type, so a layout edit that drops or retypes
     * one of these views fails at bind time, not on first use.
     */
    @UiThread
    public AnalystDetailA_ViewBinding(T target, View source) {
        this.target = target;

        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.myAwesomeToolbar = Utils.findRequiredViewAsType(source, R.id.my_awesome_toolbar, "field 'myAwesomeToolbar'", Toolbar.class);
        target.analystImage = Utils.findRequiredViewAsType(source, R.id.analystImage, "field 'analystImage'", ImageView.class);
        target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", ImageView.class);
        target.online = Utils.findRequiredViewAsType(source, R.id.online, "field 'online'", TextView.class);
        target.realName = Utils.findRequiredViewAsType(source, R.id.realName, "field 'realName'", TextView.class);
        target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
        target.nameImg = Utils.findRequiredViewAsType(source, R.id.nameImg, "field 'nameImg'", ImageView.class);
        target.goodAt = Utils.findRequiredViewAsType(source, R.id.goodAt, "field 'goodAt'", TextView.class);
        target.goodAtLayout = Utils.findRequiredViewAsType(source, R.id.goodAtLayout, "field 'goodAtLayout'", LinearLayout.class);
        target.upVote = Utils.findRequiredViewAsType(source, R.id.upVote, "field 'upVote'", TextView.class);
        target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", ImageView.class);
        target.collectLayout = Utils.findRequiredViewAsType(source, R.id.collectLayout, "field 'collectLayout'", LinearLayout.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.operateLayout = Utils.findRequiredViewAsType(source, R.id.operateLayout, "field 'operateLayout'", RelativeLayout.class);
        target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
        target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
        // Here the resource ids and field names differ, as toolbar_layout does from toolbarLayout;
        // the quoted text is the Java field name used in error messages.
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.buy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'buy'", TextView.class);
        target.ask = Utils.findRequiredViewAsType(source, R.id.ask, "field 'ask'", TextView.class);
        target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", LinearLayout.class);
        target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
    }

    /**
     * CallSuper means any override must call this implementation.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field drops the activity's references to its views once the binding is
        // released.
        target.pb = null;
        target.title = null;
        target.myAwesomeToolbar = null;
        target.analystImage = null;
        target.star = null;
        target.online = null;
        target.realName = null;
        target.username = null;
        target.nameImg = null;
        target.goodAt = null;
        target.goodAtLayout = null;
        target.upVote = null;
        target.collect = null;
        target.collectLayout = null;
        target.price = null;
        target.operateLayout = null;
        target.text1 = null;
        target.text2 = null;
        target.toolbarLayout = null;
        target.tablayout = null;
        target.appBar = null;
        target.viewpager = null;
        target.buy = null;
        target.ask = null;
        target.layout1 = null;
        target.layout2 = null;

        // Cleared last, so the check above rejects any later call.
        this.target = null;
    }
}
