/*
 * Builds a screen for placing a limit order on one instrument code: the user picks buy or sell,
 * adjusts units, an order price and optional stop-loss and take-profit values, then submits.
 * Quotes come from PriceCache, pulled when a broadcast announces new prices and pushed through a
 * main-thread Handler into updatePriceView. That method shows the buy and sell prices, derives the
 * allowed price band from the limit point and pre-fills an empty price. Text watchers and step
 * buttons keep the string fields units, price, stopLoss and takeProfit in step with their inputs
 * and clamp them to configured ranges. isOrderValid checks those fields against the band and the
 * stop-loss and take-profit reference labels before submitOrder sends a pipe-joined request and
 * handleResponse reports the result.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.format.NumberFormats;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.trading.callbacks.MessageListener;
import com.zennoza.gold.trading.service.PriceCache;
import com.zennoza.gold.trading.service.PriceFormatter;
import com.zennoza.gold.trading.service.LoginSession;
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
 * Order inputs live in string fields shared between the view listeners, the quote handler and
 * submitOrder, rather than being read from the views at submit time.
 */
public class LimitOrderFragment  extends Fragment{
    /**
     * Set in onAttach from the hosting context; handleResponse uses it to show the success
     * message, falling back to a toast when it is null.
     */
    private MessageListener callback;
    /**
     * Attaching context, used for resources and for both registering and unregistering the price
     * receiver, so both calls go to the same object.
     */
    private Context context;

    private RadioGroup buySellGroup;

    private EditText unitsEdit;
    private Button unitsCutButton;
    private Button unitsCutBigButton;
    private Button unitsAddButton;
    private Button unitsAddBigButton;
    /**
     * Small and big unit step sizes, with text forms used as button labels and as the floor value;
     * loadUnitsConfig replaces these defaults per instrument.
     */
    private String unitsStepText = "0.01";
    private String unitsStepBigText = "0.1";
    private double unitsStep;
    private double unitsStepBig;
    /**
     * Upper bound for units; loadUnitsConfig overwrites it with the stored per-instrument value
     * and sets maxUnitsText to its String.valueOf form, e.g. 100 becomes "100.0".
     */
    private double maxUnits = 100;
    private String maxUnitsText = "100";
    /**
     * Current units text, mirrored by the unitsEdit watcher and the step buttons; submitOrder
     * sends this string, not the view text.
     */
    private String units;

    private Button priceCutButton;
    private Button priceAddButton;
    private Button slCutButton;
    private Button slAddButton;
    private Button tpCutButton;
    private Button tpAddButton;
    private TextView buyStopLossView;
    private TextView sellStopLossView;
    private TextView buyTakeProfitView;
    private TextView sellTakeProfitView;
    private EditText priceEdit;
    private EditText slEdit;
    private EditText tpEdit;
    /**
     * Ceiling for the price, stop-loss and take-profit inputs; values above it are replaced by
     * maxPriceText.
     */
    private double maxPrice = 100000;
    private String maxPriceText = "100000";
    private TextView slPriceText;
    private TextView tpPriceText;

    /**
     * Increment used by all six price, stop-loss and take-profit step buttons, loaded per
     * instrument in loadConfig.
     */
    private double priceStep;
    private String direction = "0"; // 买卖标志(0=买，1=卖)
    private String buySellDc; // 买卖点差
    /**
     * Formatted from the quote in updatePriceView; it stays null until the first matching quote,
     * and until then updateSlPrice and updateTpPrice use an offset of 0.
     */
    private String limitPoint; //限价点
    /**
     * Order price string; empty means no user entry yet, which lets updatePriceView pre-fill it
     * from the current quote.
     */
    private String price;
    /**
     * The value "0" means not set; isOrderValid then skips the range check for that field.
     */
    private String stopLoss;
    private String takeProfit;
    private String exCode;

    /**
     * Current and previous quote lists from PriceCache; the previous list only feeds the rise and
     * fall colouring.
     */
    private List<PriceData> priceList;
    private List<PriceData> previousPriceList;

    private TextView buyAddText;
    private TextView sellAddText;
    private TextView buyPriceText;
    private TextView sellPriceText;
    private Button submitButton;


    /**
     * -1 marks that no previous quote has been seen yet; updatePriceView changes price colours
     * only once these values are positive.
     */
    private Float previousBuyPrice = -1.0f;
    private Float previousSellPrice = -1.0f;

    /**
     * Replaced by the per-instrument format in loadConfig; stepped prices are also formatted with
     * it, so the step buttons round to the instrument's precision.
     */
    private DecimalFormat priceFormat = NumberFormats.decimal4;
    private DecimalFormat unitsFormat = NumberFormats.decimal2;
    private ProgressDialog progressDialog;

    /**
     * Held so that registerPriceReceiver can unregister an earlier instance before it registers a
     * new one.
     */
    private PriceReceiver priceReceiver;
    private IntentFilter receiverFilter;

    @Override
    public void onAttach(Context context) {
        // Casts the host to MessageListener and rethrows ClassCastException with a message when
        // the host does not implement it, so a wrong host fails at attach time rather than when an
        // order succeeds.
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        this.context = context;
        try {
            callback = (MessageListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnUDPListener,loadDataListener");
        }
    }

    /**
     * On resuming the fragment, data is loaded from data source.
     */
    @Override
    public void onResume() {
        super.onResume();
        // TradeUtil.setResponseTypeOne runs before reload on every resume; reload then resets all
        // inputs, so values typed before the pause are cleared.
        TradeUtil.setResponseTypeOne(context);
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle supplies the instrument code under "ExCodeT" and a last price under
        // "lastPrice"; loadConfig needs exCode, so it runs after the code has been read.
        Bundle bundle = getArguments();
        exCode = bundle.getString("ExCodeT");
        price = bundle.getString("lastPrice");
        stopLoss = "0";
        takeProfit = "0";
        loadConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Created once per view and shown by submitOrder while a request is in flight.
        progressDialog = new ProgressDialog(getActivity());
        View view = inflater.inflate(R.layout.t_limitopen, container, false);

        buyStopLossView = (TextView) view.findViewById(R.id.sla);
        sellStopLossView = (TextView) view.findViewById(R.id.slb);
        buyTakeProfitView = (TextView) view.findViewById(R.id.tpa);
        sellTakeProfitView = (TextView) view.findViewById(R.id.tpb);

        // These labels hold the band edges, sell minus limit point and buy plus limit point; their
        // initial "0" makes isOrderValid fail until the first quote arrives.
        sellAddText = (TextView) view.findViewById(R.id.sellcut);
        buyAddText = (TextView) view.findViewById(R.id.buyadd);
        sellAddText.setText("0");
        buyAddText.setText("0");

        buySellGroup = (RadioGroup) view.findViewById(R.id.buysell_rg);
        // Switching direction updates the stored flag and swaps the buy and sell hint views. It
        // also recomputes both reference labels, whose offset sign depends on direction, and posts
        // 902 so updatePriceView refreshes the quotes and the submit button.
        buySellGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.buy_rb:
                        direction = "0"; // buy
                        showBuyLayout();
                        break;
                    case R.id.sell_rb:
                        direction = "1"; // sell
                        showSellLayout();
                        break;
                }
                // Reference labels are recomputed only when a price is present; an empty field
                // leaves them blank.
                if (!priceEdit.getText().toString().equals("")){
                    updateSlPrice(price);
                    updateTpPrice(price);
                }
                postMessage(902);
            }
        });

        // Step sizes must be loaded before resetInputs uses their text for the button labels.
        loadUnitsConfig();
        unitsEdit = (EditText) view.findViewById(R.id.units_et);
        unitsCutButton = (Button) view.findViewById(R.id.units_cut_btn);
        // Subtracts one small step from the typed units and floors the result at the small step.
        // Example with step 0.01: "0.05" becomes "0.04", while "0.01" gives 0.00, which is below
        // the step, so it stays "0.01". Empty input also yields one step. Writing the field fires
        // the units watcher, which updates units again.
        unitsCutButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                units = unitsEdit.getText().toString().trim();
                if (units != null && !units.equals("")){
                    Double inUnits = TradeUtil.parseDoubleOrZero(units) - unitsStep;
                    if (inUnits < unitsStep) {
                        units = unitsStepText;
                    } else {
                        units = unitsFormat.format(inUnits);
                    }
                } else {
                    units = unitsStepText;
                }
                unitsEdit.setText(units);
            }
        });
        unitsCutBigButton = (Button) view.findViewById(R.id.units_cut_btn_big);
        // Same as the small cut but subtracts the big step while still flooring at the small step:
        // with steps 0.01 and 0.1, "0.05" gives -0.05 and becomes "0.01".
        unitsCutBigButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                units = unitsEdit.getText().toString().trim();
                if (units != null && !units.equals("")){
                    Double inUnits = TradeUtil.parseDoubleOrZero(units) - unitsStepBig;
                    if (inUnits < unitsStep) {
                        units = unitsStepText;
                    } else {
                        units = unitsFormat.format(inUnits);
                    }
                } else {
                    units = unitsStepText;
                }
                unitsEdit.setText(units);
            }
        });

        unitsAddButton = (Button) view.findViewById(R.id.units_add_btn);
        // Adds one small step and writes maxUnitsText when the result exceeds maxUnits: with max
        // 100 and step 0.01, "100" gives 100.01 and is capped. Empty input starts at one step
        // instead of adding.
        unitsAddButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                units = unitsEdit.getText().toString().trim();
                if (units != null && !units.equals("")){
                    Double inUnits = TradeUtil.parseDoubleOrZero(units) + unitsStep;
                    if (inUnits > maxUnits) {
                        units = maxUnitsText;
                    } else {
                        units = unitsFormat.format(inUnits);
                    }
                } else {
                    units = unitsStepText;
                }
                unitsEdit.setText(units);
            }
        });
        unitsAddBigButton = (Button) view.findViewById(R.id.units_add_btn_big);
        // Adds the big step with the same cap: with max 100 and big step 10, "95" gives 105 and
        // the field shows maxUnitsText.
        unitsAddBigButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                units = unitsEdit.getText().toString().trim();
                if (units != null && !units.equals("")){
                    Double inUnits = TradeUtil.parseDoubleOrZero(units) + unitsStepBig;
                    if (inUnits > maxUnits) {
                        units = maxUnitsText;
                    } else {
                        units = unitsFormat.format(inUnits);
                    }
                } else {
                    units = unitsStepText;
                }
                unitsEdit.setText(units);
            }
        });

        priceCutButton = (Button) view.findViewById(R.id.price_cut_btn);
        // Lowers the price by priceStep, floored at 0 and formatted with priceFormat. Empty input
        // or a lone "." resets it to "0". Each setText fires the priceEdit watcher, which stores
        // price and recomputes the stop-loss and take-profit reference labels.
        priceCutButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                price = priceEdit.getText().toString().trim();
                if (price != null && !price.equals("") && !price.equals(".")){
                    Double doublePrice = TradeUtil.parseDoubleOrZero(price) - priceStep;
                    if (doublePrice < 0.0) {
                        price = "0";
                    } else {
                        price = priceFormat.format(doublePrice);
                    }
                } else {
                    price = "0";
                    priceEdit.setText(price);
                }
                priceEdit.setText(price);
            }
        });
        priceAddButton = (Button) view.findViewById(R.id.price_add_btn);
        // Raises the price by priceStep and replaces anything above maxPrice with maxPriceText;
        // e.g. step 0.01 on "1800.00" gives 1800.01, shown with priceFormat's decimals.
        priceAddButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                price = priceEdit.getText().toString().trim();
                if (price != null && !price.equals("") && !price.equals(".")){
                    Double doublePrice = TradeUtil.parseDoubleOrZero(price) + priceStep;
                    if (doublePrice > maxPrice) {
                        price = maxPriceText;
                    } else {
                        price = priceFormat.format(doublePrice);
                    }
                } else {
                    price = "0";
                }
                priceEdit.setText(price);
            }
        });
        // Reference labels: the stop-loss and take-profit values must lie beyond these, as
        // computed by updateSlPrice and updateTpPrice and enforced by isOrderValid.
        slPriceText = (TextView)view.findViewById(R.id.price_sl_tv);
        tpPriceText = (TextView)view.findViewById(R.id.price_tp_tv);

        slEdit = (EditText) view.findViewById(R.id.sl_et);
        // Mirrors the stop-loss field into stopLoss and treats empty input or "." as "0".
        // Out-of-range values are rewritten, which fires this watcher again; the rewritten value
        // is in range, so the second pass changes nothing and the recursion stops.
        slEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !"".equals(s.toString()) && !".".equals(s.toString())) {
                    stopLoss = s.toString();
                } else {
                    stopLoss = "0";
                }
                Double slPrice = TradeUtil.parseDoubleOrZero(stopLoss);
                if (slPrice < 0) {
                    stopLoss = "0";
                    slEdit.setText(stopLoss);
                } else if (slPrice > maxPrice) {
                    stopLoss = maxPriceText;
                    slEdit.setText(stopLoss);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });
        tpEdit = (EditText) view.findViewById(R.id.tp_et);
        // Same mirroring and clamping for take profit: a value above maxPrice is rewritten to
        // maxPriceText, and the re-entered watcher then leaves it alone.
        tpEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !"".equals(s.toString()) && !".".equals(s.toString())) {
                    takeProfit = s.toString();
                } else {
                    takeProfit = "0";
                }
                Double tpPrice = TradeUtil.parseDoubleOrZero(takeProfit);
                if (tpPrice < 0) {
                    takeProfit = "0";
                    tpEdit.setText(takeProfit);
                } else if (tpPrice > maxPrice) {
                    takeProfit = maxPriceText;
                    tpEdit.setText(takeProfit);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });

        slCutButton = (Button) view.findViewById(R.id.slcut_btn);
        // Steps the stop loss down by priceStep with a floor of 0; an empty or "." field becomes
        // "0". The slEdit watcher then stores the result again.
        slCutButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                stopLoss = slEdit.getText().toString().trim();
                if (stopLoss != null && !stopLoss.equals("") && !stopLoss.equals(".")){
                    Double doublePrice = TradeUtil.parseDoubleOrZero(stopLoss) - priceStep;
                    if (doublePrice < 0.0) {
                        stopLoss = "0";
                    } else {
                        stopLoss = priceFormat.format(doublePrice);
                    }
                } else {
                    stopLoss = "0";
                    slEdit.setText(stopLoss);
                }
                slEdit.setText(stopLoss);
            }
        });


        slAddButton = (Button) view.findViewById(R.id.sladd_btn);
        // Steps the stop loss up by priceStep, capped at maxPriceText.
        slAddButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                stopLoss = slEdit.getText().toString().trim();
                if (stopLoss != null && !stopLoss.equals("") && !stopLoss.equals(".")){
                    Double doublePrice = TradeUtil.parseDoubleOrZero(stopLoss) + priceStep;
                    if (doublePrice > maxPrice) {
                        stopLoss = maxPriceText;
                    } else {
                        stopLoss = priceFormat.format(doublePrice);
                    }
                } else {
                    stopLoss = "0";
                }
                slEdit.setText(stopLoss);
            }
        });
        tpCutButton = (Button) view.findViewById(R.id.tpcut_btn);
        // Steps the take profit down by priceStep with a floor of 0.
        tpCutButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                takeProfit = tpEdit.getText().toString().trim();
                if (takeProfit != null && !takeProfit.equals("") && !takeProfit.equals(".")){
                    Double doublePrice = TradeUtil.parseDoubleOrZero(takeProfit) - priceStep;
                    if (doublePrice < 0.0) {
                        takeProfit = "0";
                    } else {
                        takeProfit = priceFormat.format(doublePrice);
                    }
                } else {
                    takeProfit = "0";
                    tpEdit.setText(takeProfit);
                }
                tpEdit.setText(takeProfit);
            }
        });
        tpAddButton = (Button) view.findViewById(R.id.tpadd_btn);
        // Steps the take profit up by priceStep, capped at maxPriceText.
        tpAddButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                takeProfit = tpEdit.getText().toString().trim();
                if (takeProfit != null && !takeProfit.equals("") && !takeProfit.equals(".")){
                    Double doublePrice = TradeUtil.parseDoubleOrZero(takeProfit) + priceStep;
                    if (doublePrice > maxPrice) {
                        takeProfit = maxPriceText;
                    } else {
                        takeProfit = priceFormat.format(doublePrice);
                    }
                } else {
                    takeProfit = "0";
                }
                tpEdit.setText(takeProfit);
            }
        });


        priceEdit = (EditText) view.findViewById(R.id.price_tv);

        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if("".equals(s.toString())){
                }
            }

            // Keeps price equal to the field text and refreshes both reference labels. An empty or
            // "." field stores "0" but clears the labels, so isOrderValid later rejects the zero
            // price. Clamping rewrites the field and re-enters this watcher once.
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !"".equals(s.toString()) && !".".equals(s.toString())) {
                    price = s.toString();
                    updateSlPrice(price);
                    updateTpPrice(price);
                } else {
                    price = "0";
                    updateSlPrice("");
                    updateTpPrice("");
                }
                Double thePrice = TradeUtil.parseDoubleOrZero(price);
                if (thePrice < 0) {
                    price = "0";
                    priceEdit.setText(price);
                } else if (thePrice > maxPrice) {
                    price = maxPriceText;
                    priceEdit.setText(price);
                }
            }
        });


        buyPriceText = (TextView) view.findViewById(R.id.price_tv_buy);
        sellPriceText = (TextView) view.findViewById(R.id.price_tv_sell);
        // Runs only after every view it touches has been bound. The price, stop-loss and
        // take-profit watchers are already attached, so clearing those fields resets price,
        // stopLoss and takeProfit through them, while the units watcher is attached only
        // afterwards.
        resetInputs();

        // Mirrors units and stores "0" for an empty field; negative values become one small step
        // and values above maxUnits become maxUnitsText.
        unitsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !"".equals(s.toString())) {
                    units = s.toString();
                } else {
                    units = "0";
                }
                Double inUnits = TradeUtil.parseDoubleOrZero(units);
                if (inUnits < 0) {
                    units = unitsStepText;
                    unitsEdit.setText(units);
                } else if (inUnits > maxUnits) {
                    units = maxUnitsText;
                    unitsEdit.setText(units);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });

        if(TextUtils.isEmpty(price)){
            priceEdit.setText(price);
            updateSlPrice(price);
            updateTpPrice(price);
        }
        submitButton = (Button)view.findViewById(R.id.submit);
        // The click re-runs isOrderValid because the enabled state is refreshed only on quote
        // updates and user-state broadcasts, not on each edit; an invalid order shows a toast
        // asking for valid numbers.
        submitButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (isOrderValid()) {
                    submitOrder();
                }else{
                    MyApplication.setToast("请输入有效数字");
                }
            }
        });
        //register receiver to refresh the price
        registerPriceReceiver();
        return view;
    }

    /**
     * 根据输入是否有效启用或禁用提交按钮
     */
    private void refreshSubmitButton(){
        // Called from updatePriceView and the user-state broadcasts; the button's clickable flag
        // and background follow isOrderValid.
        if (isOrderValid()){
            enableSubmit();
        } else {
            disableSubmit();
        }
    }
    /**
     * 买卖价格是否有效
     */
    private boolean isOrderValid(){
        // Checks run in order, and the first failing group decides. Units and price must be
        // non-empty and non-zero, and neither the stop-loss nor the take-profit field may be a
        // lone ".". The price field must also match the stored price, and both band labels must
        // hold a quote. As a side effect, stopLoss or takeProfit is reset to "0" when its field is
        // ".".
        boolean a=true;
        if (TextUtils.isEmpty(units) || TradeUtil.parseDoubleOrZero(units) <= 0
                || TextUtils.isEmpty(price) || TradeUtil.parseDoubleOrZero(price) == 0) {
            a=false;
        }else if(".".equals(slEdit.getText().toString())){
            stopLoss = "0";
            a=false;
        }else if(".".equals(tpEdit.getText().toString())){
            takeProfit = "0";
            a=false;
        }else{
            String priceEditStr = priceEdit.getText().toString().trim();
            String sellCutStr = sellAddText.getText().toString();
            String buyAddStr = buyAddText.getText().toString();
            // The "0" checks on the band labels reject orders before the first quote, because
            // onCreateView seeds both labels with "0".
            if (TextUtils.isEmpty(priceEditStr) || "0".equals(priceEditStr) || !priceEditStr.equals(price) ||
                    TextUtils.isEmpty(sellCutStr) || "0".equals(sellCutStr) ||
                    TextUtils.isEmpty(buyAddStr) || "0".equals(buyAddStr)) {
                a=false;
            }else{
                Double sellCutPrice = TradeUtil.parseDoubleOrZero(sellCutStr);
                Double buyAddPrice = TradeUtil.parseDoubleOrZero(buyAddStr);
                Double thisPrice = TradeUtil.parseDoubleOrZero(price);
                // A limit price strictly inside the band is refused. Example: buy 1800.50, sell
                // 1800.00 and limit point 0.50 give a buyAdd of 1801.00 and a sellCut of 1799.50;
                // 1800.20 is rejected, while 1801.00 or 1799.50 pass because equality is allowed.
                if ((thisPrice < buyAddPrice) && (thisPrice > sellCutPrice)){
                    a=false;
                }else {
                    // A buy stop loss must be strictly below price minus limit point, and a sell
                    // stop loss strictly above price plus limit point. With price 1801.00 and
                    // limit point 0.50, a buy stop of 1800.50 fails and 1800.40 passes.
                    if (!stopLoss.equals("0")) {
                        Double slAge = TradeUtil.parseDoubleOrZero(stopLoss);
                        Double slPrice = TradeUtil.parseDoubleOrZero(slPriceText.getText().toString());
                        if (direction.equals("0")) {
                            if (slAge > slPrice || slAge.doubleValue() == slPrice.doubleValue()) {
                                a = false;
                            }
                        } else if (direction.equals("1")) {
                            if (slAge < slPrice || slAge.doubleValue() == slPrice.doubleValue()) {
                                a = false;
                            }
                        }
                    }
                    // Take profit mirrors this: for a buy it must be strictly above price plus
                    // limit point, for a sell strictly below price minus limit point. With price
                    // 1801.00 and limit point 0.50, a buy target must exceed 1801.50.
                    if (!takeProfit.equals("0")) {
                        Double tpAge = TradeUtil.parseDoubleOrZero(takeProfit);
                        Double tpPrice = TradeUtil.parseDoubleOrZero(tpPriceText.getText().toString());
                        if (direction.equals("0")) {
                            if (tpAge < tpPrice || tpAge.doubleValue() == tpPrice.doubleValue()) {
                                a = false;
                            }
                        } else if (direction.equals("1")) {
                            if (tpAge > tpPrice || tpAge.doubleValue() == tpPrice.doubleValue()) {
                                a = false;
                            }
                        }
                    }
                }
            }
        }
        return a;
    }
    /**
     * Makes the button clickable and restores the normal background; disableSubmit does the
     * reverse with the other drawable.
     */
    private void enableSubmit(){
        submitButton.setClickable(true);
        submitButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg));
    }
    private void disableSubmit(){
        submitButton.setClickable(false);
        submitButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_onclick));
    }

    /**
     * update the sl's price
     * 买方显示：价格 - 限价点
     * 卖方显示：价格 + 限价点
     */
    private void updateSlPrice(String thisPrice){
        // Empty input clears the label. Otherwise the label shows price minus limit point for a
        // buy and price plus limit point for a sell; e.g. 1801.00 with limit point 0.50 gives
        // 1800.50 for a buy and 1801.50 for a sell.
        if (TextUtils.isEmpty(thisPrice)){
            slPriceText.setText("");
        }else if(!TextUtils.isEmpty(thisPrice)) {
            Double limitPointD = 0.0;

            if (!TextUtils.isEmpty(limitPoint)) {
                limitPointD = TradeUtil.parseDoubleOrZero(limitPoint);
            }
            Double thisPriceD = TradeUtil.parseDoubleOrZero(thisPrice);
            if (direction.equals("0")) {
                slPriceText.setText(priceFormat.format(thisPriceD - limitPointD));
            } else if (direction.equals("1")) {
                slPriceText.setText(priceFormat.format(thisPriceD + limitPointD));
            }
        }
    }

    /**
     * update the tp's price
     * 买方显示：价格 + 限价点
     * 卖方显示：价格 - 限价点
     */
    private void updateTpPrice(String thisPrice){
        // Same computation with the signs swapped: 1801.00 and 0.50 give 1801.50 for a buy and
        // 1800.50 for a sell.
        if (TextUtils.isEmpty(thisPrice)){
            tpPriceText.setText("");
        }else if(!TextUtils.isEmpty(thisPrice)) {
            Double limitPointD = 0.0;

            if (!TextUtils.isEmpty(limitPoint)) {
                limitPointD = TradeUtil.parseDoubleOrZero(limitPoint);
            }
            Double thisPriceD = TradeUtil.parseDoubleOrZero(thisPrice);
            if (direction.equals("0")) {
                tpPriceText.setText(priceFormat.format(thisPriceD + limitPointD));
            } else if (direction.equals("1")) {
                tpPriceText.setText(priceFormat.format(thisPriceD - limitPointD));
            }
        }
    }

    /**
     * Shows the buy-side stop-loss and take-profit hint views and hides the sell-side ones;
     * showSellLayout does the opposite.
     */
    private void showBuyLayout() {
        buyStopLossView.setVisibility(View.VISIBLE);
        sellStopLossView.setVisibility(View.GONE);
        buyTakeProfitView.setVisibility(View.VISIBLE);
        sellTakeProfitView.setVisibility(View.GONE);
    }

    private void showSellLayout() {
        buyStopLossView.setVisibility(View.GONE);
        sellStopLossView.setVisibility(View.VISIBLE);
        buyTakeProfitView.setVisibility(View.GONE);
        sellTakeProfitView.setVisibility(View.VISIBLE);
    }

    /**
     * Without a login token, nothing is sent and no feedback is shown. Otherwise the progress
     * dialog appears, and the order fields are joined with "|" after the literal "LimitOpen". The
     * result goes through TradeUtil.encodeBase64Reversed and TradeSync.placeOrder, whose
     * subscriber routes the response to handleResponse.
     */
    private synchronized void submitOrder() {
        String token = LoginSession.getToken(getActivity());
        if (!TextUtils.isEmpty(token)) {

            ProgressDialogHelper.getInstance().showProgress(progressDialog, "订单提交中...");
            // For whole-unit instruments the fractional part is dropped from the units text, e.g.
            // "12.5" becomes "12"; the greater-than-zero test skips text that starts with the
            // point.
            if (unitsStep >= 1 && units.indexOf(".") > 0) {
                units = units.substring(0, units.indexOf("."));
            }
            TradeSync.placeOrder(getActivity(),
                    TradeUtil.encodeBase64Reversed("LimitOpen|" +
                            exCode + "|" + units + "|" +
                            price + "|" + direction + "|" + stopLoss +
                            "|" + takeProfit + "|" + LoginSession.getAccount(getActivity()) +
                            "|" + token).trim(), new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The getActivity check skips the dialog and toast work when the
                            // fragment has been detached by the time the request fails.
                            if (getActivity() != null) {
                                ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                                MyApplication.setToast("订单提交失败");
                            }
                        }

                        @Override
                        public void onNext(Object data) {
                            // The subscriber is raw, so the payload is cast to ResponseBody before
                            // parsing.
                            ResponseBody httpResponse = (ResponseBody) data;
                            handleResponse(httpResponse);
                        }
                    }
            );
        }
    }

    /**
     * Does nothing, not even dismissing the dialog, when the fragment is detached. The whole body
     * is read as text. "-1018" is the one code shown as success, with direction, units, code,
     * price, stop loss and take profit. Other non-empty codes are mapped by ErrorMessageMapper,
     * and an empty body or a read failure gives a generic unknown-error toast.
     */
    private void handleResponse(ResponseBody httpResponse) {
        if (getActivity() != null) {
            ProgressDialogHelper.getInstance().dismissProgress(progressDialog);

            String resultString;
            try {
                resultString = httpResponse.string().trim();

                if (!TextUtils.isEmpty(resultString)) {
                    if ("-1018".equals(resultString)) {
                        String title = "委托建仓\n" + ("0".equals(direction) ? "买 " : "卖 ") + units;
                        String message = " " + exCode + " \n" +
                                "价格:" + price + " 止损:" + stopLoss + " 获利:" + takeProfit + "\n" +
                                "成功";
                        if (callback != null) {
                            callback.showMsg(title, message);
                        } else {
                            MyApplication.setToast(title + message);
                        }
                    } else {
                        MyApplication.setToast(ErrorMessageMapper
                                .getInstance().getErrorMessage(resultString));
                    }
                } else {
                    MyApplication.setToast("未知错误");
                }
            } catch (IOException e) {
                e.printStackTrace();
                MyApplication.setToast("未知错误");
            }
        }
    }

    /**
     * Config must load first, because resetInputs uses the unit step labels and updatePriceView,
     * reached through loadPriceList, formats with priceFormat. Runs on every resume and whenever
     * the instrument code changes.
     */
    private void reload(){
        loadConfig();
        loadUnitsConfig();
        resetInputs();

        loadPriceList();
    }
    /**
     * load config
     */
    private void loadConfig(){
        // Price format and step size come from TradeConfigManager for the current exCode, so they
        // must be reloaded whenever exCode changes.
        priceFormat = TradeConfigManager.getInstance().getDecimalFormat(context, exCode);
        priceStep = TradeConfigManager.getInstance().getDecimalStep(context, exCode);
    }

    /**
     * load units config
     */
    private void loadUnitsConfig(){
        // Picks step labels and formatting from the minimum trade unit. Exactly 1 gives integer
        // formatting with steps 1 and 10, and exactly 0.01 gives two decimals with steps 0.01 and
        // 0.1. Any other value keeps two decimals and uses ten times the unit as the big step,
        // e.g. 0.5 gives the labels "0.5" and "5.0". The units value is then reset to one small
        // step.
        unitsStep = TradeConfigManager.getInstance().getMinTradeUnit(context, exCode);
        if (unitsStep == 1){
            unitsFormat = NumberFormats.integerFormat;
            unitsStepText = "1";
            unitsStepBig = 10;
            unitsStepBigText = "10";
        } else if (unitsStep == 0.01) {
            unitsFormat = NumberFormats.decimal2;
            unitsStepText = "0.01";
            unitsStepBig = 0.1;
            unitsStepBigText = "0.1";
        } else {
            unitsFormat = NumberFormats.decimal2;
            unitsStepText = unitsStep + "";
            unitsStepBig = unitsStep * 10;
            unitsStepBigText = unitsStepBig + "";
        }
        // The units ceiling is read from stored per-instrument configuration.
        maxUnits = TradeConfigManager.getInstance().getStoredDouble(context, exCode);
        maxUnitsText = String.valueOf(maxUnits);
        units = unitsStepText;
    }

    private void resetInputs(){
        // Button labels show the signed step sizes, e.g. "-0.01" and "+0.1".
        unitsCutButton.setText("-" + unitsStepText);
        unitsCutBigButton.setText("-" + unitsStepBigText);
        unitsAddButton.setText("+" + unitsStepText);
        unitsAddBigButton.setText("+" + unitsStepBigText);

        unitsEdit.setText(units);
        priceEdit.setText("");
        // The priceEdit watcher stores "0" when the field is cleared; price is emptied afterwards
        // so updatePriceView treats it as unset and fills in the quote.
        price = "";
        slEdit.setText("");
        slPriceText.setText("");
        tpEdit.setText("");
        tpPriceText.setText("");

        // Whole-unit instruments get a number-only keyboard, while other step sizes allow a
        // decimal point.
        if (unitsStep == 1){
            unitsEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            unitsEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    /**
     * load priceList from PriceCache
     */
    private void loadPriceList() {
        if (priceList != null) {
            priceList.clear();
        }
        // Takes the current and previous lists from PriceCache; message 902 is posted only when
        // the current list has entries, so an empty cache leaves the views and the submit button
        // as they were.
        priceList = PriceCache.getInstance().getPrices();

        previousPriceList = PriceCache.getInstance().getPreviousPrices();

        if (priceList != null && priceList.size() > 0) {
            handler.sendEmptyMessage(902);
        }
    }

    private void postMessage(int what) {
        // Goes through the handler, so refreshes requested from listeners run as a separate
        // main-thread message.
        handler.sendEmptyMessage(what);
    }

    /**
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the fragment. Only message 902 is handled, and other codes are ignored.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 902: refresh the price views
                case 902:
                    updatePriceView();
                    break;
            }
        }
    };
    private void updatePriceView() {
        // The first entry whose code matches exCode in the previous list supplies the remembered
        // buy and sell prices; if none matches, the values from earlier calls stay.
        if (previousPriceList != null && previousPriceList.size() > 0)
            for (PriceData someData : previousPriceList) {
                if (exCode.equals(someData.getPriceExCodeT())){
                    previousBuyPrice = Float.parseFloat(someData.getPriceTTJbuy());
                    previousSellPrice = Float.parseFloat(someData.getPriceTTJsell());
                    break;
                }
            }
        if (priceList != null && priceList.size() > 0){
            for (PriceData someData : priceList) {
                if (exCode.equals(someData.getPriceExCodeT())) {
                    float buyValue = Float.parseFloat(someData.getPriceTTJbuy());
                    float sellValue = Float.parseFloat(someData.getPriceTTJsell());
                    String buy = priceFormat.format(buyValue);
                    String sell = priceFormat.format(sellValue);

                    // Limit point and spread are stored as strings already rounded by priceFormat,
                    // so the band edges below are computed from rounded values.
                    limitPoint = priceFormat.format(Float.parseFloat(someData.getPrice_limitpoint()));
                    buySellDc = priceFormat.format(Float.parseFloat(someData.getPrice_buyselldc()));


                    buyPriceText.setText(PriceFormatter.enlargeLastDigits(buy));

                    sellPriceText.setText(PriceFormatter.enlargeLastDigits(sell));
                    // Band edges are buy plus limit point and sell minus limit point; e.g. buy
                    // 1800.50, sell 1800.00 and limit point 0.50 give 1801.00 and 1799.50.
                    buyAddText.setText(priceFormat.format
                            ((TradeUtil.parseDoubleOrZero(buy) + (TradeUtil.parseDoubleOrZero(limitPoint)))));
                    sellAddText.setText(priceFormat.format
                            (TradeUtil.parseDoubleOrZero(sell) - (TradeUtil.parseDoubleOrZero(limitPoint))));
                    // A rise shows red, a fall green and no change the neutral title colour; this
                    // is skipped while the remembered price is still the -1 default.
                    if (previousBuyPrice >0) {
                        if (buyValue > previousBuyPrice) {
                            buyPriceText.setTextColor(context.getResources().getColor(R.color.red_graph));
                        } else if (buyValue < previousBuyPrice) {
                            buyPriceText.setTextColor(context.getResources().getColor(R.color.green_graph));
                        } else {
                            buyPriceText.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                        }
                    }
                    if (previousSellPrice >0) {
                        if (sellValue > previousSellPrice) {
                            sellPriceText.setTextColor(context.getResources().getColor(R.color.red_graph));
                        } else if (sellValue < previousSellPrice) {
                            sellPriceText.setTextColor(context.getResources().getColor(R.color.green_graph));
                        } else {
                            sellPriceText.setTextColor(context.getResources().getColor(R.color.item_title_color2));
                        }
                    }

                    // if no price has been entered by the user
                    if (TextUtils.isEmpty(price)){
                        // An empty price is filled from the side being traded, the sell quote for
                        // direction "1" and the buy quote otherwise, and both reference labels
                        // follow.
                        if ("1".equals(direction)){
                            price = sell;
                        } else {
                            price = buy;
                        }
                        priceEdit.setText(price);
                        updateSlPrice(price);
                        updateTpPrice(price);
                    }

                    // The submit state is refreshed only for the matching entry, so a non-empty
                    // list without this code leaves the button unchanged, while an empty list
                    // still refreshes it below.
                    refreshSubmitButton();
                    break;
                }
            }
        } else {
            refreshSubmitButton();
        }
    }


    private void registerPriceReceiver() {
        // Unregisters any earlier receiver first, so a recreated view does not leave two receivers
        // registered. On TIRAMISU and later the receiver is registered as not exported for the
        // price-list, user-state and code-change actions.
        unregisterPriceReceiver();
        priceReceiver = new LimitOrderFragment.PriceReceiver();
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("android.intent.action.fx678trading.priceList");
        receiverFilter.addAction("android.intent.action.fx678trading.userStateChange");
        receiverFilter.addAction("android.intent.action.fx678trading.changecode");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(priceReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(priceReceiver, receiverFilter);
        }
    }

    private void unregisterPriceReceiver() {
        // Clearing the reference after unregistering makes a second call a no-op.
        if (this.priceReceiver != null) {
            context.unregisterReceiver(priceReceiver);
            priceReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration happens in onDestroy, matching the registration done in onCreateView
        // through the same context.
        unregisterPriceReceiver();
    }

    /**
     * Reacts to three broadcasts: a new price list reloads quotes from PriceCache, a user-state
     * change enables or disables submission, and a code change switches the instrument and reloads
     * everything.
     */
    class PriceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context receivercontext, Intent intent) {
            if ("android.intent.action.fx678trading.priceList".equals(intent.getAction())) {
                loadPriceList();
            }else if ("android.intent.action.fx678trading.userStateChange".equals(intent.getAction())) {
                String userStateType = intent.getStringExtra("userStateType");

                // Login and the action state re-run the validity check, while logout and the
                // active-cut state switch the button off regardless of the inputs.
                if ("userStateTypeLogin".equals(userStateType)) {
                    refreshSubmitButton();
                } else if ("userStateTypeLogOut".equals(userStateType)) {
                    disableSubmit();
                } else if ("userStateTypeAction".equals(userStateType)) {
                    refreshSubmitButton();
                } else if ("userStateTypeActiveCut".equals(userStateType)) {
                    disableSubmit();
                }
            }else if ("android.intent.action.fx678trading.changecode".equals(intent.getAction())) {
                // The new code replaces exCode before reload, so the config, the unit steps and
                // the quote lookup all use it.
                exCode = intent.getStringExtra("changeCode");
                reload();
            }
        }
    }

}
