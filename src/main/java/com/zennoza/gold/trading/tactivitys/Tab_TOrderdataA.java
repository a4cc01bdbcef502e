/*
 * Builds the order-entry screen from two fragments in the shared "main" layout: an
 * OrderListFragment in the list container and an OrderDataFragment in the main container. Both
 * receive the launching intent extras as arguments. Resume and pause are reported to
 * MobclickAgent, and back calls TMainA.setHost1.
 */
package com.zennoza.gold.trading.tactivitys;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.trading.fragment.OrderDataFragment;
import com.zennoza.gold.trading.limitorder.OrderListFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 下单组件界面
 */
public class Tab_TOrderdataA extends BaseActivity {

  /**
   * Unregistered and cleared in onDestroy when set.
   */
  private android.content.BroadcastReceiver marketOpenReceiver;

  private View placeholderView = null;

  @Override
  public void onResume() {
    super.onResume();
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
    // Must come before setContentView for the no-title window to take effect.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);

    setContentView(R.layout.main);

    // 绑定品种表头
    OrderListFragment orderListFrag = new OrderListFragment();
    orderListFrag.setArguments(this.getIntent().getExtras());
    // The list fragment is added only when the container is empty, so after recreation the
    // restored one is kept and the one just built is not used.
    if (getSupportFragmentManager().findFragmentById(R.id.fragment_orderdata_list_container) == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.fragment_orderdata_list_container, orderListFrag).commit();
    }

    OrderDataFragment orderDataFrag = new OrderDataFragment();
    orderDataFrag.setArguments(this.getIntent().getExtras());
    // The order data fragment is replaced on every onCreate, so a fresh instance always takes the
    // main container.
    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, orderDataFrag).commit();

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
