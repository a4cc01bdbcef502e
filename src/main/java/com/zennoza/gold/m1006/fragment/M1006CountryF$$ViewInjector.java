/*
 * ButterKnife injector that fills M1006CountryF's radio group and fourteen text views from their
 * layout ids. inject finds each view with findRequiredView, which fails with a message naming the
 * field if the id is not in the layout. It then casts the view with castView and assigns it
 * straight to the field. reset sets the same fifteen fields back to null, so the fragment stops
 * holding views once it is unbound.
 */
package com.zennoza.gold.m1006.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zennoza.gold.R;

public class M1006CountryF$$ViewInjector<T extends M1006CountryF> implements Injector<T> {
  /**
   * source is the view or activity that the Finder searches. The fields are package-private, so
   * this class in the same package can assign them directly.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    // One local is reused for each lookup, and only the cast result is stored on the target.
    View view;
    // The last argument is used only in the error text, so it must name the field that this lookup
    // fills.
    view = finder.findRequiredView(source, R.id.rg_country_menu, "field 'rg'");
    // castView casts to the type of the field being assigned, here RadioGroup. A widget of another
    // type in the layout fails here instead of later.
    target.rg = finder.castView(view, R.id.rg_country_menu, "field 'rg'");
    view = finder.findRequiredView(source, R.id.tv_gdp_time, "field 'tv_gdp_time'");
    target.tv_gdp_time = finder.castView(view, R.id.tv_gdp_time, "field 'tv_gdp_time'");
    view = finder.findRequiredView(source, R.id.tv_gdp_val, "field 'tv_gdp_val'");
    target.tv_gdp_val = finder.castView(view, R.id.tv_gdp_val, "field 'tv_gdp_val'");
    view = finder.findRequiredView(source, R.id.tv_cpi_time, "field 'tv_cpi_time'");
    target.tv_cpi_time = finder.castView(view, R.id.tv_cpi_time, "field 'tv_cpi_time'");
    view = finder.findRequiredView(source, R.id.tv_cpi_val, "field 'tv_cpi_val'");
    target.tv_cpi_val = finder.castView(view, R.id.tv_cpi_val, "field 'tv_cpi_val'");
    view = finder.findRequiredView(source, R.id.tv_ppi_time, "field 'tv_ppi_time'");
    target.tv_ppi_time = finder.castView(view, R.id.tv_ppi_time, "field 'tv_ppi_time'");
    view = finder.findRequiredView(source, R.id.tv_ppi_val, "field 'tv_ppi_val'");
    target.tv_ppi_val = finder.castView(view, R.id.tv_ppi_val, "field 'tv_ppi_val'");
    view = finder.findRequiredView(source, R.id.tv_une_val, "field 'tv_une_val'");
    target.tv_une_val = finder.castView(view, R.id.tv_une_val, "field 'tv_une_val'");
    view = finder.findRequiredView(source, R.id.tv_une_time, "field 'tv_une_time'");
    target.tv_une_time = finder.castView(view, R.id.tv_une_time, "field 'tv_une_time'");
    view = finder.findRequiredView(source, R.id.tv_ind_val, "field 'tv_ind_val'");
    target.tv_ind_val = finder.castView(view, R.id.tv_ind_val, "field 'tv_ind_val'");
    view = finder.findRequiredView(source, R.id.tv_ind_time, "field 'tv_ind_time'");
    target.tv_ind_time = finder.castView(view, R.id.tv_ind_time, "field 'tv_ind_time'");
    view = finder.findRequiredView(source, R.id.tv_ret_val, "field 'tv_ret_val'");
    target.tv_ret_val = finder.castView(view, R.id.tv_ret_val, "field 'tv_ret_val'");
    view = finder.findRequiredView(source, R.id.tv_ret_time, "field 'tv_ret_time'");
    target.tv_ret_time = finder.castView(view, R.id.tv_ret_time, "field 'tv_ret_time'");
    view = finder.findRequiredView(source, R.id.tv_tra_val, "field 'tv_tra_val'");
    target.tv_tra_val = finder.castView(view, R.id.tv_tra_val, "field 'tv_tra_val'");
    view = finder.findRequiredView(source, R.id.tv_tra_time, "field 'tv_tra_time'");
    target.tv_tra_time = finder.castView(view, R.id.tv_tra_time, "field 'tv_tra_time'");
  }

  /**
   * reset must list the same fields as inject, so no field keeps a view from a destroyed layout.
   */
  @Override public void reset(T target) {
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
  }
}
