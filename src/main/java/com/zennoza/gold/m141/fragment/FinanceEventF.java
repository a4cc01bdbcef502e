/*
 * Shows one day's financial calendar events in a pull-to-refresh list and lets the user add or
 * remove a system calendar reminder for each upcoming event. The date comes from saved state,
 * fragment arguments or an update_date broadcast. loadData skips the request when the date equals
 * lastDate; otherwise it signs type, date and device id and fetches the events. The response
 * reaches the list through handler message 902, which runs showData. showData first marks each
 * item as reminded by matching its title against calendar events that carry the fixed description,
 * then hands the list to EventAdapter.
 */
package com.zennoza.gold.m141.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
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
import android.widget.RelativeLayout;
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
import java.util.Calendar;

import rx.Subscriber;

public class FinanceEventF extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
  private Context context;
  private ListView listView;
  private EventAdapter adapter;
  private ArrayList<CalendarEvent> items;
  private SwipeRefreshLayout swipeRefresh;
  private CountryFlagMap countryMap;
  /**
   * Set only after onCreateView has built the views, so setUserVisibleHint does not call loadData
   * while swipeRefresh and adapter are still null.
   */
  private boolean created;
  /**
   * Latest visibility hint; DateReceiver triggers a reload only while this is true.
   */
  private boolean visible;
  /**
   * The date currently shown or requested; DateReceiver can overwrite it at any time, and
   * onSaveInstanceState persists it.
   */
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
    // Registered with the attached context on every view creation and unregistered in
    // onDestroyView, so the receiver lives as long as the view.
    context.registerReceiver(dateReceiver, dateFilter);
    countryMap = new CountryFlagMap();
    emptyView = (TextView) view.findViewById(R.id.tv_no_data);
    swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
    swipeRefresh.setOnRefreshListener(this);
    swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));

    initViews(view);
    // Saved state takes precedence. Arguments are read only when no date is set yet, so a date
    // already replaced by a broadcast survives a view rebuild on the same instance.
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
   if(dateReceiver!=null){
     context.unregisterReceiver(dateReceiver);
   }
    super.onDestroyView();
  }

  private void initViews(View parent) {
    listView = (ListView) parent.findViewById(R.id.callistview);
    adapter = new EventAdapter();
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      }
    });
  }

  /**
   * Date of the latest request that has not failed. loadData treats an equal date as already
   * loaded and only redraws; onRefresh clears it to force a new fetch.
   */
  String lastDate = "";

  /**
   * Example: a broadcast repeating the current date only calls showData. A new date clears the
   * rows, turns the spinner on and requests type "3" for that date.
   */
  private void loadData(String date) {
    if (TextUtils.isEmpty(date) || date.equals(lastDate)) {
      swipeRefresh.setRefreshing(false);
      showData();
      return;
    }else{
      // lastDate is recorded before the network check and cleared again when offline or when
      // the request fails, so such an attempt does not mark this date as loaded.
      lastDate = date;
    }
    if (NetworkUtils.isNetworkAvailable(getActivity())) {
      // The old list is emptied and the adapter detached, so the previous date's rows disappear
      // while the request is running.
      if (items != null) {
        items.clear();
      }
      adapter.setItems(null);
      adapter.notifyDataSetChanged();
      swipeRefresh.setRefreshing(true);
      String type = "3";
      String deviceid = SignUtil.getDeviceId(getActivity());
      // The signature covers the plain concatenation, so type "3", date D and device id X give
      // sign("3" + D + X), and the server-side check depends on this exact order.
      String sign = SignUtil.sign(type + date + deviceid);
      ApiSubscriber.subscribeWithSchedulers(ApiClient.getInstance().getService(getContext()).getFinanceCalendar("YOUR_APP_KEY", type, date, deviceid, sign), new Subscriber<RestModel.RestData<CalendarEvent>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
          lastDate = "";
          swipeRefresh.setRefreshing(false);
          // The error path still posts 902, so showData redraws from items, which at this point is
          // either cleared or null, and the empty view appears.
          sendMessage(902);
          updateEmptyView();
        }

        @Override
        public void onNext(RestModel.RestData<CalendarEvent> calendarEventRestData) {
          handleData(calendarEventRestData);
        }

        // A null payload leaves items as cleared and posts nothing. Otherwise items is replaced by
        // the response list and drawn through the handler, which also runs the reminder sync.
        private void handleData(RestModel.RestData<CalendarEvent> tRestData) {
          swipeRefresh.setRefreshing(false);
          if (tRestData != null) {
            items = tRestData.data;
            listView.setVisibility(View.VISIBLE);
            sendMessage(902);
          }
        }
      });
    } else {
      lastDate = "";
      MyApplication.setToast("网络异常,请稍后重试！");
      swipeRefresh.setRefreshing(false);
      updateEmptyView();
    }
  }

  /**
   * 确认删除提醒
   */
  private void confirmDelete( final String title) {
    AlertDialog confirmDialog = new AlertDialog.Builder(getActivity()).setTitle("删除事件提醒？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        deleteReminder(title);
      }

    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    }).setCancelable(true).create();
    confirmDialog.show();
  }

  /**
   * Runs syncReminderState before binding, so each item's reminded flag is current when getView
   * reads it. This is also the whole path taken for an unchanged date.
   */
  public void showData() {
    syncReminderState();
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
   * time is treated as seconds and multiplied by 1000; e.g. 1500000000 becomes 1500000000000 ms
   * for the event start. If no activity can handle the insert, the exception is caught and a toast
   * is shown.
   */
  private void addReminder(long time,String title) {
    Calendar beginTime = Calendar.getInstance();
    beginTime.setTimeInMillis(time * 1000L);
    Intent intent;
    try {
      // 直接调用系统日历
      intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
              .putExtra(CalendarContract.Events.HAS_ALARM, 1)
              .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis()).putExtra(CalendarContract.Events.TITLE, title)
              .putExtra(CalendarContract.Events.DESCRIPTION, "汇金黄金-财经大事")
              .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
      intent = Intent.createChooser(intent, "设置日历事件提醒");
      startActivityForResult(intent, 120);
    } catch (Exception e) {
      e.printStackTrace();
      MyApplication.setToast("无日历工具可以设置事件提醒");
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 120 comes from the chooser in addReminder. On return the calendar is queried again,
    // so a saved event turns that row's button into its cancel state.
    switch (requestCode) {
    case 120:
      syncReminderState();
      adapter.notifyDataSetChanged();
      break;
    }
  }

  /**
   * Queries events with the fixed description and an alarm, and only if none are found retries by
   * description alone. Flags stay unchanged when there are no items, READ_CALENDAR is denied, the
   * query returns null, or no titles are found; exceptions are swallowed.
   */
  private synchronized void syncReminderState() {
    if (!hasItems()) {
      return;
    }
    String selection = "((description = ?) and (hasAlarm = ?))";
    String[] selectionArgs = new String[] { "汇金黄金-财经大事", "1" };
    Cursor cursor = null;
    try {
      //检查是否有相关权限
      if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
        return;
      }
      cursor = getActivity().getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, selection, selectionArgs, null);
      if (cursor != null) {
        String eventTitle = "";
        if (cursor.getCount() == 0) {
          // The empty first cursor is closed before the variable is reused, because the finally
          // block closes only the last cursor.
          cursor.close();
          selection = "((description = ?))";
          selectionArgs = new String[] { "汇金黄金-财经大事" };
          cursor = getActivity().getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, selection, selectionArgs, null);
        }
        while (cursor != null && cursor.moveToNext()) {
          // Example: calendar titles A and B build "A|%%%|B|%%%|"; with the prefix added below,
          // item "A" matches, while an item "CPI" does not match a calendar title "US CPI".
          eventTitle += cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE)) + "|%%%|";
        }
        if (!TextUtils.isEmpty(eventTitle)) {
          for (int i = 0; i < items.size(); i++) {
            // The calendar titles are joined into one string, and an item counts as reminded only
            // when its whole title is one of them, with the separator on both sides.
            if (("|%%%|" + eventTitle).indexOf("|%%%|" + items.get(i).getTitle() + "|%%%|") >- 1 ) {
              items.get(i).setReminded(true);
            } else {
              items.get(i).setReminded(false);
            }
          }
        }
      }
    } catch (Exception e) {
    } finally {
      if (cursor != null) {
        cursor.close();

      }
    }
  }

  /**
   * Deletes every calendar event with the fixed description and this exact title. Without
   * WRITE_CALENDAR, or on any exception, nothing changes and no message is shown.
   */
  private synchronized void deleteReminder(String title) {
    try {
      int flag = 0;
      String selection = "((description = ?) and (title= ?))";
      String[] selectionArgs = new String[] { "汇金黄金-财经大事", title };
      //检查是否有相关权限
      if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
        return;
      }


      flag = getActivity().getContentResolver().delete(CalendarContract.Events.CONTENT_URI, selection, selectionArgs);
      // delete returns the number of removed rows; zero means nothing matched, and the row keeps
      // its reminded state.
      if (flag > 0) {
        if (adapter != null) {
          // Only the first row whose title equals the deleted title is cleared, and the
          // success toast appears only in that case.
          for (int i = 0; i < adapter.getItems().size(); i++) {
            if (title.equals(adapter.getItems().get(i).getTitle())) {
              adapter.getItems().get(i).setReminded(false);
              adapter.notifyDataSetChanged();
              MyApplication.setToast("删除成功！");
              return;
            }
          }
        }

      }
    } catch (Exception e) {
    }
  }

  /**
   * Keeps its own list reference, set to the fragment's items by showData and to null during a
   * reload, so getCount is 0 while a request runs.
   */
  private class EventAdapter extends BaseAdapter {
    private ArrayList<CalendarEvent> items;

    @Override
    public Object getItem(int position) {
      return getItemAt(position);
    }

    /**
     * Stores the reference without copying, so the reminded flags that syncReminderState sets on
     * the fragment's items are the ones getView reads.
     */
    public void setItems(ArrayList<CalendarEvent> items) {
      this.items = items;
    }
    public ArrayList<CalendarEvent> getItems(){
       return  items;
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
    public View getView(final int position, View retView, ViewGroup parent) {
      if (null == retView) {
        retView = LayoutInflater.from(getActivity()).inflate(R.layout.m141finance_event_item, null);
      }

      TextView calItem = (TextView) ViewFinder.find(retView, R.id.calitem);
      TextView time = (TextView) ViewFinder.find(retView, R.id.time);
      TextView countryCity = (TextView) ViewFinder.find(retView, R.id.countryCity);
      RelativeLayout remaind = (RelativeLayout) ViewFinder.find(retView, R.id.remind);
      ImageView img_importance = (ImageView) ViewFinder.find(retView, R.id.img_importance);
      ImageView img_country = (ImageView) ViewFinder.find(retView, R.id.img_country);
      // Reset first because a recycled row may still carry the importance-3 title colour.
      calItem.setTextColor(getResources().getColor(R.color.item_title_color));

      // Importance "3" also recolours the title; "2" and "1" only change the icon, and any other
      // value clears it so a recycled icon does not remain.
      String importance = getItemAt(position).getImportance();
      if ("3".equals(importance)) {
        calItem.setTextColor(getResources().getColor(R.color.calendar_title_calactual));
        img_importance.setImageResource(R.drawable.m132live_important3);
      } else if ("2".equals(importance)) {
        img_importance.setImageResource(R.drawable.m132live_important2);
      } else if ("1".equals(importance)) {
        img_importance.setImageResource(R.drawable.m132live_important1);
      } else {
        img_importance.setImageDrawable(null);
      }
      final String title = getItemAt(position).getTitle();
      calItem.setText(title);
      countryCity.setText(getItemAt(position).getCountryCode() + " " + getItemAt(position).getCity());
      // Only items with remind flag "1" get a formatted time and a reminder button; all others
      // hide the button and show a placeholder time.
      if ("1".equals(getItemAt(position).getRemindFlag())) {
        int currentTime = SignUtil.getTimeValue(context);

        final int eventTime = SignUtil.parseTimeValue(getItemAt(position).getTime());
        // SignUtil's integer time values decide whether the event is still ahead; the button is
        // shown, and given a listener, only in that case.
        if (eventTime > currentTime) {
          remaind.setVisibility(View.VISIBLE);
        } else {
          remaind.setVisibility(View.GONE);
        }
        // 事件已提醒
        if (getItemAt(position).isReminded()) {
          ViewFinder.find(retView, R.id.remind_goto).setVisibility(View.GONE);
          ViewFinder.find(retView, R.id.remind_cancel).setVisibility(View.VISIBLE);
        } else {
          ViewFinder.find(retView, R.id.remind_goto).setVisibility(View.VISIBLE);
          ViewFinder.find(retView, R.id.remind_cancel).setVisibility(View.GONE);
        }

        if (eventTime > currentTime) {
          // The listener reads isReminded when clicked rather than when drawn, so a flag changed
          // after drawing still chooses between delete and add correctly.
          remaind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              if (getItemAt(position).isReminded()) {
                // 删除提醒
                confirmDelete(title);
              } else {
                // 添加提醒
                addReminder(eventTime,title);
              }

            }
          });
        }
        // Keeps the text after the first space and drops seconds when there are two colons. E.g.
        // "x 20:30:00" gives " 20:30", "x 20:30" gives " 20:30", and text without a space is shown
        // unchanged.
        int firstIndex = getItemAt(position).getTime().indexOf(" ");
        int lastIndex = getItemAt(position).getTime().lastIndexOf(":");
        int sLastIndex = getItemAt(position).getTime().indexOf(":");
        //防止格式错误
        if(firstIndex>-1){
                if (lastIndex == sLastIndex) {
                        time.setText(getItemAt(position).getTime().substring(firstIndex));
                } else {
                        time.setText(getItemAt(position).getTime().substring(firstIndex, lastIndex));
                }
        }else{
          time.setText(getItemAt(position).getTime());
        }


      } else {
        remaind.setVisibility(View.GONE);
        time.setText("--:--");
      }

      // The country code maps to a key, and that key maps to a flag drawable; an unknown code
      // falls back to the default flag.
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
   * Bound to the Looper of the thread that creates the fragment. 902 redraws and 903 reloads the
   * current date. onPause drops pending messages, so a response that arrives while paused is not
   * drawn until showData runs again.
   */
  final Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 902:
        showData();
        break;
      case  903:
              loadData(date);
              break;
      default:
        break;
      }
    }
  };

  private void sendMessage(int what) {
    handler.sendEmptyMessage(what);
  }

  @Override
  public void onRefresh() {
    // 强制刷新
    lastDate = "";
    loadData(date);
  }

  public void onPause() {
    super.onPause();
    handler.removeCallbacksAndMessages(null);
  }
  /**
   * Stores the broadcast date even while hidden, so the next visible hint loads it; while visible
   * it posts 903 instead of loading inside onReceive.
   */
  public class DateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("com.zennoza.gold.m141.receiver.update_date")) {
        date = intent.getStringExtra("date");
        if (visible) {
          sendMessage(903);
        }
      }
    }
  }
}
