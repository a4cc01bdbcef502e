/*
 * Shows economic indicators, each as a time and a value, for one country at a time, picked from a
 * row of country radio buttons. ButterKnife binds the views in onCreateView. onViewCreated sets up
 * pull-to-refresh and posts message 903, and each pull posts the same message. loadCountryData
 * checks the network, then either asks ApiClient for country data with a CountryCallback or posts
 * message 899. fillRadioGroup builds one button per entry of countries, and showCountry copies one
 * entry's fields into the text views.
 */
package com.zennoza.gold.m1006.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.a0000.util.NetworkUtil2;
import com.zennoza.gold.a0000.network.ApiClient;
import com.zennoza.gold.m141.model.CountryFlagMap;
import com.zennoza.gold.m1006.model.CountryItem;

import java.util.List;

public class M1006CountryF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rg_country_menu) RadioGroup rg;

    @BindView(R.id.tv_gdp_time) TextView tv_gdp_time;
    @BindView(R.id.tv_gdp_val) TextView tv_gdp_val;

    @BindView(R.id.tv_cpi_time) TextView tv_cpi_time;
    @BindView(R.id.tv_cpi_val) TextView tv_cpi_val;

    @BindView(R.id.tv_ppi_time) TextView tv_ppi_time;
    @BindView(R.id.tv_ppi_val) TextView tv_ppi_val;

    @BindView(R.id.tv_une_time) TextView tv_une_time;
    @BindView(R.id.tv_une_val) TextView tv_une_val;

    @BindView(R.id.tv_ind_time) TextView tv_ind_time;
    @BindView(R.id.tv_ind_val) TextView tv_ind_val;

    @BindView(R.id.tv_ret_time) TextView tv_ret_time;
    @BindView(R.id.tv_ret_val) TextView tv_ret_val;

    @BindView(R.id.tv_tra_time) TextView tv_tra_time;
    @BindView(R.id.tv_tra_val) TextView tv_tra_val;

    /**
     * The shared country list stays null until it is filled. The radio button ids are indexes into
     * it.
     */
    List<CountryItem> countries;
    private CountryFlagMap iconMap;
    private LayoutInflater inflater;


    View rootView;
    SwipeRefreshLayout swipeRefresh;
    final Handler handler = new CountryHandler(this);

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once for each fragment instance and reused when the view
        // is created again. bind runs on it each time.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.a_m1006_country, null);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // fillRadioGroup uses this inflater and iconMap, so it must not run before onViewCreated
        // has set them.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        iconMap = new CountryFlagMap();
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh_country);
        swipeRefresh.setOnRefreshListener(this);
        // The colour is used for the refresh spinner.
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.md_red_500));
        // 903 is the message that refreshes the data
        sendHandlerMessage(903);
    }

    @SuppressLint("NewApi")
    final synchronized void loadCountryData() {
        if (NetworkUtil2.isConnected(getActivity())) {
            // The spinner is turned on here, and this method never turns it off.
            swipeRefresh.setRefreshing(true);
            String userId = ApiUtil.getUserId(getActivity());
            // The token is derived from the user id by ApiUtil and sent along with it.
            String token = ApiUtil.getToken(userId);

            ApiClient.getApi().listCountryData("YOUR_API_KEY", userId, token, new CountryCallback(this));
        } else {
            // 899 is the message sent when there is no network
            sendHandlerMessage(899);
        }
    }

    /**
     * An index out of range, or a list not yet loaded, changes nothing and leaves the previous
     * texts. For example, with 3 countries the index 3 is ignored and 0 to 2 are shown.
     */
    final void showCountry(int idx) {
        if (countries != null && idx >= 0 && idx < countries.size()) {
            tv_gdp_time.setText(countries.get(idx).gdpTime);
            tv_gdp_val.setText(countries.get(idx).gdpVal);
            tv_cpi_time.setText(countries.get(idx).cpiTime);
            tv_cpi_val.setText(countries.get(idx).cpiVal);
            tv_ppi_time.setText(countries.get(idx).ppiTime);
            tv_ppi_val.setText(countries.get(idx).ppiVal);
            tv_une_time.setText(countries.get(idx).uneTime);
            tv_une_val.setText(countries.get(idx).uneVal);
            tv_ind_time.setText(countries.get(idx).indTime);
            tv_ind_val.setText(countries.get(idx).indVal);
            tv_ret_time.setText(countries.get(idx).retTime);
            tv_ret_val.setText(countries.get(idx).retVal);
            tv_tra_time.setText(countries.get(idx).traTime);
            tv_tra_val.setText(countries.get(idx).traVal);
        }
    }


    public void fillRadioGroup() {
        if (countries != null && countries.size() > 0) {

            if (rg != null) {
                // The old selection and buttons are removed first, so a refresh rebuilds the row
                // instead of adding duplicate buttons.
                rg.clearCheck();
                rg.removeAllViews();
            }
            // The listener is attached before the buttons are added, so checking the first button
            // below reaches it.
            rg.setOnCheckedChangeListener(new RadioCheckListener(this));

            try {
                for (int i = 0; i < countries.size(); i++) {
                    // Each inflation with no parent returns the layout's root view, and the cast
                    // requires that root to be a RadioButton.
                    RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.a_m1006_country_menu, null);
                    // The id equals the list index, so the third country gets id 2 and a checked
                    // id can be mapped back to countries.
                    radioButton.setId(i);
                    radioButton.setText(countries.get(i).name);
                    // The name maps to a key, and the key maps to a drawable id. If either lookup
                    // misses, the button is still added, just without a flag.
                    Integer iconId = iconMap.getFlagResources().get(iconMap.getCountryKeys().get(countries.get(i).name));

                    if (iconId != null) {
                        // setCompoundDrawables needs bounds, so the intrinsic size is used.
                        // Placing the icon in the top slot puts the flag above the name.
                        Drawable icon = getActivity().getResources().getDrawable(iconId);
                        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                        radioButton.setCompoundDrawables(null, icon, null, null);
                    }

                    rg.addView(radioButton);
                    // Checking the first button selects the first country as the default after
                    // every rebuild.
                    if (i == 0) radioButton.setChecked(true);
                }
            } catch (Exception e) {
            }
        }
    }

    final void sendHandlerMessage(int what) {
        // The message carries only its what code. It is queued and handled later on the handler's
        // looper, not during this call.
        handler.sendEmptyMessage(what);
    }

    @Override
    public void onRefresh() {
        // A pull sends the same message as the first load, so both take the same path.
        sendHandlerMessage(903);
    }
}
