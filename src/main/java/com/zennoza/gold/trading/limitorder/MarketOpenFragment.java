/*
 * Lets the user open a market order for one instrument, picking a lot volume and then buying or
 * selling at the live price. The instrument code comes from the fragment arguments and can later
 * be switched by a broadcast. It keys the price format, step size and maximum volume read from
 * TradeConfigManager, and the prices read from PriceCache. A price-list broadcast reloads the
 * cached prices, and message 902 on refreshHandler redraws them, colours each against the previous
 * price and re-checks whether the buy and sell buttons may be enabled. A buy or sell click sets
 * orderPrice and direction, and placeOrder sends a pipe-separated, encoded request through
 * TradeSync, reporting the result through the host's MessageListener or a toast.
 */
package com.zennoza.gold.trading.limitorder;

import okhttp3.ResponseBody;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.format.NumberFormats;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.trading.callbacks.MessageListener;
import com.zennoza.gold.trading.service.PriceCache;
import com.zennoza.gold.trading.service.LoginSession;
import com.zennoza.gold.trading.service.PriceFormatter;
import com.zennoza.gold.trading.service.TradeSync;
import com.zennoza.gold.trading.service.TradeUtil;
import com.zennoza.gold.trading.utils.ErrorMessageMapper;
import com.zennoza.gold.trading.utils.ProgressDialogHelper;
import com.zennoza.gold.trading.utils.TradeConfigManager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import rx.Subscriber;

/**
 * The host activity must implement MessageListener. The views must be bound in onCreateView before
 * onResume calls reloadData, because refreshUnitsView writes to the buttons and the volume field.
 */
public class MarketOpenFragment extends Fragment {

    private Button cutButton; // 手数减一个步长 button
    private Button cutBigButton; // 手数减一个大步长 button
    private Button addButton; // 手数加一个步长 button
    private Button addBigButton; // 手数加一个大步长 button
    private EditText volumeEdit; // 手数输入框
    private String volume; // 手数
    private String exCode; // 当前物品
    /**
     * Default step texts; loadStep replaces them from config on every create and resume.
     */
    private String step = "0.01"; // 加减手数步长
    private String bigStep = "0.1"; // 大量加减手数步长
    /**
     * The minimum trade unit. It is the lower bound for the minus buttons and, when it is 1.0, it
     * switches the volume to whole numbers.
     */
    private double stepValue; // 最小交易单位
    private double bigStepValue; // 大量加减手数步长数值
    /**
     * The upper clamp for volume; maxVolumeText is the exact text written into the field when the
     * clamp applies.
     */
    private double maxVolume = 100.0; // 下单手数最大值
    private String maxVolumeText = "100";
    private TextView buyPriceView; // 实时买价
    private TextView sellPriceView; // 实时卖价

    /**
     * A value of -1 means no previous price is known, so the price colour is left unchanged until
     * a positive previous price is found.
     */
    private Float lastBuyPrice = -1f; // 上一次买价
    private Float lastSellPrice = -1F; // 上一次卖价

    private String buyPrice; // 买价
    private String sellPrice; // 卖价

    private List<PriceData> prices; // 全部物品的实时价格
    /**
     * Previous price snapshot from PriceCache, used only to choose the up, down or unchanged
     * colour.
     */
    private List<PriceData> allPrices; // 用于比较涨跌的上一次价格
    private Button buyButton; // 买
    private Button sellButton; // 卖
    private TradeStateReceiver stateReceiver; // 接收器
    private IntentFilter intentFilter; // 过滤广播
    private MessageListener callback; // 接口，显示下单结果
    private String orderPrice; // 下单价格
    private String direction; // 买入：0 卖出：1
    private DecimalFormat priceFormat = NumberFormats.decimal4; // 实时价格数据格式化
    private DecimalFormat volumeFormat = NumberFormats.decimal2; // 手数格式化
    private Context context;
    private ProgressDialog progressDialog;

    /**
     * Price redraws are posted here as message 902 rather than run inside loadPrices; 902 is the
     * only code handled.
     */
    final Handler refreshHandler = new Handler (){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 902: // 刷新价格
                    updatePriceDisplay(); // 更新买卖价格
                    break;
            }
        }
    };

    // 接口，需要实现该接口
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast fails when the host does not implement MessageListener, and the exception is
        // rethrown with the host's description so attaching fails at once.
        try {
            callback = (MessageListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()+ " must implement OnUDPListener,loadDataListener");
        }
    }

    // 重新加载数据
    @Override
    public void onResume() {
        super.onResume();
        // Rereads format, step, maximum and prices on each resume, which also resets the volume
        // field to one step.
        reloadData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments(); // 获取传递过来的值
        // exCode keys every config and price lookup below, so the arguments must carry "ExCodeT".
        exCode = b.getString("ExCodeT");
        // context is already set here because onAttach runs before onCreate.
        loadPriceFormat(); // 实时价格(买入|卖出)格式化
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        View view = inflater.inflate(R.layout.t_marketopen, container, false);
        // Only sets the step fields; refreshUnitsView further down applies them to the views once
        // those are bound.
        loadStep(); // 加载加减手数最小步长，大量加减手数步长，下单手数最大值
        volumeEdit = (EditText) view.findViewById(R.id.units_et); // 手数输入框绑定

        /**
         * --button
         */
        cutButton = (Button) view.findViewById(R.id.units_cut_btn); // --button
        cutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volume = volumeEdit.getText().toString().trim(); // 获取当前手数
                if (null != volume && !volume.equals("")) {
                    // Example with stepValue 0.01: "0.05" becomes 0.04 and shows "0.04"; "0.01"
                    // becomes 0.0, which is below one step, so the field floors to step "0.01".
                    // Unparsable text counts as 0.
                    Double newVolume = TradeUtil.parseDoubleOrZero(volume) - stepValue;
                    if (newVolume < stepValue) {
                        volume = step;
                    } else {
                        volume = volumeFormat.format(newVolume);
                    }
                } else {
                    volume = step;
                }
                volumeEdit.setText(volume); // 设置手数减一个步长
            }
        });
        // -button
        cutBigButton = (Button) view.findViewById(R.id.units_cut_btn_big);
        cutBigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volume = volumeEdit.getText().toString().trim();
                if (null != volume && !volume.equals("")) {
                    // Example with stepValue 0.01 and bigStepValue 0.1: "0.05" becomes -0.05,
                    // which is below one step, so the field shows "0.01".
                    Double newVolume = TradeUtil.parseDoubleOrZero(volume) - bigStepValue;
                    if (newVolume < stepValue) {
                        volume = step;
                    } else {
                        volume = volumeFormat.format(newVolume);
                    }
                } else {
                    volume = step;
                }
                volumeEdit.setText(volume); // 设置手数减一个大步长
            }
        });

        /**
         * + button
         */
        addButton = (Button) view.findViewById(R.id.units_add_btn); // ++button
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volume = volumeEdit.getText().toString().trim();
                if (null != volume && !volume.equals("")) {
                    Double newVolume = TradeUtil.parseDoubleOrZero(volume) + stepValue;
                    // Example with maxVolume 100: "99.95" plus 0.1 gives 100.05, so the field
                    // shows maxVolumeText, which is "100.0" from String.valueOf.
                    if (newVolume > maxVolume) {
                        volume = maxVolumeText;
                    } else {
                        volume = volumeFormat.format(newVolume);
                    }
                } else {
                    volume = step;
                }
                // setText fires the TextWatcher below, which re-clamps and re-evaluates the submit
                // buttons.
                volumeEdit.setText(volume); // 设置手数加一个步长
            }
        });
        // +button
        addBigButton = (Button) view.findViewById(R.id.units_add_btn_big);
        addBigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volume = volumeEdit.getText().toString().trim();
                if (null != volume && !volume.equals("")) {
                    Double newVolume = TradeUtil.parseDoubleOrZero(volume) + bigStepValue;
                    if (newVolume > maxVolume) {
                        volume = maxVolumeText;
                    } else {
                        volume = volumeFormat.format(newVolume);
                    }
                } else {
                    volume = step;
                }
                volumeEdit.setText(volume); // 设置手数加一个大步长
            }
        });
        buyPriceView = (TextView) view.findViewById(R.id.price_tv_buy);
        sellPriceView = (TextView) view.findViewById(R.id.price_tv_sell);
        // Runs before the TextWatcher is attached, so this first setText does not call
        // updateSubmitState; disableButtons sets the initial state instead.
        refreshUnitsView(); // 刷新步长按钮和手数
        volumeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field is treated as "0". That fails isInputValid, so the buttons turn
                // off without the text being rewritten.
                if (editable != null && !"".equals(editable.toString())) {
                    volume = editable.toString();
                } else {
                    volume = "0";
                }
                Double currentVolume = TradeUtil.parseDoubleOrZero(volume);
                // A negative value is rewritten to one step and a value above the maximum to
                // maxVolumeText. The setText re-enters this watcher once, and that second pass
                // sees an in-range value, so it does not loop.
                if ( currentVolume < 0) {
                    volume = step;
                    volumeEdit.setText(volume);
                } else if(currentVolume>maxVolume){
                    volume = maxVolumeText;
                    volumeEdit.setText(volume);
                }
                updateSubmitState();
            }
        });
        buyButton = (Button) view.findViewById(R.id.submit_buy);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInputValid()) {
                    // The order goes at the formatted buy price currently shown; direction "0"
                    // marks a buy.
                    orderPrice = buyPrice;
                    direction = "0";
                    submitOrder();
                } else {
                    MyApplication.setToast("请输入有效数字");
                }

            }
        });
        sellButton = (Button) view.findViewById(R.id.submit_sell);
        sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInputValid()) {
                    orderPrice = sellPrice;
                    direction = "1";
                    submitOrder();
                } else {
                    MyApplication.setToast("请输入有效数字");
                }
            }
        });
        //初始化
        disableButtons();
        registerReceiver();
        return view;
    }

    private void updateSubmitState() {
        if (isInputValid()) {
            enableButtons();
        } else {
            disableButtons();
        }
    }

    private boolean isInputValid() {
        // Login state is not checked here; a missing token is handled in placeOrder. Unparsable
        // volume counts as 0 and so is invalid.
        return !TextUtils.isEmpty(volume) && TradeUtil.parseDoubleOrZero(volume) > 0 && !TextUtils.isEmpty(buyPrice) && !TextUtils.isEmpty(sellPrice);
    }

    private void enableButtons() {
        // Clickability and background change together: red for buy, green for sell, and a shared
        // greyed background when disabled.
        buyButton.setClickable(true);
        buyButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_red));
        sellButton.setClickable(true);
        sellButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_green));
    }

    private void disableButtons() {
        buyButton.setClickable(false);
        buyButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_onclick));
        sellButton.setClickable(false);
        sellButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_onclick));
    }

    private void submitOrder() {
        placeOrder();
    }

    /**
     * 市价建仓
     */
    private synchronized void placeOrder() {
        // With an empty token nothing happens at all: no progress dialog and no message.
        String token = LoginSession.getToken(getActivity());
        if (!TextUtils.isEmpty(token)) {
            ProgressDialogHelper.getInstance().showProgress(progressDialog, "订单提交中...");
            // 整数手数时去掉小数部分
            if (stepValue >= 1.0 && volume.indexOf(".") > 0) {
                volume = volume.substring(0, volume.indexOf("."));
            }
            // The field order is MarketOpen, exCode, volume, price, direction, account, token. The
            // joined string is passed through TradeUtil.encodeBase64Reversed and trimmed before
            // sending.
            String tradeReqStr = "MarketOpen|" + exCode + "|" + volume + "|"
                    + orderPrice + "|" + direction + "|"
                    + LoginSession.getAccount(getActivity()) + "|" + token;
            tradeReqStr = TradeUtil.encodeBase64Reversed(tradeReqStr).trim();

            // The raw Subscriber receives the response body in onNext. Every result is shown from
            // handleResponse or onError; onCompleted does nothing.
            TradeSync.placeOrder(getActivity(), tradeReqStr, new Subscriber() {
                @Override
                public void onNext(Object response) {
                    handleResponse((ResponseBody) response);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // If the fragment has detached before the reply arrives, the dialog and toast
                    // are skipped.
                    if(getActivity()!=null){
                        ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                        MyApplication.setToast("网络异常，请查看持仓确认订单状态");
                    }
                }

                public void handleResponse(ResponseBody response) {
                    if(getActivity()!=null){
                        ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                        try {
                            // The body is read once here; a read failure lands in the IOException
                            // branch with its own toast.
                            String result = response.string();
                            result = result.trim();
                            if (!TextUtils.isEmpty(result)) {
                                // Only the exact trimmed result "-1018" takes the success branch.
                                // The title is built from the direction and the volume field as
                                // they stand when the reply arrives.
                                if ("-1018".equals(result)) { // 建仓成功
                                    String title = "市价建仓\n"
                                            + ("0".equals(direction) ? "买 " : "卖 ")
                                            + volume;
                                    String msg = " " + exCode + " \n" + "成功";
                                    if (callback != null) {
                                        callback.showMsg(title, msg); // 提示框
                                    } else {
                                        MyApplication.setToast(title + msg);
                                    }
                                } else {
                                    // 提示一下错误信息
                                    String errorMsg = ErrorMessageMapper
                                            .getInstance().getErrorMessage(
                                                    result);
                                    MyApplication.setToast(errorMsg);
                                }
                            } else {
                                MyApplication.setToast("未知错误");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            MyApplication.setToast("读取结果失败，请查看持仓确认订单状态");
                        }
                    }
                }
            });
        }
    }


    /**
     * The order matters: the format and step are loaded before refreshUnitsView shows them, and
     * prices come last so the redraw uses the new format.
     */
    private void reloadData() {
        loadPriceFormat();
        loadStep();
        refreshUnitsView();
        loadPrices();
    }

    // 实时报价格式化
    private void loadPriceFormat() {
        priceFormat = TradeConfigManager.getInstance().getDecimalFormat(context,exCode);
    }

    // 交易最小单位
    private void loadStep() {
        stepValue = TradeConfigManager.getInstance().getMinTradeUnit(context,exCode);
        // Exact double comparisons, so the config must return exactly 1.0 or 0.01 for these
        // branches. Otherwise, for example 0.5 gives step "0.5", bigStepValue 5.0 and bigStep
        // "5.0".
        if (stepValue == 1.0) {
            volumeFormat = NumberFormats.integerFormat;
            step = "1";
            bigStepValue = 10.0;
            bigStep = "10";
        } else if (stepValue == 0.01) {
            volumeFormat = NumberFormats.decimal2;
            step = "0.01";
            bigStepValue = 0.1;
            bigStep = "0.1";
        } else {
            volumeFormat = NumberFormats.decimal2;
            step = ""+stepValue;
            bigStepValue = stepValue*10.0;
            bigStep = ""+bigStepValue;
        }
        // The maximum volume is a stored per-instrument double read by exCode.
        maxVolume = TradeConfigManager.getInstance().getStoredDouble(context,exCode);
        maxVolumeText = String.valueOf(maxVolume);
        // The volume resets to one minimum unit whenever the step reloads, including after an
        // instrument change.
        volume = step;
    }

    private void refreshUnitsView() {
        cutButton.setText("-" + step);
        cutBigButton.setText("-" + bigStep);
        addButton.setText("+" + step);
        addBigButton.setText("+" + bigStep);
        volumeEdit.setText(volume);
        // A whole-number step gets a digits-only keyboard; otherwise decimal input is allowed.
        if (stepValue == 1.0) {
            volumeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            volumeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    private void loadPrices() {
        if (prices != null) {
            prices.clear();
        }
        // Both the current and previous lists come from PriceCache. The redraw is posted only when
        // the current list has entries, so an empty cache leaves the display and button state
        // untouched.
        prices = PriceCache.getInstance().getPrices();
        allPrices = PriceCache.getInstance().getPreviousPrices();
        if (prices != null && prices.size() > 0) {
            refreshHandler.sendEmptyMessage(902);
        }
    }

    // 更新买卖价格
    private void updatePriceDisplay() {
        // Searches the previous snapshot for exCode. If the code is missing, lastBuyPrice and
        // lastSellPrice keep their earlier values.
        if (allPrices != null && allPrices.size() > 0) {
            for (PriceData item : allPrices) {
                if (exCode.equals(item.getPriceExCodeT())) {
                    lastBuyPrice = Float.parseFloat(item.getPriceTTJbuy()); // 买入
                    lastSellPrice = Float.parseFloat(item.getPriceTTJsell()); // 卖出
                    break;
                }
            }
        }

        if (prices != null && prices.size() > 0) {
            for (PriceData item : prices) {
                if (exCode.equals(item.getPriceExCodeT())) {
                    float tempBuyPrice = Float.parseFloat(item.getPriceTTJbuy()); // 买入
                    float tempSellPrice = Float.parseFloat(item.getPriceTTJsell()); // 卖出

                    // 格式化
                    buyPrice = priceFormat.format(tempBuyPrice);
                    sellPrice = priceFormat.format(tempSellPrice);

                    buyPriceView.setText(PriceFormatter
                            .enlargeLastDigits(buyPrice));
                    sellPriceView.setText(PriceFormatter
                            .enlargeLastDigits(sellPrice));

                    // Red means the price rose and green means it fell, and any other comparison
                    // shows the neutral colour. For example, with a previous price of 1800.5 and a
                    // new price of 1801.0 the text turns red.
                    if (lastBuyPrice > 0) {
                        if (tempBuyPrice > lastBuyPrice) {
                            buyPriceView.setTextColor(context.getResources()
                                            .getColor(R.color.red_graph)
                            ); // 买入红色
                        } else if (tempBuyPrice < lastBuyPrice) {
                            buyPriceView
                                    .setTextColor(context.getResources().getColor(R.color.green_graph));
                        } else {
                            buyPriceView
                                    .setTextColor(context.getResources().getColor(R.color.item_title_color2));
                        }
                    }

                    if (lastSellPrice > 0) {
                        if (tempSellPrice > lastSellPrice) {
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.red_graph));
                        } else if (tempSellPrice < lastSellPrice) {
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.green_graph));
                        } else {
                            sellPriceView.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                        }
                    }
                    // The button state is re-checked because isInputValid depends on the prices.
                    // If exCode is not in the list, nothing in this block runs.
                    updateSubmitState();
                    break;
                }
            }
        } else {
            updateSubmitState();
        }
    }

    // 注册接收器
    private void registerReceiver() {
        // Unregistering first means a repeated call never leaves two receivers attached to the
        // context.
        unregisterReceiver();
        stateReceiver = new TradeStateReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.fx678trading.userStateChange");
        intentFilter.addAction("android.intent.action.fx678trading.priceList");
        intentFilter.addAction("android.intent.action.fx678trading.changecode");
        // From Android 13 a receiver registered at runtime must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(stateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(stateReceiver, intentFilter);
        }
    }

    private void unregisterReceiver() {
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    class TradeStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A price update reloads from PriceCache. Login and action events re-check the
            // buttons, logout and active-cut events force them off, and a code change switches the
            // instrument and reloads everything.
            if ("android.intent.action.fx678trading.priceList".equals(intent.getAction())) {
                loadPrices(); // 价格更新
            } else if ("android.intent.action.fx678trading.userStateChange".equals(intent.getAction())) {
                String type = intent.getStringExtra("userStateType");
                if ("userStateTypeLogin".equals(type)) {
                    updateSubmitState();
                } else if ("userStateTypeLogOut".equals(type)) {
                    disableButtons();
                } else if ("userStateTypeAction".equals(type)) {
                    updateSubmitState();
                } else if ("userStateTypeActiveCut".equals(type)) {
                    disableButtons();
                }
            } else if ("android.intent.action.fx678trading.changecode".equals(intent
                    .getAction())) {
                // The new instrument code comes from the "changeCode" extra, and reloadData then
                // refreshes format, step, views and prices for it.
                exCode = intent.getStringExtra("changeCode");
                reloadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the host context, so it must be removed here or that
        // context keeps delivering to this fragment.
        unregisterReceiver();
    }
}
