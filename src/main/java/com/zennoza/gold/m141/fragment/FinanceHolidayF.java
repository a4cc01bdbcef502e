/*
 * Shows the holidays for one date in a pull-to-refresh list, requesting type "1" and drawing only
 * the title, country, city and flag for each row. The date comes from saved state, fragment
 * arguments or an update_date broadcast. loadData skips the request when the date equals lastDate;
 * otherwise it fetches the data and posts message 902, so showData binds items to HolidayAdapter.
 * No calendar reminders are involved, and the receiver calls loadData directly while the page is
 * visible.
 */
package com.zennoza.gold.m141.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.core.util.NetworkUtils;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.core.util.ViewFinder;
import com.zennoza.gold.m141.model.CalendarEvent;
import com.zennoza.gold.m141.model.CountryFlagMap;

import java.util.ArrayList;

import rx.Subscriber;

public class FinanceHolidayF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
  private Context context;
  private ListView listView;
  private HolidayAdapter adapter;
  private ArrayList<CalendarEvent> items;
  private SwipeRefreshLayout swipeRefresh;
  private CountryFlagMap countryMap;
  /**
   * Set once onCreateView has run; setUserVisibleHint loads only after that, since swipeRefresh
   * and adapter exist only from then on.
   */
  private boolean created;
  private boolean visible;
  private String date = "";
  DateReceiver dateReceiver;
  TextView emptyView;
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    visible = isVisibleToUser;
    if (isVisibleToUser && created) {
      loadData(date);
    }
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = View.inflate(getActivity(), R.layout.m141event_f, null);
    dateReceiver = new DateReceiver();
    IntentFilter dateFilter = new IntentFilter();
    dateFilter.addAction("com.zennoza.gold.m141.receiver.update_date");
    context.registerReceiver(dateReceiver, dateFilter);
    countryMap = new CountryFlagMap();
    emptyView = (TextView) view.findViewById(R.id.tv_no_data);
    swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
    swipeRefresh.setOnRefreshListener(this);
    swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));

    initViews(view);
    // Saved state takes precedence, and arguments are read only while date is still empty, so a
    // broadcast date kept on this instance is not overwritten.
    if (savedInstanceState != null) {
      date= savedInstanceState.getString("date");
    }else if(TextUtils.isEmpty(date)){
      date= getArguments().getString("date");
    }
    loadData(date);
    created = true;
    return view;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("date", date);
  }
  @Override
  public void onDestroyView() {
    // Pairs with the registration in onCreateView, so each view creation has a matching
    // unregister.
    if(dateReceiver!=null){
      context.unregisterReceiver(dateReceiver);
    }
    super.onDestroyView();
  }

  private void initViews(View parent) {
    listView = (ListView) parent.findViewById(R.id.callistview);
    adapter = new HolidayAdapter();
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      }
    });
  }

  /**
   * Empty or unchanged dates only redraw. A new date clears the old rows, shows the spinner and
   * requests type "1", signed over type + date + device id.
   */
  private void loadData(String date) {
    if (TextUtils.isEmpty(date) || date.equals(lastDate)) {
      swipeRefresh.setRefreshing(false);
      showData();
      return;
    }
    // This is set before the network check; an offline or failed attempt clears it so the date
    // loads again.
    lastDate = date;
    if (NetworkUtils.isNetworkAvailable(getActivity())) {
      // The adapter is detached only when a previous list exists; on a first load items is null
      // and the adapter is already empty.
      if (items != null) {
        items.clear();
        adapter.setItems(null);
        adapter.notifyDataSetChanged();
      }
      swipeRefresh.setRefreshing(true);
      String type = "1";
      String deviceid = SignUtil.getDeviceId(getActivity());
      String sign = SignUtil.sign(type + date + deviceid);
      ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getContext()).getFinanceCalendar("YOUR_APP_KEY", type, date, deviceid, sign), new Subscriber<RestModel.RestData<CalendarEvent>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
          lastDate = "";
          swipeRefresh.setRefreshing(false);
          // Failure still posts 902, so the cleared list and the empty view are shown.
          sendMessage(902);
          updateEmptyView();
        }

        @Override
        public void onNext(RestModel.RestData<CalendarEvent> calendarEventRestData) {
          handleData(calendarEventRestData);
        }

        private void handleData(RestModel.RestData<CalendarEvent> tRestData) {
          swipeRefresh.setRefreshing(false);
          // A null response posts nothing, leaving the spinner off and the list as cleared.
          if (tRestData != null) {
            items = tRestData.data;
            listView.setVisibility(View.VISIBLE);
            sendMessage(902);
          }
        }
      });
    } else {
      MyApplication.setToast("网络异常,请稍后重试！");
      lastDate = "";
      swipeRefresh.setRefreshing(false);
      updateEmptyView();
    }

  }



  /**
   * Binds the current items reference directly; it is called from the handler and from loadData's
   * unchanged-date path.
   */
  public void showData() {
    if (adapter != null) {
      adapter.setItems(items);
      adapter.notifyDataSetChanged();
    }
    updateEmptyView();
  }
  private void updateEmptyView() {
    if (hasItems()) {
      emptyView.setVisibility(View.GONE);
    } else {
      emptyView.setVisibility(View.VISIBLE);
    }
  }
  boolean hasItems() {
    if (items != null && items.size() > 0) {
      return true;
    } else {
      return false;
    }
  }
  /**
   * Rows are recycled, so getView resets the title colour and the flag on every call, and nothing
   * from a previous row remains visible.
   */
  private class HolidayAdapter extends BaseAdapter {
    private ArrayList<CalendarEvent> items;

    @Override
    public Object getItem(int position) {
      return getItemAt(position);
    }

    public void setItems(ArrayList<CalendarEvent> items) {
      this.items = items;
    }

    @Override
    public int getCount() {
      return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    public CalendarEvent getItemAt(int i) {
      return items.get(i);
    }

    @Override
    public View getView(int position, View retView, ViewGroup parent) {
      if (null == retView) {
        retView = LayoutInflater.from(getActivity()).inflate(R.layout.m141finance_holiday_item, null);
      }
      TextView calItem = (TextView) ViewFinder.find(retView, R.id.calitem);
      TextView countryCity = (TextView) ViewFinder.find(retView, R.id.countryCity);
      ImageView img_country = (ImageView) ViewFinder.find(retView, R.id.img_country);
      calItem.setTextColor(getResources().getColor(R.color.item_title_color));
      calItem.setText(getItemAt(position).getTitle());
      countryCity.setText(getItemAt(position).getCountryCode() + " " + getItemAt(position).getCity());
      // The country code maps to a key, and the key maps to a flag drawable; an unknown code uses
      // the default flag.
      if (countryMap.getCountryKeys().get(getItemAt(position).getCountryCode()) != null) {
        img_country.setImageResource(countryMap.getFlagResources().get(countryMap.getCountryKeys().get(getItemAt(position).getCountryCode())));
      } else {
        img_country.setImageResource(R.drawable.flag_default);
      }
      return retView;
    }

    @Override
    public void notifyDataSetChanged() {

      super.notifyDataSetChanged();
    }

  }
  /**
   * Handles only 902. onPause clears pending messages, so a response delivered while paused is
   * drawn at the next showData call.
   */
  final Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 902:
          showData();
          break;
        default:
          break;
      }
    }
  };
  /**
   * Date of the latest request that has not failed; an equal date is treated as loaded, and
   * onRefresh clears it to force a refetch.
   */
  String lastDate = "";

  private void sendMessage(int what) {
    handler.sendEmptyMessage(what);
  }
  @Override
  public void onRefresh() {
    // 强制刷新
    lastDate = "";
    loadData(date);
  }

  @Override
  public void onPause() {
    super.onPause();
    handler.removeCallbacksAndMessages(null);

  }
  public class DateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // The date is stored even while hidden, so setUserVisibleHint loads it when the page
      // appears; while visible it is loaded at once.
      if (intent.getAction().equals("com.zennoza.gold.m141.receiver.update_date")) {
        date = intent.getStringExtra("date");
        if (visible) {
          loadData(date);
        }
      }
    }
  }
}
