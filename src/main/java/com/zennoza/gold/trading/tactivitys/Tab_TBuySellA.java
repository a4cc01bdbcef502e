/*
 * Shows market quotes as tabs; there is currently a single tab, keyed "TJPME". Selecting a tab
 * places a new MarketFragment in the list container with the tab key and the market code. As the
 * OrderListener, the activity handles onPlaceOrder by opening TOrderPlaceA with the quote fields
 * and the user's session extras. The selected tab index is saved and restored across recreation.
 */
package com.zennoza.gold.trading.tactivitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.trading.fragment.MarketFragment;
import com.zennoza.gold.trading.fragment.OrderListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情相关界面
 */
public class Tab_TBuySellA extends BaseActivity implements OrderListener {

  /**
   * Read from the intent extras and passed on to the order screen.
   */
  private String token, username, marketCode;
  /**
   * An index into tabs, saved under "current_position".
   */
  private int currentPosition;// 当前位置

  /**
   * Each entry has "_key", which is sent to the fragment, and "_name"; with one entry, only index
   * 0 is valid.
   */
  private List<Map<String, String>> tabs;

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning true with no items shows an empty menu.
    return true;
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      // The action-bar home button closes this activity.
      case android.R.id.home:
        this.finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.t_tab_buy_sell_a);
    initViews();
    username = this.getIntent().getStringExtra("username");
    token = this.getIntent().getStringExtra("token");
    marketCode = this.getIntent().getStringExtra("marketcode");

    // This must come before selectTab, which reads tabs.
    initTabs();

    if (savedInstanceState == null) {
      this.selectTab(0);
    } else {
      // getInt returns 0 if the key is absent; an index beyond tabs makes selectTab throw.
      int currentPage = savedInstanceState.getInt("current_position");
      selectTab(currentPage);
      this.currentPosition = currentPage;
    }
  }

  /**
   * 标题栏：行情
   */
  private void initViews() {
    android.widget.TextView titleView = (android.widget.TextView) findViewById(R.id.title_center);
    if (titleView != null) {
      titleView.setText("行情");
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * 选中TAB事件
   */
  private void selectTab(int index) {
    // An out-of-range index throws IndexOutOfBoundsException before any fragment is shown.
    String key = tabs.get(index).get("_key");

    this.showFragment(key);
    currentPosition = index;
  }

  /**
   * 初始化Tabs
   */
  private void initTabs() {
    tabs = new ArrayList<Map<String, String>>();
    Map<String, String> exchange1 = new HashMap<String, String>();
    exchange1.put("_key", "TJPME");// 天津贵金属交易所
    exchange1.put("_name", "津贵所");
    tabs.add(exchange1);
  }


  /**
   * 显示tab对应的Fragment
   */
  private void showFragment(String selected) {
    // A new fragment is made on every call and replaces whatever the container held.
    MarketFragment markerFrag = new MarketFragment();
    Bundle args = new Bundle();
    args.putString("selected", selected);
    args.putString("marketcode", marketCode);
    markerFrag.setArguments(args);

    FragmentManager fragmentManager = this.getSupportFragmentManager();
    FragmentTransaction ft = fragmentManager.beginTransaction();
    ft.replace(R.id.fragment_orderdata_list_container, markerFrag);
    ft.commit();
  }

  @Override
  public void onPlaceOrder(String code, String fullName, String dccode, String pointnum, String digits, String lastprice,
      String buysell) {
    // code is sent under both "code" and "ExCodeT"; dccode goes as "selected", pointnum as "ex",
    // digits as "decimal", and lastprice as "position".
    Intent intent = new Intent(this, TOrderPlaceA.class);
    intent.putExtra("code", code);
    intent.putExtra("ExCodeT", code);
    intent.putExtra("name", fullName);
    intent.putExtra("selected", dccode);
    intent.putExtra("ex", pointnum);
    intent.putExtra("decimal", digits);
    intent.putExtra("position", lastprice);
    intent.putExtra("username", username);
    intent.putExtra("token", token);
    intent.putExtra("marketcode", marketCode);
    intent.putExtra("buysell", buysell);
    startActivity(intent);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("current_position", currentPosition);
  }


  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.title_back:
        this.getParent().onBackPressed();

        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {

    // Unlike the sibling tabs, back is forwarded to the parent activity rather than calling
    // TMainA.setHost1.
    this.getParent().onBackPressed();

  }

}
