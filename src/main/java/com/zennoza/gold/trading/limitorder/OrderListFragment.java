/*
 * Shows the account summary, open positions and pending orders in a swipe-to-refresh list, and
 * shows a bottom popup of actions for a tapped order. The adapter reads its lists from
 * TradeDataCache. A reload runs through the Handler: message 9903 fetches type "1" data, whose
 * reply fills the cache, notifies the adapter and schedules 9904 to fetch type "2" pending orders
 * 800 ms later. Popup buttons act on the order and position saved by onOrderAction, so that
 * callback has to run before any of them. Broadcasts either trigger a refresh or enable and
 * disable the close and delete buttons.
 */
package com.zennoza.gold.trading.limitorder;

import okhttp3.ResponseBody;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.callback.TitleSetter;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.trading.service.LoginSession;
import com.zennoza.gold.trading.service.TradeDataCache;
import com.zennoza.gold.trading.service.TradeSync;
import com.zennoza.gold.trading.service.TradeUtil;
import com.zennoza.gold.trading.adapter.OrderListAdapter;
import com.zennoza.gold.trading.order.UserOrderItem;
import com.zennoza.gold.trading.callbacks.OrderActionListener;
import com.zennoza.gold.trading.utils.ErrorMessageMapper;
import com.zennoza.gold.trading.utils.ProgressDialogHelper;
import com.zennoza.gold.trading.tactivitys.TOrderCloseA;

import java.io.IOException;

import rx.Subscriber;

/**
 * 用户中心->持仓列表
 */
public class OrderListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OrderActionListener {

    /**
     * Set in onAttach and used to inflate the popup, register the receiver, build dialogs and
     * start activities.
     */
    private Context context;
    /**
     * Stays null when the host does not implement TitleSetter, because the failed cast is caught
     * and ignored; it is passed to the adapter as is.
     */
    private TitleSetter callback;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OrderListAdapter adapter;
    private View popupView;
    private PopupWindow popupWindow;
    private LinearLayout priceCloseLayout;
    private Button priceCloseButton, priceModifyButton, priceDeleteButton;
    /**
     * The row last passed to onOrderAction; openCloseOrder, showOrderDetail, updateCancelMessage
     * and cancelOrder all read it.
     */
    private UserOrderItem order;
    /**
     * Adapter position of that row, handed to adapter.removePendingItem after a cancel reply
     * arrives.
     */
    private int position;

    /**
     * Registered in onCreateView and unregistered in onDestroy; null whenever nothing is
     * registered.
     */
    private UserStateReceiver userStateReceiver;
    private IntentFilter intentFilter;
    /**
     * Built on the first delete tap and reused, with its message rewritten for the current order
     * each time.
     */
    private AlertDialog cancelDialog;
    /**
     * Created on the first cancel and reused for later ones.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            callback = (TitleSetter) context;
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_user_center_f, container, false);
        bindViews(view);
        initPopup();
        // Each call unregisters any earlier receiver first, so a recreated view does not leave two
        // receivers registered.
        registerUserReceiver();
        return view;
    }

    @Override
    public void onRefresh() {
        // Clears the shared cache, then 9903 starts the reload chain: trade info first, pending
        // orders after. The static instance is checked for null before clearing.
        if (TradeDataCache.instance != null) {
            TradeDataCache.instance.clear();
        }
        handler.sendEmptyMessage(9903);
    }

    private void bindViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(OrderListFragment.this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // The adapter gets the cache's trade info, open orders and pending orders, plus this
        // fragment as OrderActionListener, so row taps come back to onOrderAction.
        adapter = new OrderListAdapter(context, TradeDataCache.getInstance().getTradeInfo(), TradeDataCache.getInstance().getOpenOrders(), TradeDataCache.getInstance().getPendingOrders(), callback, this);
        recyclerView.setAdapter(adapter);
        adapter.setHeader(TradeDataCache.getInstance().getTradeInfo());
    }

    /**
     * Type "1" feeds initTradeInfo and type "2" feeds loadPendingOrders; any other type only stops
     * the spinner. Without a saved account and token, no request is made.
     */
    private void loadOrders(final String type) {
        if (!LoginSession.hasAccountAndToken(context)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // Raw Subscriber; onNext casts each emitted item to ResponseBody.
        TradeSync.requestTrade(context, type, new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(Object t) {
                handleResponse((ResponseBody)t);
            }

            public void handleResponse(ResponseBody response) {
                // The spinner stops both here and in onError, so it never stays spinning after a
                // reply.
                refreshLayout.setRefreshing(false);
                try {
                    // On an IOException the trace is printed and no Handler message is sent, so
                    // the adapter is not notified for this load.
                    String content = response.string().trim();
                    if ("1".equals(type)) {
                        TradeDataCache.getInstance().initTradeInfo(content);
                        handler.sendEmptyMessage(9900);
                        // A type "1" load always chains into a type "2" load after 800 ms, which
                        // is why onRefresh only needs to send 9903.
                        handler.sendEmptyMessageDelayed(9904, 800);
                    } else if ("2".equals(type)) {
                        TradeDataCache.getInstance().loadPendingOrders(content);
                        handler.sendEmptyMessage(9901);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing before onCreateView has built the adapter; otherwise it redraws the header and
     * reloads 200 ms later through 9903.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.setHeader(TradeDataCache.getInstance().getTradeInfo());
            handler.sendEmptyMessageDelayed(9903, 200);
        }
    }

    @Override
    public void onOrderAction(UserOrderItem order, int position, int actionType) {
        this.order = order;
        this.position = position;
        if (actionType == 2) {
            priceCloseLayout.setVisibility(View.VISIBLE);
            priceDeleteButton.setVisibility(View.GONE);
        } else if (actionType == 4) {
            priceCloseLayout.setVisibility(View.GONE);
            priceDeleteButton.setVisibility(View.VISIBLE);
        } else {
            priceCloseLayout.setVisibility(View.GONE);
            priceDeleteButton.setVisibility(View.GONE);
        }
        // Anchored to the list at bottom centre; the popup itself fills the screen, as set in
        // initPopup.
        popupWindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The view and listeners are built once; the styling steps after the null check run on every
     * call.
     */
    private void initPopup() {
        if (popupWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = mLayoutInflater.inflate(R.layout.t_user_center_pop, null);
            popupWindow = new PopupWindow(popupView,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

            priceCloseLayout = (LinearLayout) popupView.findViewById(R.id.llPriceClose);

            priceCloseButton = (Button) popupView.findViewById(R.id.priceClose);
            priceCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "tab1" for close and "tab2" for modify are passed as typeTab to
                    // TOrderCloseA.
                    openCloseOrder("tab1");
                    popupWindow.dismiss();
                }
            });

            priceModifyButton = (Button) popupView.findViewById(R.id.priceModify);
            priceModifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCloseOrder("tab2");
                    popupWindow.dismiss();
                }
            });

            priceDeleteButton = (Button) popupView.findViewById(R.id.priceDelete);
            priceDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Creates the dialog if needed and writes the current order into its message
                    // before toggling it, so it never shows a stale order.
                    if (cancelDialog == null) {
                        createCancelDialog();
                    }
                    updateCancelMessage();
                    if (cancelDialog.isShowing()) {
                        cancelDialog.dismiss();
                    } else {
                        cancelDialog.show();
                    }
                    popupWindow.dismiss();
                }
            });

            View viewInfo = popupView.findViewById(R.id.priceInfo);
            viewInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrderDetail();
                    popupWindow.dismiss();
                }
            });

            View viewCancel = popupView.findViewById(R.id.priceCancel);
            viewCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // A tap on this view closes the popup the same way as the cancel entry.
            View outView = popupView.findViewById(R.id.priceOutView);
            outView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }

        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置透明半透明背景
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);
        // Keeps the popup hidden until onOrderAction shows it.
        popupWindow.dismiss();
    }

    /**
     * Copies fields of the saved order into extras for TOrderCloseA; note that the "limitPrice"
     * key carries getLastPrice().
     */
    public void openCloseOrder(String typeTab) {

        Bundle bundle = new Bundle();
        bundle.putString("typeTab", typeTab);
        bundle.putString("ExCodeT", order.getCode());
        bundle.putString("ticketId", order.getId());
        bundle.putString("units", order.getUnits());
        bundle.putString("buyOrSell", order.getBuySell());
        bundle.putString("stopLoss", order.getStopLoss());
        bundle.putString("targetProfit", order.getTargetProfit());
        bundle.putString("limitPrice", order.getLastPrice());
        bundle.putString("floatProfitLoss", order.getFloatProfitLoss());
        Intent intent = new Intent(context, TOrderCloseA.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void showOrderDetail() {
        // Opens the price screen for the saved order's code.
        Navigator.openTradingPrice(context, order.getCode());
    }

    private void registerUserReceiver() {
        unregisterUserReceiver();
        userStateReceiver = new UserStateReceiver();
        intentFilter = new IntentFilter();
        // These two action strings must match the ones UserStateReceiver compares against.
        intentFilter.addAction("android.intent.action.fx678trading.userInfo");
        intentFilter.addAction("android.intent.action.fx678trading.userStateChange");
        context.registerReceiver(userStateReceiver, intentFilter);
    }

    /**
     * Clearing the field keeps a second call from unregistering the same receiver again, which
     * Context.unregisterReceiver rejects with IllegalArgumentException.
     */
    private void unregisterUserReceiver() {
        if (userStateReceiver != null) {
            context.unregisterReceiver(userStateReceiver);
            userStateReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterUserReceiver();
    }


    /**
     * userInfo triggers refresh(). For userStateChange, login and action types send 1104 (enable
     * buttons), logout and active-cut send 1105 (disable them), and other types are ignored.
     */
    class UserStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.fx678trading.userInfo".equals(intent.getAction())) {
                String userInfoData = intent.getStringExtra("userInfoData");
                refresh();
            } else if ("android.intent.action.fx678trading.userStateChange".equals(intent.getAction())) {
                String userStateType = intent.getStringExtra("userStateType");
                if ("userStateTypeLogin".equals(userStateType)) {
                    handler.sendEmptyMessage(1104);
                } else if ("userStateTypeLogOut".equals(userStateType)) {
                    handler.sendEmptyMessage(1105);
                } else if ("userStateTypeAction".equals(userStateType)) {
                    handler.sendEmptyMessage(1104);
                } else if ("userStateTypeActiveCut".equals(userStateType)) {
                    handler.sendEmptyMessage(1105);
                }
            }
        }
    }

    /**
     * Confirm runs cancelOrder, which also dismisses this dialog; the negative button only
     * dismisses.
     */
    private void createCancelDialog() {
        cancelDialog = new AlertDialog.Builder(context)
                .setTitle("撤单")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    private void updateCancelMessage() {
        String message = "　单号:" + order.getId() + ("0".equals(order.getBuySell()) ? " 买 " : " 卖 ") + order.getUnits();

        String lastMessage = message + ", 是否删除该订单？";
        SpannableString spannableString = new SpannableString(lastMessage);
        if ("0".equals(order.getBuySell())) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_graph)), lastMessage.indexOf("买"), message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_graph)), lastMessage.indexOf("卖"), message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        cancelDialog.setMessage(spannableString);
    }

    /**
     * Returns without a request or feedback when no token is stored. Otherwise it shows progress
     * and closes the confirm dialog before sending.
     */
    private synchronized void cancelOrder() {
        String token = LoginSession.getToken(getActivity());
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        ProgressDialogHelper.getInstance().showProgress(progressDialog, "订单撤销中...");

        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
        String ticketId = order.getId();
        String units = order.getUnits();
        String lastPrice = order.getLimitPrice();
        String code = order.getCode();
        String buySell = order.getBuySell();

        // Fields are pipe-joined as
        // Cancelled|code|units|limitPrice|buySell|ticketId|account|token, then encoded by
        // TradeUtil and trimmed before sending.
        String content = "Cancelled|" + code + "|" + units + "|" + lastPrice + "|" + buySell + "|" + ticketId + "|" + LoginSession.getAccount(getActivity()) + "|" + token;
        String baseContent = TradeUtil.encodeBase64Reversed(content).trim();

        TradeSync.placeOrder(getActivity(), baseContent, new Subscriber(){

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // getActivity() is null once the fragment is detached, and the dialog and toast
                // are skipped then.
                if (getActivity() != null) {
                    ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                    MyApplication.setToast("未知错误");
                }
            }

            @Override
            public void onNext(Object t) {
                handleResponse((ResponseBody)t);
            }

            public void handleResponse(ResponseBody response) {
                if (getActivity() != null) {
                    if (adapter != null && order != null) {
                        // The row is removed before the reply body is read, so it goes whatever
                        // the server returns.
                        adapter.removePendingItem(order.getId(), position);
                    }
                    ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                    try {
                        String content = response.string().trim();
                        if (!TextUtils.isEmpty(content)) {
                            // A reply of "-1018" shows no toast; any other non-empty reply is
                            // turned into text by ErrorMessageMapper.
                            if (!"-1018".equals(content)) {
                                MyApplication.setToast(ErrorMessageMapper.getInstance().getErrorMessage(content));
                            }
                        } else {
                            MyApplication.setToast("未知错误");
                        }
                        // Pending orders are reloaded after every reply, whether or not the body
                        // could be read.
                        handler.sendEmptyMessage(9904);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        MyApplication.setToast("未知错误");
                        handler.sendEmptyMessage(9904);
                    }
                }
            }
        });
    }

    /**
     * Built without an explicit Looper, so it posts to the thread that creates the fragment. It
     * handles 9900 and 9901 (notify adapter), 9903 and 9904 (load types "1" and "2"), and 1104 and
     * 1105 (enable or disable actions).
     */
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9900:
                    if(adapter != null) {
                        adapter.notifyTradeInfoChanged();
                    }
                    break;
                case 9901:
                    if(adapter != null){
                        adapter.notifyPendingOrdersChanged();
                    }
                    break;
                case 9903:
                    loadOrders("1");
                    break;
                case 9904:
                    loadOrders("2");
                    break;
                case 1104://用户登录
                    // Enabling sets both the clickable flag and the text colour, so the button
                    // looks the same as it acts; 1105 reverses both.
                    if (priceDeleteButton != null) {
                        priceDeleteButton.setClickable(true);
                        priceDeleteButton.setTextColor(getResources().getColor(R.color.item_title_color3));
                    }
                    if (priceCloseButton != null) {
                        priceCloseButton.setClickable(true);
                        priceCloseButton.setTextColor(getResources().getColor(R.color.item_title_color3));
                    }
                    break;
                case 1105://用户退出
                    if (priceDeleteButton != null) {
                        priceDeleteButton.setClickable(false);
                        priceDeleteButton.setTextColor(getResources().getColor(R.color.item_time_color));
                    }
                    if (priceCloseButton != null) {
                        priceCloseButton.setClickable(false);
                        priceCloseButton.setTextColor(getResources().getColor(R.color.item_time_color));
                    }
                    break;
            }
        }
    };
}
