/*
 * Shows the price-alert editor for one quoted instrument: rise-to, fall-to and percentage-change
 * alerts, each with a switch and an input field. The quote arrives as intent extras or, when no
 * price is passed, is fetched on a background thread. Saved alerts come from the local
 * AlertPriceDao table, or from the server, which first writes its answer into that table. Either
 * path then posts SHOW_ALERT_INFO to uiHandler so restoreSavedAlerts fills the form on the main
 * thread. On save, the inputs are checked against the last price and sent to the server with a
 * signature, and the local row is overwritten at once.
 */
package com.zennoza.gold.m121.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.m000.account.AccountUtils;
import com.zennoza.gold.network.ApiClient;
import com.zennoza.gold.network.ApiSubscriber;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.m000.ui.BaseACA;
import com.zennoza.gold.core.util.Navigator;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m121.data.AlertPrice;
import com.zennoza.gold.m121.data.HQ_NET;
import com.zennoza.gold.m121.data.PriceData;
import com.zennoza.gold.m121.data.SingleAlert;
import com.zennoza.gold.m121.database.AlertPriceDao;
import com.zennoza.gold.market.tools.MarketHttp;
import com.zennoza.gold.market.tools.PriceParser;
import com.zennoza.gold.news.model2.NewsTypeNames;
import com.zennoza.gold.m152.ui.AppSettingA;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;

/**
 * The fields hold one instrument's quote and alert form state between the lifecycle callbacks, the
 * network callbacks and uiHandler.
 */
public class AlertPriceA extends BaseACA {

    /**
     * Symbol code. It is the lookup key for alertDb and, joined with exchange, the quote request
     * key.
     */
    private String code;
    private String exchange;
    private String exchangeName;
    private String stockName;
    /**
     * Number of price decimals as text. restoreSavedAlerts falls back to "2" when it is empty and
     * parses it into decimalLimit.
     */
    private String decimalDigits;
    /**
     * A null value after onCreate means no quote was passed, so onCreate fetches one with
     * QuoteLoader instead.
     */
    private String lastPrice;
    private String priceChange;
    private String priceChange100;
    /**
     * 与增删、触发预警有关的变量
     */
    boolean hadAbove;
    /**
     * Like hadAbove, set only by restoreSavedAlerts when the stored alert of that kind is enabled.
     * saveAlert then accepts 0 for that side and skips the price comparison.
     */
    boolean hadBelow;
    boolean hadChange100;
    /**
     * Local record loaded by restoreSavedAlerts. It stays null until then, so saveAlert checks for
     * null before reading its states.
     */
    private AlertPrice currentAlert;

    // UI
    private TextView nameTv;
    private TextView priceTv;
    private TextView changeTv;
    private TextView change100Tv;
    private EditText aboveEt;
    private EditText belowEt;
    private EditText change100Et;
    private SwitchCompat aboveCb;
    private SwitchCompat belowCb;
    private SwitchCompat change100Cb;
    /**
     * These mirror the switches through their listeners. The setChecked calls in
     * restoreSavedAlerts fire those listeners, so restored switches also set these flags.
     */
    private boolean aboveChecked;
    private boolean belowChecked;
    private boolean change100Checked;
    /**
     * Allowed decimals for price inputs. It stays 0 until restoreSavedAlerts parses decimalDigits,
     * and at 0 trimDecimals strips any decimal point.
     */
    private int decimalLimit;
    /**
     * Each access opens the DAO, runs one query or write, and closes it again.
     */
    private AlertPriceDao alertDb;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m121alertprice_a);

        // initial Data
        Intent intent = getIntent();
        // Any of these extras may be missing, and each then stays null.
        code = intent.getStringExtra("code");
        exchange = intent.getStringExtra("ex");
        exchangeName = intent.getStringExtra("ex_name");
        stockName = intent.getStringExtra("name");
        decimalDigits = intent.getStringExtra("df");
        lastPrice = intent.getStringExtra("price");
        priceChange = intent.getStringExtra("change");
        priceChange100 = intent.getStringExtra("change100");

        // initial UI
        nameTv = (TextView) findViewById(R.id.name_tv);
        priceTv = (TextView) findViewById(R.id.price_tv);
        changeTv = (TextView) findViewById(R.id.change_tv);
        change100Tv = (TextView) findViewById(R.id.change100_tv);
        nameTv.setText(stockName);
        aboveEt = (EditText) findViewById(R.id.alertpriceabove_et);
        // trimDecimals edits the Editable inside afterTextChanged, which fires this watcher again.
        // It removes one character per pass and repeats until the text no longer breaks a rule.
        aboveEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                trimDecimals(s);
            }
        });
        belowEt = (EditText) findViewById(R.id.alertpricebelow_et);
        belowEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                trimDecimals(s);
            }
        });
        change100Et = (EditText) findViewById(R.id.alertpricechange100_et);
        // Percentage input uses its own fixed two-decimal rule, not decimalLimit.
        change100Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                trimChange100Input(s);
            }
        });
        // The listeners only record state. Validation and saving wait for the confirm button.
        aboveCb = (SwitchCompat) findViewById(R.id.alertpriceabove_cb);
        aboveCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                aboveChecked = isChecked;
            }
        });
        belowCb = (SwitchCompat) findViewById(R.id.alertpricebelow_cb);
        belowCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                belowChecked = isChecked;
            }
        });
        change100Cb = (SwitchCompat) findViewById(R.id.alertpricechange100_cb);
        change100Cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                change100Checked = isChecked;
            }
        });

        // 从本地数据库查询预警信息
        alertDb = new AlertPriceDao(this);
        // With a quote passed, the local table decides the path. find returns a record whose code
        // is null when no row exists; the form is then shown straight away. Otherwise the server
        // is asked first and the form is shown afterwards through message 902.
        if (lastPrice != null) { // 已传入行情数据，则立刻显示
            alertDb.open();
            AlertPrice alert = alertDb.find(code);
            alertDb.close();
            if (alert.getCode() == null) {
                restoreSavedAlerts();
            } else {
                getSingleAlertInfo();
            }
        } else { // 没有传入行情数据则请求接口获取行情
            // Quote key is "exchange|code". The background load ends by posting SHOW_ALERT_INFO,
            // so this path reads only the local alert and does not ask the server.
            startQuoteLoad(exchange+"|"+code);
        }
    }

    // 从服务器查询该品种的价格预警，并同步到本地数据库
    public void getSingleAlertInfo() {
        String signtime = SignUtil.getSignTime(getContext());
        final String userId = AccountUtils.getUserId(getContext());
        String pkg_name = getPackageName();
        // An empty or null package name falls back to a fixed name, which is used in the request
        // and in the signature.
        if (pkg_name == null || "".equals(pkg_name)) {
            pkg_name = "com.zennoza.gold";
        }
        // Signature input is package, "android", user id, exchange, code and sign time
        // concatenated in this order. These are the same values passed as request parameters.
        String signature = SignUtil.sign(pkg_name + "android" + userId + exchange + code + signtime);
        ApiSubscriber.subscribeWithSchedulers(
                ApiClient.getInstance().getService(getContext())
                        .getPriceSingleWarn("YOUR_APP_KEY", pkg_name, "android", userId, exchange, code, signtime, signature),
                new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // On a network error the form is still shown after 500 ms, from whatever
                        // the local table already holds.
                        uiHandler.sendEmptyMessageDelayed(902, 500);
                    }
                    @Override
                    public void onNext(Object response) {
                        handleWarn((RestModel.PriceSingleWarn) response);
                    }
                    public void handleWarn(RestModel.PriceSingleWarn response) {
                        // Response code "0" means the server holds an alert for this symbol. Each
                        // kind counts as enabled when its value is not "0", so up "1850.5" with
                        // rate "0" stores the rise alert on and the change alert off.
                        if ("0".equals(response.code)) {
                            SingleAlert singleAlert = response.warn;
                            AlertPrice alert = new AlertPrice();
                            alert.setKey(exchange);
                            alert.setCode(code);
                            alert.setName(stockName);
                            alert.setDf(decimalDigits);
                            alert.setAlertabove(singleAlert.up);
                            alert.setAlertbelow(singleAlert.down);
                            alert.setAlertchange100(singleAlert.rate);
                            alert.setAlertabove_state(!singleAlert.up.equals("0"));
                            alert.setAlertbelow_state(!singleAlert.down.equals("0"));
                            alert.setAlertchange100_state(!singleAlert.rate.equals("0"));
                            alertDb.open();
                            // Upsert keyed by code: update an existing row, otherwise insert.
                            if (alertDb.exists(code)) {
                                alertDb.update(code, alert);
                            } else {
                                alertDb.insert(alert);
                            }
                            alertDb.close();
                        } else {
                            // Any other response code builds an all-zero, all-off record and
                            // deletes the local row. The zeroed record is written only if exists
                            // still finds a row for the code after that delete.
                            AlertPrice alert2 = new AlertPrice();
                            alert2.setKey(exchange);
                            alert2.setCode(code);
                            alert2.setName(stockName);
                            alert2.setDf(decimalDigits);
                            alert2.setAlertabove("0");
                            alert2.setAlertbelow("0");
                            alert2.setAlertchange100("0");
                            alert2.setAlertabove_state(false);
                            alert2.setAlertbelow_state(false);
                            alert2.setAlertchange100_state(false);
                            alertDb.open();
                            if (alertDb.exists(code)) {
                                alertDb.delete(exchange, code);
                            }
                            if (alertDb.exists(code)) {
                                alertDb.update(code, alert2);
                            }
                            alertDb.close();
                        }
                        // Shows the form 500 ms later through uiHandler, on the thread that owns
                        // the handler, whichever branch ran.
                        uiHandler.sendEmptyMessageDelayed(902, 500);
                    }
                });
    }

    /**
     * 恢复本地保存的预警内容并显示，不再网络查询预警内容
     */
    private void restoreSavedAlerts() {
        // An empty digit count defaults to "2", which keeps parseInt below from failing on an
        // empty string.
        if (TextUtils.isEmpty(decimalDigits)) {
            decimalDigits = "2";
        }
        priceTv.setText(lastPrice);
        changeTv.setText(priceChange);
        change100Tv.setText(priceChange100);
        // Set before the saved values are put into the fields, because setText runs trimDecimals,
        // which would strip the decimal point while decimalLimit is still 0.
        decimalLimit = Integer.parseInt(decimalDigits);
        alertDb.open();
        currentAlert = alertDb.find(code);
        alertDb.close();
        // No local row means no alert counts as existing yet, so saveAlert makes every side
        // compare against the price and reject 0.
        if (currentAlert.getCode() == null) {
            hadAbove = hadBelow = hadChange100 = false;
        } else {
            // Only enabled alerts fill their switch and field. Disabled ones leave the field empty
            // even when a value is stored.
            if (currentAlert.isAlertabove_state()) {
                aboveCb.setChecked(true);
                aboveEt.setText(currentAlert.getAlertabove());
                hadAbove = true;
            }
            if (currentAlert.isAlertbelow_state()) {
                belowCb.setChecked(true);
                belowEt.setText(currentAlert.getAlertbelow());
                hadBelow = true;
            }
            if (currentAlert.isAlertchange100_state()) {
                change100Cb.setChecked(true);
                change100Et.setText(currentAlert.getAlertchange100());
                hadChange100 = true;
            }
        }
    }

    /**
     * 限制价格输入：去掉多余的前导0和开头的小数点，小数位数不超过 decimalLimit
     *
     * @param s 输入内容
     */
    private void trimDecimals(Editable s) {
        // Applies at most one rule per pass. Two leading zeros lose the second ("00" becomes "0").
        // A leading dot is removed (".5" becomes "5"). With decimalLimit 2, "1.234" loses the
        // digit at dot+3 and becomes "1.23". With decimalLimit 0 the dot itself is removed ("12."
        // becomes "12").
        String text = s.toString();
        int dotLetter = text.indexOf(".");
        int zeroLetter = text.indexOf("0");
        if (zeroLetter == 0 && text.indexOf("0", 1) == 1)
            s.delete(zeroLetter + 1, zeroLetter + 2);
        else if (dotLetter >= 0) {
            if (dotLetter == 0)
                s.delete(0, 1);
            else if (decimalLimit > 0) {
                // Counts the characters after the dot. Only the first excess digit is removed per
                // pass, so a pasted "1.2345" takes two passes to become "1.23".
                if (text.length() - dotLetter - 1 > decimalLimit)
                    s.delete(dotLetter + decimalLimit + 1, dotLetter + decimalLimit + 2);
            } else {
                s.delete(dotLetter, dotLetter + 1);
            }
        }
    }

    // 涨跌幅输入最多保留两位小数
    private void trimChange100Input(Editable s) {
        // A leading dot is removed, and more than two digits after the dot are cut one per pass,
        // so "3.456" becomes "3.45".
        String text = s.toString();
        int dotLetter = text.indexOf(".");
        int zeroLetter = text.indexOf("0");
        if (dotLetter >= 0) {
            if (dotLetter == 0)
                s.delete(0, 1);
            else if (text.length() - dotLetter - 1 > 2) {
                s.delete(dotLetter + 3, dotLetter + 4);
            }
        }
    }

    // UI Event Processor
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yes:
                saveAlert();
                break;
            case R.id.backbtn:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 校验输入，提交价格预警到服务器并保存到本地数据库
     */
    private void saveAlert() {
        // Each side's field text is read even when its switch is off. The switch flags decide
        // which values are checked and sent.
        String up = aboveEt.getText().toString().trim();
        String down = belowEt.getText().toString().trim();
        String rate = change100Et.getText().toString().trim();

        // At least one switch must be on, or nothing is saved.
        if (!aboveChecked && !belowChecked && !change100Checked) {
            MyApplication.setToast("没有选择预警内容");
            return;
        }

        if (aboveChecked) {
            if (TextUtils.isEmpty(up)) {
                MyApplication.setToast("涨到的价格 没有填写");
                return;
            }
            // Exactly "0" is accepted only when the stored rise alert is enabled, which lets the
            // user clear an existing alert. For a new alert, 0 is rejected.
            if ("0".equals(up) && (currentAlert == null || !currentAlert.isAlertabove_state())) {
                MyApplication.setToast("涨到的价格 必须大于0");
                return;
            }
            // When an existing above-alert is being set to 0, the comparison with the current
            // price is skipped. Any other value must be higher than lastPrice when it is known, and
            // both must parse as numbers.
            if ((!hadAbove || (hadAbove && Double.parseDouble(up) != 0)) && lastPrice != null &&
                    Double.parseDouble(lastPrice) >= Double.parseDouble(up)) {
                MyApplication.setToast("涨到的价格 应该比现价高");
                return;
            }
        }
        if (belowChecked) {
            if (TextUtils.isEmpty(down)) {
                MyApplication.setToast("跌到的价格 没有填写");
                return;
            }
            // Same zero rule for the fall alert, based on its stored state.
            if ("0".equals(down) && (currentAlert == null || !currentAlert.isAlertbelow_state())) {
                MyApplication.setToast("跌到的价格 必须大于0");
                return;
            }
            // Mirrors the rise check. Unless an existing alert is being set to 0, the target must
            // be below lastPrice, so with price 1800 a fall target of 1850 is rejected.
            if ((!hadBelow || (hadBelow && Double.parseDouble(down) != 0)) && lastPrice != null &&
                    Double.parseDouble(lastPrice) <= Double.parseDouble(down)) {
                MyApplication.setToast("跌到的价格 应该比现价低");
                return;
            }
        }
        if (change100Checked) {
            if (TextUtils.isEmpty(rate)) {
                MyApplication.setToast("涨跌幅 没有填写");
                return;
            }
            // Same zero rule for the change alert.
            if ("0".equals(rate) && (currentAlert == null || !currentAlert.isAlertchange100_state())) {
                MyApplication.setToast("涨跌幅 必须大于0");
                return;
            }
            // The change must be below 100, so "100" is rejected and "99.99" is accepted.
            if (Float.parseFloat(rate) >= 100) {
                MyApplication.setToast("涨跌幅 不大于100");
                return;
            }
        }
        // Without a logged-in user, or with alert notifications turned off in settings, nothing is
        // sent or stored. A dialog offers to open the settings screen instead.
        final String userId = AccountUtils.getUserId(getContext());
        boolean isEnabled = PreferenceUtil.isNotifyEnabledFor(getContext(), NewsTypeNames.categoryCodes[2]);
        if (TextUtils.isEmpty(userId) || !isEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("是否前去设置")
                   .setMessage("　　您已关闭“预警消息”，无法接收预警，请开启。")
                   .setCancelable(true)
                   .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           Navigator.startActivity2(getContext(), AppSettingA.class);
                       }
                   }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                       }
                   }).show();
            return;
        }

        final String user_id = AccountUtils.getUserId(getContext());
        // Unchecked sides are sent as "0", the value getSingleAlertInfo reads as "off" when it
        // syncs back.
        String up2 = aboveChecked ? up : "0";
        String down2 = belowChecked ? down : "0";
        String rate2 = change100Checked ? rate : "0";
        final String signtime = SignUtil.getSignTime(getContext());
        String pkg_name = getPackageName();
        if (pkg_name == null || "".equals(pkg_name)) {
            pkg_name = "com.zennoza.gold";
        }
        // Signature order is package, "android", user id, exchange, code, up, down, rate and sign
        // time. The same values are sent as parameters.
        String signature = SignUtil.sign(pkg_name + "android" + user_id + exchange + code + up2
                + down2 + rate2 + signtime);

        // The stored sound preference is an index into HQ_NET.warnSounds, and the chosen entry is
        // sent with the request.
        final int alertSounds = PreferenceUtil.getAlertNotifySounds(getContext());
        // Asynchronous request. On success a toast shows the server message, or a default text
        // when the message is empty, and the screen closes one second later. On a failure code or
        // an error a toast appears and the screen stays open.
        ApiSubscriber.subscribeWithSchedulers(
                ApiClient.getInstance().getService(getContext())
                        .setPriceWarn("YOUR_APP_KEY", pkg_name, "android", user_id, exchange, exchangeName, code,
                                stockName, up2, down2, rate2, signtime, signature, HQ_NET.warnSounds[alertSounds]),
                new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        showToast("价格预警设置失败");
                    }
                    @Override
                    public void onNext(Object response) {
                        handleResponse((RestModel.CommonResponse) response);
                    }
                    public void handleResponse(RestModel.CommonResponse response) {
                        if ("0".equals(response.getCode())) {
                            if (!"".equals(response.getMsg())) {
                                showToast(response.getMsg());
                            } else {
                                showToast("价格预警设置成功");
                            }
                            uiHandler.sendEmptyMessageDelayed(WHAT_MENU_REFRESH, 1000);
                        } else {
                            showToast(response.getMsg());
                        }
                    }
                });
        // 更改本地数据库
        AlertPrice alert = new AlertPrice();
        alert.setKey(exchange);
        alert.setCode(code);
        alert.setName(stockName);
        alert.setDf(decimalDigits);
        alert.setAlertabove(up);
        alert.setAlertbelow(down);
        alert.setAlertchange100(rate);
        alert.setAlertabove_state(aboveChecked);
        alert.setAlertbelow_state(belowChecked);
        alert.setAlertchange100_state(change100Checked);
        alertDb.open();
        if (alertDb.exists(code)) {
            alertDb.update(code, alert);
        } else {
            alertDb.insert(alert);
        }
        alertDb.close();
    }

    /**
     * WHAT_MENU_REFRESH closes the screen. SHOW_ALERT_INFO (902, the literal used in
     * getSingleAlertInfo) fills the form.
     */
    private static final int WHAT_MENU_REFRESH = 0;
    private static final int SHOW_ALERT_INFO = 902;
    /**
     * Created with the activity, so it binds to that thread's looper. Network and AsyncTask
     * callbacks post here to touch the views.
     */
    final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_MENU_REFRESH:
                    ((AppCompatActivity) getContext()).finish();
                    break;
                case SHOW_ALERT_INFO:
                    restoreSavedAlerts();
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The toolbar home button closes the screen like the back button.
            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Chooses the quote domain in fetchQuote. Because it is "hq", the "flag_yb" comparison there
     * is false.
     */
    private String marketType = "hq";

    /**
     * Runs on the shared thread pool rather than AsyncTask's serial executor. Only the first
     * argument is read.
     */
    private void startQuoteLoad(String parms) {
        new QuoteLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parms, null, null);
    }

    /**
     * Loads the quote off the main thread, then asks uiHandler to fill the form.
     */
    class QuoteLoader extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... symbols) {
            // Any exception is caught and printed, so onPostExecute still runs. The form then
            // shows whatever quote fields were already set, possibly null.
            try {
                fetchQuote(symbols[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Sent on success and failure alike. restoreSavedAlerts is what copies the fetched
            // values into the views.
            uiHandler.sendEmptyMessage(SHOW_ALERT_INFO);
        }
    }

    /**
     * Builds a signed quote URL from the sign time and a key over key+time, with "|" encoded as
     * %7C. Only the first parsed entry is used, and when it is null the quote fields keep their
     * previous values.
     */
    private void fetchQuote(String parm) {
        String market = HQ_NET.getDomain(marketType);
        String time = SignUtil.getSignTime(getContext());
        String sig = HQ_NET.getKey(parm + time);
        String url = HQ_NET.getUrlMarketCustom(market, parm, time, sig).replace("|", "%7C");
        final String responseText = MarketHttp.fetchText(url);
        PriceData data = PriceParser.parsePriceList(getContext(), responseText, "flag_yb".equals(marketType)).get(0);
        if (data != null) {
            lastPrice = data.getPrice_last();
            priceChange = data.getPrice_updown();
            // The rate is stored with a "%" suffix for display, for example "1.25" becomes
            // "1.25%".
            priceChange100 = data.getPrice_updownrate() + "%";
            // Updates the digit count, so decimalLimit follows the fetched quote when
            // restoreSavedAlerts runs.
            decimalDigits = data.getPrice_Decimal();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the DAO once more when the screen is destroyed, after the per-access closes
        // above.
        alertDb.close();
    }
}
