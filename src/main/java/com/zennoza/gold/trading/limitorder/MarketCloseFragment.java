/*
 * Shows a close-at-market screen for one open position and sends the close order. onCreate reads
 * the ticket, instrument code, size, side and floating profit/loss from the fragment arguments and
 * flips the side. The size can be changed with four step buttons or by typing, and it is kept
 * between one step and the position size. Price broadcasts call refreshPrices, which posts message
 * 902 so that updatePriceViews colours the prices and picks submitPrice from the side being
 * submitted. The submit button is rechecked through canSubmit after size edits, price updates and
 * login-state broadcasts, and submitOrder encodes a pipe-delimited command, sends it through
 * TradeSync and reports the reply.
 */
package com.zennoza.gold.trading.limitorder;

import okhttp3.ResponseBody;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.format.NumberFormats;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.trading.callbacks.MessageListener;
import com.zennoza.gold.trading.order.UserOrderItem;
import com.zennoza.gold.trading.service.LoginSession;
import com.zennoza.gold.trading.service.PriceCache;
import com.zennoza.gold.trading.service.PriceFormatter;
import com.zennoza.gold.trading.service.TradeDataCache;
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
 * 市价平仓
 */
public class MarketCloseFragment extends Fragment {

	/**
	 * Identifies the position being closed; it is matched against open-order ids in
	 * refreshOrderProfit and sent as the sixth field of the command.
	 */
	private String ticketId;
	private String exCode;

	/**
	 * After onCreate this holds the side to submit, the opposite of the held side: "1" means a
	 * held buy that is closed by selling.
	 */
	private String buyOrSell;
	/**
	 * Current close size as text, shared by the edit box, the step buttons, the text watcher and
	 * submitOrder.
	 */
	private String units;
	/**
	 * Upper limit for the close size, taken from the "units" argument when it is present; the 0.01
	 * default applies only when that argument is empty.
	 */
	private double maxUnits = 0.01;
	private String maxUnitsText = "0.01";

	private String floatProfitLoss; // 对应的浮动金额

	/**
	 * priceList is the current snapshot and cachedPriceList is the previous one; updatePriceViews
	 * compares the two to pick the price colours.
	 */
	private List<PriceData> priceList;
	private List<PriceData> cachedPriceList;
	private ProgressDialog progressDialog;
	private ActionReceiver receiver;
	private IntentFilter filter;
	private Context context;
	private EditText unitsEdit;
	private Button cutButton;
	private Button cutBigButton;
	private Button addButton;
	private Button addBigButton;
	private TextView buyPriceView;
	private TextView sellPriceView;
	private Button submitButton;

	/**
	 * Set only by updatePriceViews once a price for exCode arrives; while it is empty, canSubmit
	 * is false.
	 */
	private String submitPrice; // 提交价格

	/**
	 * Comes from TradeConfigManager per instrument, and bigStep is derived from it in
	 * onCreateView.
	 */
	private double step; // 最小交易单位
	private String stepText = "0.01";
	private double bigStep;
	private String bigStepText = "0.1";

	/**
	 * -1 means no previous price has been seen yet, so the colour change is skipped until a
	 * matching previous price is found.
	 */
	private Float lastBuyPrice = -1.0f, lastSellPrice = -1.0f;

	private DecimalFormat priceFormat = NumberFormats.decimal4;
	private DecimalFormat unitsFormat = NumberFormats.decimal2;

	private MessageListener listener;

	/**
	 * The host activity must implement MessageListener; otherwise the cast fails and is rethrown
	 * with the host's description.
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		context = activity;
		try {
			this.listener = (MessageListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnUDPListener,loadDataListener");
		}
	}

	/**
	 * Switches the response type while visible (onPause switches it back) and refreshes from the
	 * price cache so the screen is not stale after resuming.
	 */
	@Override
	public void onResume() {
		super.onResume();
		TradeUtil.setResponseTypeThree(context);
		refreshSubmitState();
		refreshPrices();
	}

	@Override
	public void onPause() {
		super.onPause();
		TradeUtil.setResponseTypeOne(context);
	}

	/**
	 * getArguments must be non-null, and it must carry the keys read below.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		exCode = b.getString("ExCodeT");
		ticketId = b.getString("ticketId");
		units = b.getString("units");
		buyOrSell = b.getString("buyOrSell");
		floatProfitLoss = PriceFormatter.formatPriceString(b
				.getString("floatProfitLoss"));

		if (!TextUtils.isEmpty(units)) {
			// Example: units "2" gives maxUnits 2.0 and maxUnitsText "2.0", because the text comes
			// from the double and not from the argument.
			maxUnits = TradeUtil.parseDoubleOrZero(units);
			maxUnitsText = "" + maxUnits;
		}

		// Any side other than "0", including null, is treated as a held sell and submitted as a
		// buy.
		if ("0".equals(buyOrSell)) {
			buyOrSell = "1"; // 原来是买仓，则提交时为卖
		} else {
			buyOrSell = "0"; // 原来是卖仓，则提交时为买
		}

		// Needs context, which onAttach sets before onCreate runs.
		loadPriceFormat();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		progressDialog = new ProgressDialog(getActivity());
		View v = inflater.inflate(R.layout.t_marketclose, container, false);

		step = TradeConfigManager.getInstance().getMinTradeUnit(context,
				exCode);

		// These are exact double comparisons, so only a step of exactly 1 or 0.01 gets the fixed
		// labels.
		if (step == 1) {
			unitsFormat = NumberFormats.integerFormat;
			stepText = "1";
			bigStep = 10;
			bigStepText = "10";
		} else if (step == 0.01) {
			unitsFormat = NumberFormats.decimal2;
			stepText = "0.01";
			bigStep = 0.1;
			bigStepText = "0.1";
		} else {
			// Example: step 0.1 gives stepText "0.1", bigStep 1.0 and bigStepText "1.0".
			unitsFormat = NumberFormats.decimal2;
			stepText = step + "";
			bigStep = step * 10;
			bigStepText = bigStep + "";
		}

		unitsEdit = (EditText) v.findViewById(R.id.units_et);
		unitsEdit.setText(units);

		// Whole-lot instruments get an integer keyboard so that a decimal point cannot be typed.
		if (step == 1) {
			unitsEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			unitsEdit.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}

		cutButton = (Button) v.findViewById(R.id.units_cut_btn);
		cutButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example with step 0.01: "0.05" becomes "0.04", and "0.01" would go to 0.0, so it
				// stays at stepText; an empty box also becomes stepText. The size never goes below
				// one step this way.
				units = unitsEdit.getText().toString().trim();
				if (units != null && !units.equals("")) {
					Double unitsDouble = TradeUtil.parseDoubleOrZero(units);
					unitsDouble -= step;
					if (unitsDouble < step){
						units = stepText;
					}else{
						units = unitsFormat.format(unitsDouble);
					}
				} else {
					units = stepText;
				}
				unitsEdit.setText(units);
			}
		});
		cutBigButton = (Button) v.findViewById(R.id.units_cut_btn_big);
		cutBigButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				units = unitsEdit.getText().toString().trim();
				if (units != null && !units.equals("")) {
					// Example with bigStep 0.1: "0.15" becomes "0.05", while "0.05" would go
					// negative and is reset to stepText.
					Double unitsDouble = TradeUtil.parseDoubleOrZero(units);
					unitsDouble -= bigStep;
					if (unitsDouble < step){
						units = stepText;
					}else{
						units = unitsFormat.format(unitsDouble);
					}
				} else {
					units = stepText;
				}
				unitsEdit.setText(units);
			}
		});
		addButton = (Button) v.findViewById(R.id.units_add_btn);
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				units = unitsEdit.getText().toString().trim();
				if (units != null && !units.equals("")) {
					// Example with maxUnits 0.5: "0.5" plus a step exceeds the cap, so the box
					// shows maxUnitsText and a toast is raised. setText also fires the text
					// watcher, which checks the range again.
					Double unitsDouble = TradeUtil.parseDoubleOrZero(units);
					unitsDouble += step;
					if (unitsDouble > maxUnits) {
						units = maxUnitsText;// 最大手数
						MyApplication.setToast("不能大于持仓中最大手数");
					} else {
						units = unitsFormat.format(unitsDouble);
					}
				} else {
					units = stepText;
				}
				unitsEdit.setText(units);
			}
		});

		addBigButton = (Button) v.findViewById(R.id.units_add_btn_big);
		addBigButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				units = unitsEdit.getText().toString().trim();
				if (units != null && !units.equals("")) {
					Double unitsDouble = TradeUtil.parseDoubleOrZero(units);
					unitsDouble += bigStep;
					if (unitsDouble > maxUnits) {
						units = maxUnitsText;
						MyApplication.setToast("不能大于持仓中最大手数");
					} else {
						units = unitsFormat.format(unitsDouble);
					}
				} else {
					units = stepText;
				}
				unitsEdit.setText(units);
			}
		});

		// 最小交易手数，得在buttton实例化之后
		buyPriceView = (TextView) v.findViewById(R.id.price_tv_buy);
		sellPriceView = (TextView) v.findViewById(R.id.price_tv_sell);

		// The labels are set only after the step values above are computed.
		cutButton.setText("-" + stepText);
		cutBigButton.setText("-" + bigStepText);
		addButton.setText("+" + stepText);
		addBigButton.setText("+" + bigStepText);

		unitsEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty box makes units "0", which keeps submit disabled. A negative value is
				// reset to stepText, and a value above the cap is reset to maxUnitsText. The
				// setText inside this method fires the watcher once more, but that value is in
				// range, so it does not loop.
				if (s == null || "".equals(s.toString())) {
					units = "0";
				} else {
					units = s.toString();
				}

				Double num = TradeUtil.parseDoubleOrZero(units);
				if (num < 0) {
					units = stepText;
					unitsEdit.setText(units);
				} else if (num > maxUnits) {
					units = maxUnitsText;// 最大手数
					unitsEdit.setText(units);
					MyApplication.setToast("不能大于持仓中最大手数");
				}
				refreshSubmitState();
			}
		});

		submitButton = (Button) v.findViewById(R.id.submit); // 按钮文字为"平仓 盈亏 floatProfitLoss"
		submitButton.setText("平仓 盈亏 " + floatProfitLoss);
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// canSubmit is checked again here because the button's clickable state may lag
				// behind the latest edit or price.
				if (canSubmit()) {
					submit();
				} else {
					MyApplication.setToast("请输入有效数字");
				}
			}
		});

		registerReceiver();

		return v;
	}

	/**
	 * Toggles both clickability and background, so the button's look follows the state that
	 * canSubmit reports.
	 */
	private void refreshSubmitState() {
		if (canSubmit()) {
			enableSubmit();
		} else {
			disableSubmit();
		}
	}

	/**
	 * Submitting needs a price from the feed and a non-zero size. The size is compared as a
	 * number and the price as a string.
	 */
	private boolean canSubmit() {
		return !TextUtils.isEmpty(submitPrice) && !TextUtils.isEmpty(units)
				&& TradeUtil.parseDoubleOrZero(units) > 0 && !"0".equals(submitPrice);
	}

	private void enableSubmit() {
		submitButton.setClickable(true);
		submitButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg));
	}

	private void disableSubmit() {
		submitButton.setClickable(false);
		submitButton.setBackground(context.getResources().getDrawable(R.drawable.m000btn_bg_onclick));
	}

	/**
	 * 提交数据
	 */
	private void submit() {
		submitOrder();
	}

	/**
	 * 市价平仓
	 */
	private synchronized void submitOrder() {
		// Without a login token the method returns silently, before the progress dialog is shown.
		String userToken = LoginSession.getToken(getActivity());
		if (TextUtils.isEmpty(userToken)) {
			return;
		}
		ProgressDialogHelper.getInstance().showProgress(progressDialog,
				"订单提交中...");

	    // For whole-lot instruments the decimals are dropped, for example "3.0" becomes "3"; a
	    // leading "." (index 0) is left as it is.
	    if(step >= 1 && units.indexOf(".") > 0)
	    {
	    	units = units.substring(0, units.indexOf("."));
	    }
	    
		// Field order is MarketClose|exCode|units|submitPrice|buyOrSell|ticketId|account|token;
		// submitPrice is the formatted price string.
		String sb = "MarketClose" + "|" + exCode + "|" + units + "|"
				+ submitPrice + "|" + buyOrSell + "|" + ticketId + "|"
				+ LoginSession.getAccount(getActivity()) + "|" + userToken;
		String cmd = TradeUtil.encodeBase64Reversed(sb).trim();

		TradeSync.placeOrder(getActivity(), cmd, new Subscriber() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// The reply may arrive after the fragment is detached, so the UI is touched only
				// while an activity is present.
				if (getActivity() != null) {
					ProgressDialogHelper.getInstance().dismissProgress(
							progressDialog);
					MyApplication.setToast("订单提交失败");
				}
			}

			@Override
			public void onNext(Object value) {
				handleResponse((ResponseBody) value);
			}

			public void handleResponse(ResponseBody response) {

				if (getActivity() == null) {
					return;
				}
				ProgressDialogHelper.getInstance().dismissProgress(
						progressDialog);

				try {
					// Only "-1018" builds the close summary; any other non-empty reply is turned
					// into a message by ErrorMessageMapper, and an empty reply or a read failure
					// gives "未知错误".
					String s = response.string().trim();

					if (!TextUtils.isEmpty(s)) {
						if ("-1018".equals(s)) {
							StringBuilder msg = new StringBuilder();
							msg.append("市价平仓\n#").append(ticketId);
							// buyOrSell is the submitted side, so "1" (a sell) labels the held
							// side as a buy.
							if ("1".equals(buyOrSell)) {
								msg.append(" 买 ");
							} else {
								msg.append(" 卖 ");
							}
							msg.append(" ").append(maxUnitsText);

							String msgDetail = " " + exCode + " \n被平仓 "
									+ units;

							if (listener != null) {
								listener.showMsg(msg.toString(), msgDetail);
							} else {
								MyApplication
										.setToast(msg.toString() + msgDetail);
							}
						} else {
							MyApplication.setToast(ErrorMessageMapper
									.getInstance().getErrorMessage(s));
						}
					} else {
						MyApplication.setToast("未知错误");
					}
				} catch (IOException e) {
					e.printStackTrace();
					MyApplication.setToast("未知错误");
				}
			}
		});
	}

	/**
	 * Replaces the four-decimal default with the instrument's own format, and that format also
	 * decides the precision of submitPrice.
	 */
	private void loadPriceFormat() {
		priceFormat = TradeConfigManager.getInstance().getDecimalFormat(
				context, exCode);
	}

	/**
	 * When the list is empty or null, nothing is posted, and the views keep their last prices.
	 */
	private void refreshPrices() {
		if (priceList != null) {
			priceList.clear();
		}

		priceList = PriceCache.getInstance().getPrices();
		cachedPriceList = PriceCache.getInstance().getPreviousPrices();

		if (priceList != null && priceList.size() > 0) {
			handler.sendEmptyMessage(902);
		}
	}

	/**
	 * Only the first order whose id equals ticketId updates the profit/loss shown on the submit
	 * button.
	 */
	private void refreshOrderProfit() {
		List<UserOrderItem> orders = TradeDataCache.getInstance()
				.getOpenOrders();

		if (orders != null && orders.size() > 0) {
			for (UserOrderItem order : orders) {
				if (ticketId.equals(order.getId())) {
					floatProfitLoss = PriceFormatter.formatPriceString(order
							.getFloatProfitLoss());
					submitButton.setText("平仓 盈亏 " + floatProfitLoss);
					break;
				}
			}
		}
	}

	/**
	 * Handles only message 902, which refreshPrices sends to run updatePriceViews.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 902:
				updatePriceViews();
				break;
			}
		}
	};

	/**
	 * Reads the previous price for exCode into lastBuyPrice and lastSellPrice, then shows the
	 * current one. A rise is red, a fall is green and no change is neutral; for example, a
	 * previous price of 1800.5 and a current one of 1801.0 turns the view red.
	 */
	private void updatePriceViews() {

		if (cachedPriceList != null && cachedPriceList.size() > 0) {
			for (PriceData priceData : cachedPriceList) {
				if (exCode.equals(priceData.getPriceExCodeT())) {
					lastBuyPrice = Float.parseFloat(priceData.getPriceTTJbuy());
					lastSellPrice = Float.parseFloat(priceData
							.getPriceTTJsell());
					break;
				}
			}
		}

		if (priceList != null && priceList.size() > 0) {
			for (PriceData priceData : priceList) {
				if (exCode.equals(priceData.getPriceExCodeT())) {

					float price_buy = Float.parseFloat(priceData.getPriceTTJbuy()); // 买入价
					float price_sell = Float.parseFloat(priceData
							.getPriceTTJsell()); // 卖出价

					String format_buy = priceFormat.format(price_buy);
					String format_sell = priceFormat.format(price_sell);

					buyPriceView.setText(PriceFormatter
							.enlargeLastDigits(format_buy));
					sellPriceView.setText(PriceFormatter
							.enlargeLastDigits(format_sell));

					if (lastBuyPrice > 0) {
						if (price_buy > lastBuyPrice) {
							buyPriceView.setTextColor(context.getResources()
									.getColor(R.color.red_graph));
						} else {
							if (price_buy < lastBuyPrice) {
								buyPriceView.setTextColor(context
										.getResources().getColor(R.color.green_graph));
							} else {
								buyPriceView
										.setTextColor(context.getResources()
												.getColor(R.color.item_title_color2));
							}
						}
					}

					if (lastSellPrice > 0) {
						if (price_sell > lastSellPrice) {
							sellPriceView.setTextColor(context.getResources()
									.getColor(R.color.red_graph));
						} else {
							if (price_sell < lastSellPrice) {
								sellPriceView.setTextColor(context
										.getResources().getColor(R.color.green_graph));
							} else {
								sellPriceView
										.setTextColor(context.getResources()
												.getColor(R.color.item_title_color2));
							}
						}
					}

					/**
					 * 若原持有买仓，则提交为卖，使用卖出价；若持有卖仓，则提交为买，使用买入价
					 */
					if ("1".equals(buyOrSell)) {
						// A sell is priced at the sell quote and a buy at the buy quote.
						submitPrice = format_sell;
					} else {
						submitPrice = format_buy;
					}

					refreshSubmitState();

					break;
				}
			}
		}else{
			// With no current prices, the submit state is still rechecked against the existing
			// submitPrice.
			refreshSubmitState();
		}
	}

	/**
	 * Any earlier receiver is unregistered first, so that calling onCreateView again does not
	 * register a second one.
	 */
	private void registerReceiver() {
		unregisterReceiver();

		receiver = new ActionReceiver();
		filter = new IntentFilter();
		filter.addAction("android.intent.action.fx678trading.priceList");
		filter.addAction("android.intent.action.fx678trading.userOrder");
		filter.addAction("android.intent.action.fx678trading.userStateChange");

		context.registerReceiver(receiver, filter);
	}

	private void unregisterReceiver() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Price broadcasts refresh the quotes and order broadcasts refresh the profit/loss. Login and
	 * action states recheck submit, logout and active-cut states disable it, and any other state
	 * type is ignored.
	 */
	class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if ("android.intent.action.fx678trading.priceList".equals(intent
					.getAction())) {
				refreshPrices();
			} else if ("android.intent.action.fx678trading.userOrder"
					.equals(intent.getAction())) {
				refreshOrderProfit();
			} else if ("android.intent.action.fx678trading.userStateChange"
					.equals(intent.getAction())) {
				String userStateType = intent.getStringExtra("userStateType");
				if ("userStateTypeLogin".equals(userStateType)) {
					refreshSubmitState();
				} else if ("userStateTypeLogOut".equals(userStateType)) {
					disableSubmit();
				} else if ("userStateTypeAction".equals(userStateType)) {
					refreshSubmitState();
				} else if ("userStateTypeActiveCut".equals(userStateType)) {
					disableSubmit();
				}
			}

		}
	}

	/**
	 * Removes the receiver that onCreateView registered; it stays registered until this point,
	 * even after onPause.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}

}
