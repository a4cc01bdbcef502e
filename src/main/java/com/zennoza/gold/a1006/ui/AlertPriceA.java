/*
 * Edits one instrument's price alert: three thresholds (price up to, price down to, change rate),
 * each with a switch and an input. onCreate reads the instrument from the intent. With a price
 * extra it shows that data, or, when a local alert exists, fetches the server copy through
 * loadSingleAlert; without a price it fetches the quote on a background task. Input watchers and
 * switch listeners are given this activity, and submitAlert checks the inputs against the current
 * price before sending a signed update and saving the same alert locally.
 */
package com.zennoza.gold.a1006.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.ApiClient;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.util.ApiUtil;
import com.zennoza.gold.a0000.util.Md5Util;
import com.zennoza.gold.market.data.AlertData;
import com.zennoza.gold.market.data.PriceData;
import com.zennoza.gold.market.data.ServerConfig;
import com.zennoza.gold.a1006.db.AlertDbHelper;
import com.zennoza.gold.a1006.util.JsonParser;
import com.zennoza.gold.mxxxx.util.DeviceUtils;

public class AlertPriceA extends BaseActivity {

    String code;
    String exchange;
    String name;
    /**
     * Decimal digit count as text; showAlertInfo parses it into decimals, and submitAlert stores
     * it as the alert type.
     */
    String df;
    private String price;
    private String change;
    private String change100;
    private TextView nameView;
    private TextView priceView;
    private TextView changeView;
    private TextView change100View;
    private EditText upInput;
    private EditText downInput;
    private EditText rateInput;
    private SwitchCompat upSwitch;
    private SwitchCompat downSwitch;
    private SwitchCompat rateSwitch;
    private String exchangeName;
    /**
     * Read by submitAlert to decide which thresholds to check and send.
     */
    boolean upEnabled;
    boolean downEnabled;
    boolean rateEnabled;
    AlertDbHelper dbHelper;
    /**
     * Host key passed to ServerConfig for the quote URL, token and key.
     */
    private String hostPrefix = "hq";
    final Handler handler = new PriceHandler(this);
    //小数点位数
    private int decimals;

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
        com.umeng.analytics.MobclickAgent.onResume(AlertPriceA.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(AlertPriceA.this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_alert);
        final Intent intent = getIntent();
        code = intent.getStringExtra("code");
        exchange = intent.getStringExtra("ex");
        exchangeName = intent.getStringExtra("ex_name");
        name = intent.getStringExtra("name");
        df = intent.getStringExtra("df");
        price = intent.getStringExtra("price");
        change = intent.getStringExtra("change");
        change100 = intent.getStringExtra("change100");
        nameView = (TextView)findViewById(R.id.alert_name_ID);
        priceView = (TextView)findViewById(R.id.alert_price_ID);
        changeView = (TextView)findViewById(R.id.alert_change_ID);
        change100View = (TextView)findViewById(R.id.alert_change100_ID);
        nameView.setText(name);
        upInput = (EditText)findViewById(R.id.alert_up_input_ID);
        upInput.addTextChangedListener(new UpPriceWatcher(this));
        downInput = (EditText)findViewById(R.id.alert_down_input_ID);
        downInput.addTextChangedListener(new DownPriceWatcher(this));
        rateInput = (EditText)findViewById(R.id.alert_rate_input_ID);
        rateInput.addTextChangedListener(new RateWatcher(this));
        upSwitch = (SwitchCompat)findViewById(R.id.alert_up_switch);
        upSwitch.setOnCheckedChangeListener(new UpSwitchListener(this));
        downSwitch = (SwitchCompat)findViewById(R.id.alert_down_switch);
        downSwitch.setOnCheckedChangeListener(new DownSwitchListener(this));
        rateSwitch = (SwitchCompat)findViewById(R.id.alert_rate_switch);
        rateSwitch.setOnCheckedChangeListener(new RateSwitchListener(this));
        dbHelper = new AlertDbHelper(this);
        // A price extra means the caller already has the quote; otherwise price, change and df are
        // still null.
        if (this.price != null) {
            dbHelper.open();
            AlertData alert = dbHelper.getAlert(this.code);
            dbHelper.close();
            // A null code means no local alert is stored for this code, so the intent data is
            // shown directly; otherwise the server copy is fetched.
            if (alert.getCode() == null) {
                showAlertInfo();
            }else {
                loadSingleAlert();
            }
        } else {
            // Without a price the quote is loaded by exchange|code, the same form
            // ChargeAlertPriceIS sends.
            this.startLoadTask(this.exchange + "|" + this.code);
        }
    }

    public void loadSingleAlert() {
        final String time = ApiUtil.currentTime(getAppContext());
        final String token = DeviceUtils.getDeviceId(getAppContext());
        String packageName = getPackageName();
        if (packageName == null || "".equals(packageName)) {
            packageName = "com.zennoza.gold";
        }
        // Signed over package name, platform, device id, exchange, code and time in that order.
        final String sign = ApiUtil.sign(packageName + "android" + token + this.exchange + this.code + time);
        ApiClient.getInstance().getSingleAlertInfo("YOUR_APP_KEY", packageName, "android", token, this.exchange,
                this.code, time, sign, new SingleAlertCallback(this));
    }

    final void showAlertInfo() {
        priceView.setText(this.price);
        changeView.setText(this.change);
        change100View.setText(this.change100);
        // df must hold an integer here; limitDecimals uses the result to cap the digits after the
        // dot.
        this.decimals = Integer.parseInt(this.df);

        dbHelper.open();
        final AlertData alert = dbHelper.getAlert(this.code);
        dbHelper.close();
        // Only enabled thresholds are restored; a disabled one leaves its switch and input
        // untouched.
        if (alert.getCode() != null) {
            if (alert.isUpEnabled()) {
                this.upSwitch.setChecked(true);
                this.upInput.setText(alert.getUpPrice());
            }

            if (alert.isDownEnabled()) {
                this.downSwitch.setChecked(true);
                this.downInput.setText(alert.getDownPrice());
            }

            if (alert.isRateEnabled()) {
                this.rateSwitch.setChecked(true);
                this.rateInput.setText(alert.getRate());
            }
        }
    }

    /**
     * Trims the Editable in place, removing at most one character per call. "00" becomes "0", and
     * a leading dot is dropped (".5" to "5"). With decimals 2, the text "1.234" has three digits
     * after the dot at index 1, so index 4 is deleted to give "1.23". With decimals 0 the dot
     * itself is removed, so "12." becomes "12".
     */
    void limitDecimals(Editable eb) {

        final String temp = eb.toString();
        int posDot = temp.indexOf(".");
        int posZero = temp.indexOf("0");

        // True only when the text starts with two zeros.
        if (posZero == 0 && temp.indexOf("0", 1) == 1) {
            eb.delete(posZero + 1, posZero + 2);
        } else if (posDot >= 0) {
            if (posDot == 0) {
                eb.delete(0, 1);
            } else {
                if (this.decimals > 0) {
                    if (temp.length() - posDot - 1 > this.decimals) {
                        eb.delete(posDot + this.decimals + 1, posDot + this.decimals + 2);
                    }
                } else {
                    eb.delete(posDot, posDot + 1);
                }
            }

        }


    }

    /**
     * Same dot rules as limitDecimals with a fixed limit of two decimals and no leading-zero
     * check, so "3.145" loses index 4 and becomes "3.14".
     */
    void limitTwoDecimals(Editable eb) {
        final String temp = eb.toString();
        int posDot = temp.indexOf(".");
        int posZero = temp.indexOf("0");

        if (posDot >= 0) {
            if (posDot == 0) {
                eb.delete(0, 1);
            } else {
                if (temp.length() - posDot - 1 > 2) {
                    eb.delete(posDot + 3, posDot + 4);
                }
            }

        }
    }

    public void onClick(final View view) {

        switch (view.getId()) {
            //保存预警数据
            case R.id.alert_submit_ID:
                submitAlert();
                break;
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks in order: at least one switch on, each enabled price filled and on the right side of
     * the current price, then the rate filled, then push notifications on. The first failure shows
     * a message and nothing is saved.
     */
    private void submitAlert() {
        final String upP = upInput.getText().toString().trim();
        final String downP = downInput.getText().toString().trim();
        final String cng100 = rateInput.getText().toString().trim();

        if (!upEnabled && !downEnabled && !rateEnabled) {
            Toast.makeText(AlertPriceA.this, "没有选择预警内容", Toast.LENGTH_SHORT).show();
        } else {
            if (upEnabled) {
                if ("".equals(upP)) {
                    Toast.makeText(AlertPriceA.this, "<价格涨到：>没有填写", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The up price must be strictly above the current price: with a price of 10,
                    // an input of 10 is rejected.
                    if (Double.parseDouble(price) >= Double.parseDouble(upP)) {
                        Toast.makeText(AlertPriceA.this, "涨到的价格应该比现价高", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            if (downEnabled) {
                if ("".equals(downP)) {
                    Toast.makeText(AlertPriceA.this, "<价格跌到：>没有填写", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Likewise the down price must be strictly below the current price.
                    if (Double.parseDouble(price) <= Double.parseDouble(downP)) {
                        Toast.makeText(AlertPriceA.this, "跌到的价格应该比现价低", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            if (rateEnabled && "".equals(cng100)) {
                Toast.makeText(AlertPriceA.this, "<涨跌幅：>没有填写", Toast.LENGTH_SHORT).show();
            } else {
                // With push notifications off, only the dialog is shown and nothing is saved.
                if (!DeviceUtils.isPushEnabled(getAppContext())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AlertPriceA.this);
                    builder.setTitle("请先开启推送").setMessage("设备通知没有正常打开，请至“我－>设置”，将“接收新消息通知”打开").setCancelable(true)
                            .setPositiveButton("确定", new OpenPushListener(this));
                    builder.show();
                } else {

                    String token = DeviceUtils.getDeviceId(getAppContext());
                    // Disabled thresholds are sent as "0", which AlertBoxA.buildAlertList reads
                    // back as off; for example, only up enabled at 12 sends "12", "0", "0".
                    String upPrice = this.upEnabled ? upP : "0";
                    String downPrice = this.downEnabled ? downP : "0";
                    String rate = this.rateEnabled ? cng100 : "0";


                    final String time = ApiUtil.currentTime(getAppContext());

                    String bundleId = getPackageName();
                    if (bundleId == null || "".equals(bundleId)) {
                        bundleId = "com.zennoza.gold";
                    }

                    // Signed over package, platform, device id, exchange, code, the three
                    // thresholds and time; the exchange and instrument names sent with the request
                    // are not signed.
                    String sign = ApiUtil.sign(bundleId + "android" + token + this.exchange + this.code + upPrice + downPrice + rate + time);
                    //远程更新

                    ApiClient.getInstance().updatePriceAlert("YOUR_APP_KEY", bundleId, "android", token,
                            this.exchange, this.exchangeName, this.code, this.name, upPrice, downPrice, rate, time, sign, new SubmitAlertCallback(this));

                    //本地更新


                    AlertData alert = new AlertData();
                    // The local copy is written right after the request is sent, without waiting
                    // for the callback's result. It keeps the raw inputs with separate enabled
                    // flags rather than the "0" placeholders.
                    alert.setExchangeCode(this.exchange);
                    alert.setCode(this.code);
                    alert.setName(this.name);
                    // Type holds the decimal count here, whereas AlertBoxA stores "2".
                    alert.setType(this.df);
                    alert.setUpPrice(upP);
                    alert.setDownPrice(downP);
                    alert.setRate(cng100);
                    alert.setUpEnabled(this.upEnabled);
                    alert.setDownEnabled(this.downEnabled);
                    alert.setRateEnabled(this.rateEnabled);
                    dbHelper.open();
                    // As in AlertBoxA, rows are matched on code only.
                    if (dbHelper.exists(this.code)) {
                        dbHelper.update(this.code, alert);
                    } else {
                        dbHelper.insert(alert);
                    }
                    dbHelper.close();
                }

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean sub;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                sub = true;
                break;
            default:
                sub = super.onOptionsItemSelected(item);
                break;

        }

        return sub;
    }

    /**
     * From Honeycomb on, the thread-pool executor is chosen so the task runs alongside other
     * AsyncTasks instead of queuing on the serial default.
     */
    private void startLoadTask(final String exParam) {
        final LoadInfoTask req = new LoadInfoTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            req.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, exParam, null, null);
        } else {
            req.execute(exParam, null, null);
        }
    }

    final void parseAlertInfo(String exCode) {
        String t = ApiUtil.currentTime(getAppContext());
        // Builds the same signed quote URL as ChargeAlertPriceIS for a single exchange|code pair,
        // e.g. "A|X" becomes "A%7CX".
        String url = ServerConfig.getBaseUrl(hostPrefix)
                + "custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
        url = url.replaceFirst("PA_CUSTOMS", exCode).replace("|", "%7C").replaceFirst("PA_TIME", t)
                .replace("PA_TOKEN", ServerConfig.getToken(hostPrefix))
                .replaceFirst("PA_KEY", Md5Util.md5("custom" + ApiUtil.formatTime(t)
                        + ServerConfig.getToken(hostPrefix)
                        + ServerConfig.getKey(hostPrefix)));

        // Only the first quote returned is used.
        PriceData data = new JsonParser().parseQuoteList(url).get(0);
        if (data != null) {
            this.price = data.getPrice();
            this.change = data.getChange();
            // A percent sign is appended because change100 is later shown as text unchanged.
            this.change100 = data.getChange100() + "%";
            this.df = data.getDecimals();
        }
    }

    /**
     * Each use already opens and closes the helper, so this is a final close.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }


}
