/*
 * Shows order details by placing an EntrustDetailFragment in the shared "main" layout, after
 * hiding that layout's order-list container and back button and setting the title. The launching
 * intent extras are passed on as the fragment arguments. Resume and pause are reported to Umeng's
 * MobclickAgent, and back calls TMainA.setHost1.
 */
package com.zennoza.gold.trading.tactivitys;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.trading.fragment.EntrustDetailFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 委托明细界面
 */
public class Tab_LimitedataA extends BaseActivity {

  /**
   * Unregistered and cleared in onDestroy, but only when it has been set.
   */
  private android.content.BroadcastReceiver marketOpenReceiver;

  private View placeholderView = null;

  @Override
  public void onResume() {
    super.onResume();
    // 友盟统计
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // 取消注册
    if (marketOpenReceiver != null) {
      unregisterReceiver(marketOpenReceiver);
      marketOpenReceiver = null;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is set, so this comes first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);

    setContentView(R.layout.main);
    TextView titleView = (TextView) findViewById(R.id.title_center);
    titleView.setText("委托明细");
    View bottomPopView = findViewById(R.id.fragment_orderdata_list_container);
    // The main layout also contains an order-list container, which this screen does not use.
    bottomPopView.setVisibility(View.GONE);
    View back_btn = findViewById(R.id.title_back_btn);
    back_btn.setVisibility(View.GONE);

    EntrustDetailFragment quoteListFrag = new EntrustDetailFragment();
    // getExtras returns null when the intent carries no extras, and the fragment then gets null
    // arguments.
    quoteListFrag.setArguments(this.getIntent().getExtras());
    // Replace runs on every onCreate, including after recreation, so the fragment is always a
    // fresh instance.
    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, quoteListFrag).commit();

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
    TMainA.setHost1();

  }
}
