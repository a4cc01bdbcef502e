/*
 * Lets the user change the stop loss and take profit of a held position and sends them as a Modify
 * command. Arguments are read in onCreate, and the price format they select is needed afterwards
 * by priceText and showPrices. A broadcast receiver, registered in onCreateView and removed in
 * onDestroyView, refreshes the buy and sell quotes from PriceCache. Those quotes drive the check
 * in isValid before submit encodes and posts the command through TradeSync. A reply of "-1018" is
 * shown as success, and other replies are mapped to error messages.
 */
package com.zennoza.gold.trading.limitorder;

import okhttp3.ResponseBody;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.trading.callbacks.MessageListener;
import com.zennoza.gold.trading.service.LoginSession;
import com.zennoza.gold.trading.service.PriceCache;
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
 * 修改订单: the second page of TOrderCloseA. Changes the stop loss and take profit of a held
 * position (arguments as OrderListFragment.openCloseOrder puts them); "0" or an empty field means
 * none.
 */
public class OnPriceSelectedListener extends Fragment {
    private Context context;
    private MessageListener callback;
    private String exCode, ticketId, units, buyOrSell, limitPrice;
    private EditText slEdit, tpEdit;
    private TextView buyPriceView, sellPriceView;
    private DecimalFormat priceFormat;
    private double buyPrice, sellPrice;
    private ProgressDialog progressDialog;
    private BroadcastReceiver priceReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host is optional as a message sink; without it the result goes to a toast.
        if (context instanceof MessageListener) {
            callback = (MessageListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        exCode = b.getString("ExCodeT");
        ticketId = b.getString("ticketId");
        units = b.getString("units");
        buyOrSell = b.getString("buyOrSell");
        limitPrice = b.getString("limitPrice");
        // Needs the context from onAttach, which runs before onCreate; priceFormat sets the
        // decimals of every price shown or sent.
        priceFormat = TradeConfigManager.getInstance().getDecimalFormat(context, exCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity());
        View v = inflater.inflate(R.layout.t_modifyorder, container, false);
        buyPriceView = (TextView) v.findViewById(R.id.price_tv_buy);
        sellPriceView = (TextView) v.findViewById(R.id.price_tv_sell);
        slEdit = (EditText) v.findViewById(R.id.sl_et);
        tpEdit = (EditText) v.findViewById(R.id.tp_et);
        // Initial values are normalised, so a missing argument shows "0".
        slEdit.setText(priceText(getArguments().getString("stopLoss")));
        tpEdit.setText(priceText(getArguments().getString("targetProfit")));
        v.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are normalised before checking and sending, so the check and the
                // command see the same text, formatted to the symbol's decimals.
                String sl = priceText(slEdit.getText().toString().trim());
                String tp = priceText(tpEdit.getText().toString().trim());
                if (isValid(TradeUtil.parseDoubleOrZero(sl), TradeUtil.parseDoubleOrZero(tp))) {
                    submit(sl, tp);
                } else {
                    MyApplication.setToast(ErrorMessageMapper.getInstance().getErrorMessage("-1037"));
                }
            }
        });
        priceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                showPrices();
            }
        };
        // Each price-list broadcast triggers a fresh lookup in PriceCache; the intent's contents
        // are not read.
        context.registerReceiver(priceReceiver, new IntentFilter("android.intent.action.fx678trading.priceList"));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also refreshes on resume, so quotes cached before any broadcast are shown.
        showPrices();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (priceReceiver != null) {
            context.unregisterReceiver(priceReceiver);
            priceReceiver = null;
        }
    }

    /** "" and 0 become "0"; other numbers take the symbol's decimals. */
    private String priceText(String s) {
        double d = TradeUtil.parseDoubleOrZero(s);
        return d == 0 ? "0" : priceFormat.format(d);
    }

    private void showPrices() {
        List<PriceData> prices = PriceCache.getInstance().getPrices();
        // Returns early before the view exists or when no prices are cached, leaving buyPrice and
        // sellPrice at their last values, which start at 0.
        if (prices == null || buyPriceView == null) {
            return;
        }
        for (PriceData p : prices) {
            // The first price whose code matches is used; with no match the stored prices stay
            // unchanged.
            if (exCode != null && exCode.equals(p.getPriceExCodeT())) {
                buyPrice = TradeUtil.parseDoubleOrZero(p.getPriceTTJbuy());
                sellPrice = TradeUtil.parseDoubleOrZero(p.getPriceTTJsell());
                buyPriceView.setText(PriceFormatter.enlargeLastDigits(priceFormat.format(buyPrice)));
                sellPriceView.setText(PriceFormatter.enlargeLastDigits(priceFormat.format(sellPrice)));
                break;
            }
        }
    }

    /**
     * A buy position ("0") closes at the sell price, so its stop loss must lie below it and its
     * take profit above it; a sell position the other way round, against the buy price. 0 = none.
     */
    private boolean isValid(double sl, double tp) {
        double close = "0".equals(buyOrSell) ? sellPrice : buyPrice;
        if (close <= 0) {
            // Without a close price, only negative values are refused.
            return sl >= 0 && tp >= 0; // no quote yet: the server checks (-1037)
        }
        boolean buy = "0".equals(buyOrSell);
        // For a buy position with sell price 1800, stop loss 1790 and take profit 1820 pass, but
        // stop loss 1805 is refused. For a sell position with buy price 1800 the sides swap.
        return (sl == 0 || (buy ? sl < close : sl > close)) && (tp == 0 || (buy ? tp > close : tp < close));
    }

    private synchronized void submit(final String sl, final String tp) {
        String token = LoginSession.getToken(getActivity());
        // Without a login token, nothing is sent and no message is shown.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ProgressDialogHelper.getInstance().showProgress(progressDialog, "订单提交中...");
        // Same shape as the other commands: action, code, units, price, direction, stop loss,
        // take profit, ticket, account, token.
        String cmd = "Modify|" + exCode + "|" + units + "|" + limitPrice + "|" + buyOrSell + "|" + sl + "|" + tp
                + "|" + ticketId + "|" + LoginSession.getAccount(getActivity()) + "|" + token;
        // The pipe-joined command is encoded with encodeBase64Reversed and trimmed before sending;
        // the reply arrives in onNext as a ResponseBody.
        TradeSync.placeOrder(getActivity(), TradeUtil.encodeBase64Reversed(cmd).trim(), new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Callbacks can arrive after the fragment has left its activity, and the UI work
                // is skipped then.
                if (getActivity() != null) {
                    ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                    MyApplication.setToast("未知错误");
                }
            }

            @Override
            public void onNext(Object o) {
                if (getActivity() == null) {
                    return;
                }
                ProgressDialogHelper.getInstance().dismissProgress(progressDialog);
                try {
                    // A response body can be read only once; string() may throw IOException, which
                    // is handled below.
                    String s = ((ResponseBody) o).string().trim();
                    // "-1018" is treated as success; the message repeats the stop loss and take
                    // profit that were sent, not values from the server.
                    if ("-1018".equals(s)) {
                        String title = "修改订单\n#" + ticketId + ("0".equals(buyOrSell) ? " 买 " : " 卖 ") + units;
                        String msg = " " + exCode + " \n止损:" + sl + " 获利:" + tp + "\n成功";
                        if (callback != null) {
                            callback.showMsg(title, msg);
                        } else {
                            MyApplication.setToast(title + msg);
                        }
                    } else {
                        // An empty reply shows the generic error text; any other code goes through
                        // ErrorMessageMapper.
                        MyApplication.setToast(TextUtils.isEmpty(s) ? "未知错误" : ErrorMessageMapper.getInstance().getErrorMessage(s));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    MyApplication.setToast("未知错误");
                }
            }
        });
    }
}
