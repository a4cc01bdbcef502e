/*
 * Connects M1006CountryF to its inflated layout: the constructor finds each view under source and
 * stores it straight into the fragment's fields, and unbind writes null back into every one of
 * those fields and forgets the fragment. The fragment can read its views only between the two
 * calls, and a second unbind throws.
 */
package com.zennoza.gold.m1006.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennoza.gold.R;

/**
 * Binds the country menu and the figure texts of M1006CountryF (ButterKnife.bind). A missing
 * view or a wrong view type throws, naming the field; unbind clears the same fields.
 */
public class M1006CountryF_ViewBinding<T extends M1006CountryF> implements Unbinder {
  /**
   * The fragment being bound; it becomes null once unbind has run, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  @UiThread
  public M1006CountryF_ViewBinding(T target, View source) {
    // Kept so that unbind can clear this same fragment's fields; the binder holds on to the
    // fragment until then.
    this.target = target;

    // The country menu; RadioCheckListener passes the checked button's id on to showCountry as the
    // country index.
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg_country_menu, "field 'rg'", RadioGroup.class);
    target.tv_gdp_time = Utils.findRequiredViewAsType(source, R.id.tv_gdp_time, "field 'tv_gdp_time'", TextView.class);
    target.tv_gdp_val = Utils.findRequiredViewAsType(source, R.id.tv_gdp_val, "field 'tv_gdp_val'", TextView.class);
    target.tv_cpi_time = Utils.findRequiredViewAsType(source, R.id.tv_cpi_time, "field 'tv_cpi_time'", TextView.class);
    target.tv_cpi_val = Utils.findRequiredViewAsType(source, R.id.tv_cpi_val, "field 'tv_cpi_val'", TextView.class);
    target.tv_ppi_time = Utils.findRequiredViewAsType(source, R.id.tv_ppi_time, "field 'tv_ppi_time'", TextView.class);
    target.tv_ppi_val = Utils.findRequiredViewAsType(source, R.id.tv_ppi_val, "field 'tv_ppi_val'", TextView.class);
    target.tv_une_val = Utils.findRequiredViewAsType(source, R.id.tv_une_val, "field 'tv_une_val'", TextView.class);
    target.tv_une_time = Utils.findRequiredViewAsType(source, R.id.tv_une_time, "field 'tv_une_time'", TextView.class);
    target.tv_ind_val = Utils.findRequiredViewAsType(source, R.id.tv_ind_val, "field 'tv_ind_val'", TextView.class);
    target.tv_ind_time = Utils.findRequiredViewAsType(source, R.id.tv_ind_time, "field 'tv_ind_time'", TextView.class);
    target.tv_ret_val = Utils.findRequiredViewAsType(source, R.id.tv_ret_val, "field 'tv_ret_val'", TextView.class);
    target.tv_ret_time = Utils.findRequiredViewAsType(source, R.id.tv_ret_time, "field 'tv_ret_time'", TextView.class);
    target.tv_tra_val = Utils.findRequiredViewAsType(source, R.id.tv_tra_val, "field 'tv_tra_val'", TextView.class);
    target.tv_tra_time = Utils.findRequiredViewAsType(source, R.id.tv_tra_time, "field 'tv_tra_time'", TextView.class);
  }

  /**
   * A subclass that overrides unbind must call this one, or the fragment's fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rg = null;
    target.tv_gdp_time = null;
    target.tv_gdp_val = null;
    target.tv_cpi_time = null;
    target.tv_cpi_val = null;
    target.tv_ppi_time = null;
    target.tv_ppi_val = null;
    target.tv_une_val = null;
    target.tv_une_time = null;
    target.tv_ind_val = null;
    target.tv_ind_time = null;
    target.tv_ret_val = null;
    target.tv_ret_time = null;
    target.tv_tra_val = null;
    target.tv_tra_time = null;

    // Dropping the fragment releases it from this binder and makes the check above fail on any
    // later call.
    this.target = null;
  }
}
