/*
 * Shows the instrument price list inside a fragment, and when a row is tapped, a full-screen popup
 * that offers order placement, instrument details or cancel. A radio group switches the fragment
 * between simple and detailed rows, and the fragment reads the current mode back through
 * getShowType. Whether the popup's order button responds is set by two message ids posted to
 * handler, both from onResume and from login-state broadcasts. The broadcast receiver also
 * refreshes the fragment's prices, but only while the activity is between onResume and onPause.
 */
package com.zennoza.gold.trading.tactivitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.m151.ui.UserLoginA;
import com.zennoza.gold.trading.limitorder.PriceListFragment;
import com.zennoza.gold.trading.service.LoginSession;
import com.zennoza.gold.trading.service.TradeUtil;

/**
 * 品种列表界面
 */
public class TabTBuySellA extends BaseACA implements PriceListFragment.PriceListListener{
    /** 品种列表2 */
    private PriceListFragment priceListFragment2;
    /** 是否是活跃状态：刷新列表用 */
    private boolean active = true;
    //区分是否选中简约版： 0 - 精简版   1 - 详细版
    private int showType = 1;
    /** 接收登录状态和行情的广播 */
    private TradeEventReceiver tradeReceiver;
    /**
     * Rebuilt on each registerTradeReceiver call; it matches the login-state action and the
     * price-list action.
     */
    private IntentFilter receiverFilter;
    /**弹窗*/
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Created in setupPopup and null until then, which is why the handler checks it before
     * touching it.
     */
    private Button buySellButton;
    /**
     * The row last tapped in the list; onClickItem2Trade and onClickItem2PriceInfo both read it,
     * so they only work after onpriceitemListsSelected has run.
     */
    private PriceData selectedPrice;
    private int selectedPosition;

    /**
     * Built while the activity object is constructed, so it is bound to the main thread's looper
     * and every button change runs on the UI thread, even when the receiver posts the message.
     * login_succeed makes the order button clickable with the normal title colour;
     * user_token_succeed makes it unclickable and greys it. Any other id is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what){
                case R.id.login_succeed :
                    if (buySellButton != null) {
                        buySellButton.setClickable(true);
                        buySellButton.setTextColor(getResources().getColor(R.color.item_title_color3));
                    }
                    break;
                case R.id.user_token_succeed :
                    if (buySellButton != null) {
                        buySellButton.setClickable(false);
                        buySellButton.setTextColor(getResources().getColor(R.color.item_time_color));
                    }
                    break;
            }

        }
    };
    @Override
    protected void onPause() {
        super.onPause();
        // Stops TradeEventReceiver from refreshing the price list while the screen is not in
        // front; the receiver itself stays registered until onDestroy.
        active = false;
    }

    @Override
    protected void onDestroy() {
        unregisterTradeReceiver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Three cases: logged in with account and token enables the button, logged in without them
        // disables it, and logged out enables it so that a tap can lead to the login screen (see
        // the button listener).
        if (LoginUtils.isLoggedIn(this)) {
            if ((LoginSession.hasAccountAndToken(this))) {
                handler.sendEmptyMessage(R.id.login_succeed);
            } else {
                handler.sendEmptyMessage(R.id.user_token_succeed);
            }
        } else {
            handler.sendEmptyMessage(R.id.login_succeed);
        }

        TradeUtil.setResponseTypeOne(this);
        active = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_tab_pricelist);

        // The fragment and the popup are created before the receiver is registered, so the first
        // broadcast already finds both in place.
        setupFragment();
        radioGroupListener();
        setupPopup();

        registerTradeReceiver();
    }

    /**
     * 显示品种列表-fragment
     */
    private void setupFragment() {
        priceListFragment2 = new PriceListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever is already in the container, so only this one list fragment is
        // shown there.
        transaction.replace(R.id.fragment_container,priceListFragment2);
        transaction.commit();
    }

    /**
     * 单选按钮监听
     */
    private void radioGroupListener() {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.list_show_simple:
                        // The showType check means that re-selecting the current mode does not
                        // call the fragment again; each branch updates showType only after
                        // switching the fragment.
                        if (priceListFragment2 != null && showType !=0) {
                            priceListFragment2.hideDetails();
                            showType = 0;
                        }
                        break;
                    case R.id.list_show_senior:
                        if (priceListFragment2 != null && showType !=1) {
                            priceListFragment2.showDetails();
                            showType = 1;
                        }
                        break;
                }
            }
        });
    }

    /**
     * 品种列表中 被单击 的回调（主界面）
     */
    @Override
    public void onpriceitemListsSelected(PriceData currentPrice, int position) {
        selectedPrice = currentPrice;
        selectedPosition = position;
        // Anchored to ll_layout at the bottom centre of its window; with MATCH_PARENT width and
        // height the popup covers the whole screen.
        popupWindow.showAtLocation((View) this.findViewById(R.id.ll_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);//设置layout在PopupWindow中显示的位置
    }

    @Override
    public int getShowType() {
        return showType;
    }

    /**
     * 设置弹窗
     */
    private void setupPopup() {
        // Only the first call inflates the view and attaches the listeners; the animation, focus
        // and background settings below run on every call.
        if (popupWindow == null) {
            //加载弹窗布局文件，同时设置弹窗的宽高
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = mLayoutInflater.inflate(R.layout.t_buy_sell_pop, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, // 宽
                    ViewGroup.LayoutParams.MATCH_PARENT);// 高

            // 下单，需要登录
            buySellButton = (Button) popupView.findViewById(R.id.priceBuySell);
            // A logged-out tap opens the login screen instead of the order screen; the popup
            // closes in both cases.
            buySellButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LoginUtils.isLoggedIn(TabTBuySellA.this)){
                        onClickItem2Trade();
                        popupWindow.dismiss();
                    } else {
                        startActivity(new Intent(TabTBuySellA.this, UserLoginA.class));
                        popupWindow.dismiss();
                    }
                }
            });
            // setOnClickListener makes a view clickable, so this line must come after it; the
            // button stays disabled until the handler receives login_succeed.
            buySellButton.setClickable(false);

            // 详情
            popupView.findViewById(R.id.priceInfo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickItem2PriceInfo();
                    popupWindow.dismiss();
                }
            });

            // 取消弹窗
            popupView.findViewById(R.id.priceCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            // 点击屏幕任何地方关闭弹窗
            View view = popupView.findViewById(R.id.priceOutView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

        }
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Focusable and outside-touchable together with a background drawable let the back key and
        // touches outside the content dismiss the popup.
        popupWindow.setFocusable(true);// 获取焦点
        //点击popu选择区域外部让popu消失
        popupWindow.setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);//设置背景颜色
        popupWindow.dismiss();
    }

    /**
     * 轻触 item 进入下单
     */
    public void onClickItem2Trade() {
        Bundle bundle = new Bundle();
        // The order screen receives the instrument code under "ExCodeT" and the value of
        // getPriceTTJbuy under "lastPrice"; if selectedPrice is null, this throws a
        // NullPointerException.
        bundle.putString("ExCodeT", selectedPrice.getPriceExCodeT());
        bundle.putString("lastPrice", selectedPrice.getPriceTTJbuy());
        Intent priceIntent = new Intent(this,TOrderPlaceA.class);
        priceIntent.putExtras(bundle);
        startActivity(priceIntent);

    }

    /**
     * 轻触 item 进入后的详情tab
     */
    public void onClickItem2PriceInfo() {
        // 点击 item 进入 品种详情 的 tab
        Navigator.openTradingPrice(this, selectedPrice.getPriceExCodeT());
    }
    /**
     * 响应点击事件：编辑按钮
     */
    public void onClick(View v) {
        // Handles clicks by view id, and any other id does nothing. Back is passed to the parent
        // activity instead of finishing this one.
        switch (v.getId()) {
            case R.id.backbtn:
                //返回
                getParent().onBackPressed();
                break;
            case R.id.btn_edit:
                //编辑列表
                Navigator.startActivity2(this, TEditDragA.class);
                break;
            case R.id.btn_add:
                //添加品种至列表
                Navigator.startActivity2(this, THide2ShowA.class);
                break;

            default:
                break;
        }
    }

    /**
     * 注册广播接收者
     */
    private void registerTradeReceiver() {
        // Unregistering first keeps a second call from leaving two receivers registered.
        unregisterTradeReceiver();
        tradeReceiver = new TradeEventReceiver();
        receiverFilter = new IntentFilter();
        //用户登录控制的广播
        receiverFilter.addAction("android.intent.action.fx678trading.userStateChange");
        //更新行情
        receiverFilter.addAction("android.intent.action.fx678trading.priceList");
        registerReceiver(tradeReceiver, receiverFilter);
    }

    private void unregisterTradeReceiver() {
        if (tradeReceiver != null) {
            // Clearing the field makes repeated calls harmless, since unregistering the same
            // receiver twice would throw IllegalArgumentException.
            unregisterReceiver(tradeReceiver);
            tradeReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Delegates to the parent activity without calling super, so the back key never finishes
        // this activity directly.
        getParent().onBackPressed();
    }
    /**
     * 用户登录状态和行情的接收者
     */
    class TradeEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) { 
            // Price updates refresh the list only while active is true. Login-state broadcasts map
            // Login and Action to an enabled order button and LogOut and ActiveCut to a disabled
            // one; any other userStateType, a missing one included, is ignored.
            if ("android.intent.action.fx678trading.priceList".equals(intent.getAction())) {  
                if (priceListFragment2 != null && active) {
                    priceListFragment2.refreshPrices();
                }
            } else if ("android.intent.action.fx678trading.userStateChange".equals(intent.getAction())) {
                final String userStateType = intent.getStringExtra("userStateType");
                if ("userStateTypeLogin".equals(userStateType)) {
                    handler.sendEmptyMessage(R.id.login_succeed);

                } else if ("userStateTypeLogOut".equals(userStateType)) {
                    handler.sendEmptyMessage(R.id.user_token_succeed);
                } else if ("userStateTypeAction".equals(userStateType))  {
                    handler.sendEmptyMessage(R.id.login_succeed);
                } else if ("userStateTypeActiveCut".equals(userStateType)) {
                    handler.sendEmptyMessage(R.id.user_token_succeed);
                }
            }
        }
    }
}
