/*
 * Shows the user's trade history as a list with pull-to-refresh and a date picker. Each query
 * starts a QueryTask whose first parameter is the date, or null when no date has been chosen.
 * updateList later turns the raw pipe-separated lines in rawRecords into TradeRecord objects. It
 * then builds the display maps in rows, keeping only those that pass the code and buy/sell
 * filters, and tells the HistoryAdapter to redraw. The chosen date survives activity recreation
 * through the saved-instance bundle.
 */
package com.zennoza.gold.trading.tactivitys;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.util.PriceCallback;
import com.zennoza.gold.m2001.data.OrderRecord;
import com.zennoza.gold.trading.model.Formats;
import com.zennoza.gold.trading.model.TradeRecord;
import com.zennoza.gold.trading.util.MarketHelper;
import com.zennoza.gold.trading.util.RecordParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史明细界面
 */
public class Tab_HistoryA extends BaseActivity implements OnRefreshListener {
  // Views
  LayoutInflater inflater;

  /**
   * Pulling this down calls onRefresh, which queries again with the current date field.
   */
  SwipeRefreshLayout refreshLayout;
  private ListView historyList;
  Button dateButton;

  /**
   * Both are read from the launching intent extras "username" and "marketcode".
   */
  String username, marketCode;

  /**
   * An empty string means no date has been chosen; onCreate restores a saved value only when it is
   * non-empty.
   */
  String date = "";// 查询日期

  /**
   * Set to today in onCreate and used as the date picker's starting value; month is zero-based, as
   * Calendar.MONTH returns it.
   */
  int year, month, day; // 选择日期变量

  // Model
  ArrayList<String> rawRecords;
  /**
   * Rebuilt from rawRecords on each updateList call.
   */
  private ArrayList<TradeRecord> records;
  /**
   * Holds only the rows that pass both filters; these are what the list shows.
   */
  List<Map<String, Object>> rows;
  List<OrderRecord> orders;
  private MarketHelper marketHelper;
  private PriceCallback dataSource = new PriceCallback();
  /**
   * "all" turns the code filter off; any other value is compared case-insensitively with each
   * record's code.
   */
  private String filterCode = "all";// 品种过滤
  /**
   * "2" turns the buy/sell filter off; any other value must equal the record's buy/sell string
   * exactly.
   */
  private String filterBuySell = "2";// 买卖过滤：2全部
  private String[] codes;
  private String[] periodNames;

  // Thread handler
  final Handler handler = new MessageHandler(this);

  /**
   * Opaque mid-grey, with 116 on each channel.
   */
  int textColor = Color.argb(255, 116, 116, 116);

  private ProgressDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pop_history);

    // The views are looked up before initRefreshLayout, which sets the adapter on historyList.
    historyList = (ListView) findViewById(R.id.history_list);
    dateButton = (Button) findViewById(R.id.date);

    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // 获得启动参数
    username = this.getIntent().getStringExtra("username");
    marketCode = this.getIntent().getStringExtra("marketcode");
    // 获取品种代码和周期名称
    marketHelper = new MarketHelper();
    // The supported codes for the market code taken from the intent.
    codes = MarketHelper.getCodes(this, marketCode);
    periodNames = this.getResources().getStringArray(R.array.period_range_arrays);

    Calendar calendar = Calendar.getInstance();
    year = calendar.get(Calendar.YEAR);
    month = calendar.get(Calendar.MONTH);
    day = calendar.get(Calendar.DAY_OF_MONTH);

    initRefreshLayout();
    initProgressDialog();
    // The bundle is null on first launch, so that path always queries with a null date.
    String savedDate = savedInstanceState != null ? savedInstanceState.getString("date") : null;
    // An empty saved date is treated the same as none.
    if (savedDate != null && savedDate.length() > 0) {
      date = savedDate;
      dateButton.setText(date);
      queryHistory(date);
    } else {
      queryHistory(null);
    }
  }


  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stores "" when no date was picked, and onCreate then ignores it.
    outState.putString("date", date);
  }

  @SuppressWarnings("deprecation")
  private void showDatePicker() {
    // The zero-based month is passed straight through, matching what DatePickerDialog expects.
    new DatePickerDialog(Tab_HistoryA.this, new DatePickerListener(this), year, month, day).show();
  }

  /**
   * Builds a year-month-day string from a zero-based month and pads month and day to two digits;
   * month 8 becomes "09", month 9 becomes "10", and day 7 becomes "07".
   */
  final String formatDate(int year, int month, int day) {
    String dl = "";
    // The test is month < 9 rather than < 10 because the displayed value is month + 1.
    if (month < 9) {
      dl = year + "-0" + (month + 1);
    } else {
      dl = year + "-" + (month + 1);
    }

    if (day < 10) {
      dl += "-0" + day;
    } else {
      dl += "-" + day;
    }
    return dl;
  }

  private void initRefreshLayout() {
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setColorSchemeColors(getResources().getColor(R.color.Brightgreen));
    // This must run before any updateList call, because updateList casts the list's adapter to
    // HistoryAdapter.
    HistoryAdapter adapter = new HistoryAdapter(this);
    historyList.setAdapter(adapter);
  }

  /**
   * 初始化数据刷新提示框
   */
  public void initProgressDialog() {
    progressDialog = new ProgressDialog(this);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMessage("数据刷新中...");
    progressDialog.setCancelable(true);
  }


  /**
   * The parameter hides the field of the same name; null means the query is not tied to a date.
   */
  private void queryHistory(String date) {
    QueryTask task = new QueryTask(this);
    // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool executor is
    // used to let queries run in parallel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {date, null, null});
    } else {
      task.execute(new String[] {date, null, null});
    }
  }

  /**
   * 发布UI线程通知信息
   */
  private void postMessage(int what) {
    // Sends only a message code, with no payload, through the activity's handler.
    handler.sendEmptyMessage(what);
  }

  /**
   * 更新列表
   */
  public void updateList() {
    // When rawRecords is null, rows keeps its previous contents, message 901 is posted, and the
    // adapter is still notified.
    if (rawRecords != null) {

      records = new ArrayList<TradeRecord>();
      RecordParser parser = new RecordParser();
      for (String line : rawRecords) {
        // Lines with no "|", or whose only "|" is at index 0, are skipped.
        if (line.indexOf("|") > 0) {
          records.add(parser.parseTradeRecord(line));
        }
      }
      rows = new ArrayList<Map<String, Object>>();
      for (int i = 0; i < records.size(); i++) {
        Map<String, Object> row = new HashMap<String, Object>();

        TradeRecord record = records.get(i);
        String code = record.getCode();
        String buysell = record.getBuySell();

        row.put("id", record.getId());
        row.put("tradeid", record.getTradeId());
        row.put("ticketid", record.getTicketId());
        row.put("ordertype", record.getOrderType());
        row.put("closetime", record.getCloseTime());
        row.put("code", code);
        row.put("buysell", buysell);
        // Double.parseDouble throws NumberFormatException on a null or non-numeric field, which
        // ends the whole update.
        row.put("units", Formats.UNIT_FORMAT.format(Double.parseDouble(record.getUnits())));
        row.put("openprice", Formats.PRICE_FORMAT.format(Double.parseDouble(record.getOpenPrice())));
        row.put("closeprice", Formats.PRICE_FORMAT.format(Double.parseDouble(record.getClosePrice())));
        row.put("profitloss", record.getProfitLoss());
        row.put("commission", record.getCommission());
        row.put("keepprice", Formats.PRICE_FORMAT.format(Double.parseDouble(record.getKeepPrice())));

        // Each row is built before this test, and rows that fail it are dropped.
        if (("all".equalsIgnoreCase(filterCode) || filterCode.equalsIgnoreCase(code))
            && ("2".equals(filterBuySell) || filterBuySell.equals(buysell))) {
          rows.add(row);
        }
      }
    } else {
      this.postMessage(901);
    }
    ((HistoryAdapter) historyList.getAdapter()).notifyDataSetChanged();
  }

  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.title_back:
        // Back is passed on to the hosting parent activity.
        this.getParent().onBackPressed();
        break;
      case R.id.date:
        showDatePicker();
        break;

      default:
        break;
    }
  }

  @Override
  public void onRefresh() {
    // Passes the date field, so a refresh before any date is picked sends "" rather than null.
    queryHistory(this.date);
  }

  @Override
  public void onBackPressed() {
    // Back does not finish this activity; it calls TMainA.setHost1 instead.
    TMainA.setHost1();
  }
}
