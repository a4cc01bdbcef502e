/*
 * Shows the countries the server lists as a row of radio buttons and, for the checked one, its key
 * figures in a list. loadCountries fetches the countries, and showCountries builds one button per
 * country with its position as the button id. It then checks the first button, whose listener
 * calls loadFigures. loadFigures fills items, which the adapter and the row click listener both
 * read. selectedCountry ties the parts together: pull-to-refresh, the click title and the drop of
 * outdated answers all depend on it.
 */
package com.zennoza.gold.m141.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m141.model.CountryFlagMap;
import com.zennoza.gold.m141.model.CountryName;
import com.zennoza.gold.m141.model.IndexItem;
import com.zennoza.gold.m141.util.KpiAnalysisLauncher;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 国家 page of the calendar: one button per country (calendar/country.php) above the country's key
 * figures (calendar/country_kpi.php). A figure opens its interpretation page. The page does not
 * follow the selected date.
 */
public class CalendarPagerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Its buttons are removed and rebuilt on every country list that arrives.
     */
    private RadioGroup countryGroup;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    /**
     * Stays null until the first country list arrives; the check listener indexes it by button id.
     */
    private ArrayList<CountryName> countries;
    /**
     * Shared by the adapter and the click listener. It changes only in loadFigures callbacks, each
     * followed by notifyDataSetChanged.
     */
    private ArrayList<IndexItem> items = new ArrayList<IndexItem>();
    private IndexAdapter adapter = new IndexAdapter();
    private CountryFlagMap flagMap = new CountryFlagMap();
    /**
     * Set at the start of loadFigures, even when the network check then fails, so a later refresh
     * retries that country instead of the list.
     */
    private String selectedCountry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m141country_f, container, false);
        emptyView = (TextView) view.findViewById(R.id.tv_no_data);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_country);
        refreshLayout.setOnRefreshListener(this);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                IndexItem item = items.get(position);
                // The shared title joins country, figure name, a space and the value, e.g. "美国" +
                // "CPI" + " " + "2.1" gives "美国CPI 2.1".
                KpiAnalysisLauncher.open(getActivity(), item.indexId, selectedCountry + item.title + " " + item.value);
            }
        });
        countryGroup = (RadioGroup) view.findViewById(R.id.rg_country_menu);
        countryGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button ids are positions in countries; clearCheck reports -1.
                if (checkedId >= 0 && checkedId < countries.size()) {
                    loadFigures(countries.get(checkedId).country);
                }
            }
        });
        // First load. The figures follow once the list arrives and the first button is checked.
        loadCountries();
        return view;
    }

    @Override
    public void onRefresh() {
        // Null means no country was ever chosen (list not loaded yet, or empty), so the list
        // itself is fetched again.
        if (selectedCountry == null) {
            loadCountries();
        } else {
            loadFigures(selectedCountry);
        }
    }

    /**
     * Returns whether to send a request. When offline it also stops the spinner that
     * pull-to-refresh has started.
     */
    private boolean checkNetwork() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            refreshLayout.setRefreshing(true);
            return true;
        }
        MyApplication.setToast("网络异常,请稍后重试！");
        refreshLayout.setRefreshing(false);
        return false;
    }

    private void loadCountries() {
        if (!checkNetwork()) {
            return;
        }
        // The list request signs only the timestamp.
        String time = SignUtil.getTimestamp(getActivity());
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getActivity())
                .getCountryList("YOUR_APP_KEY", time, SignUtil.sign(time)),
                new Subscriber<RestModel.RestData<CountryName>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // A failed list leaves the current buttons and countries as they are.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(RestModel.RestData<CountryName> result) {
                        refreshLayout.setRefreshing(false);
                        // isAdded keeps a late answer from touching views after the fragment is
                        // detached; a null answer keeps the old list.
                        if (isAdded() && result != null && result.data != null) {
                            countries = result.data;
                            showCountries();
                        }
                    }
                });
    }

    private void showCountries() {
        // RadioGroup.check ignores the id that is already checked. Without clearing, check(0)
        // below would not fire the listener when button 0 was checked before. The resulting -1 is
        // ignored by the listener.
        countryGroup.clearCheck();
        countryGroup.removeAllViews();
        for (int i = 0; i < countries.size(); i++) {
            String name = countries.get(i).country;
            RadioButton button = new RadioButton(getActivity());
            // Ids 0..n-1 match positions in countries, which the check listener relies on.
            button.setId(i);
            button.setText(name);
            // Removes the radio circle; the flag and the text make up the button.
            button.setButtonDrawable((Drawable) null);
            button.setBackgroundResource(R.drawable.m141country_menu_bg);
            // Two lookups, name to key and key to drawable, e.g. "美国" to "us" to m141flag_us.
            // Names without a key get flag_default.
            String key = flagMap.getCountryKeys().get(name);
            int flag = key != null ? flagMap.getFlagResources().get(key) : R.drawable.flag_default;
            // Draws the flag above the text.
            button.setCompoundDrawablesWithIntrinsicBounds(0, flag, 0, 0);
            countryGroup.addView(button);
        }
        // Checking the first country loads its figures through the listener.
        if (countries.size() > 0) {
            countryGroup.check(0);
        }
    }

    private void loadFigures(final String country) {
        // Set before the request, so answers for an earlier country fail the equals check in the
        // callbacks below.
        selectedCountry = country;
        if (!checkNetwork()) {
            return;
        }
        String time = SignUtil.getTimestamp(getActivity());
        // This request signs the country followed by the timestamp.
        ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getActivity())
                .getCountryKpi("YOUR_APP_KEY", country, time, SignUtil.sign(country + time)),
                new Subscriber<RestModel.RestData<IndexItem>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        // Errors for a country no longer selected, or after detaching, stop the
                        // spinner and change nothing else.
                        if (!isAdded() || !country.equals(selectedCountry)) {
                            return;
                        }
                        // Empties the list so the previous country's figures are not shown under
                        // the new selection.
                        items.clear();
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                        MyApplication.setToast("网络异常,请稍后重试！");
                    }

                    @Override
                    public void onNext(RestModel.RestData<IndexItem> result) {
                        refreshLayout.setRefreshing(false);
                        // An answer for a country no longer selected is dropped.
                        if (!isAdded() || !country.equals(selectedCountry)) {
                            return;
                        }
                        // Contents are replaced, not appended; a null result leaves the list empty
                        // and shows emptyView.
                        items.clear();
                        if (result != null && result.data != null) {
                            items.addAll(result.data);
                        }
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Rows: the figure's name, then its latest value and date.
     */
    private class IndexAdapter extends BaseAdapter {
        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            // The position serves as id, since figures carry no numeric id.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and inflates only when none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            IndexItem item = items.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.title);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.value + "  " + item.time);
            return convertView;
        }
    }
}
