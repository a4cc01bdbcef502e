package com.zennoza.gold.a1006.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zennoza.gold.a0000.util.PriceCallback;
import com.zennoza.gold.market.data.Candle;
import com.zennoza.gold.market.data.PriceData;

/**
 * Messages of the price detail (PriceFA): 1 and 222 show the chart of the current mode again,
 * 2 shows the tick list, 111 closes, 273 hides the start tips, 903 (obj: quote) shows a quote,
 * 913 (obj: pushed quote) updates the quote and passes it to the K-line chart and the tick list,
 * 914 undims the price, 11 and 961 connect and apply the indicator choice of a new K-line chart,
 * 22 closes the candle panel of the time line, 942 (obj: candle) shows a candle in the panel,
 * 943/944 report a failed/successful chart load.
 * Messages of the alert editor (AlertPriceA): 1 shows the loaded quote, 2 says it failed.
 */
class PriceHandler extends Handler {
    private final Activity activity;

    PriceHandler(PriceFA activity) {
        this.activity = activity;
    }

    PriceHandler(AlertPriceA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity instanceof AlertPriceA) {
            if (msg.what == 1) {
                ((AlertPriceA) activity).showAlertInfo();
            } else if (msg.what == 2) {
                Toast.makeText(activity, "行情加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        PriceFA price = (PriceFA) activity;
        switch (msg.what) {
            case 1:
            case 222:
                price.switchFragment(price.isKMode ? 1 : 0);
                break;
            case 2:
                price.switchFragment(2);
                break;
            case 111:
                price.finish();
                break;
            case 273:
                if (price.tvStatus != null) {
                    price.tvStatus.setVisibility(View.GONE);
                }
                break;
            case 903:
                if (msg.obj instanceof PriceData) {
                    price.updateQuote((PriceData) msg.obj);
                }
                break;
            case 913:
                if (msg.obj instanceof PriceData) {
                    pushed(price, (PriceData) msg.obj);
                }
                break;
            case 914:
                price.restoreAlpha();
                break;
            case 11:
                price.registerIndexReceiver();
                break;
            case 961:
                price.sendIndexBroadcast();
                break;
            case 22:
                if (price.layoutPanel != null) {
                    price.layoutPanel.setVisibility(View.GONE);
                }
                break;
            case 942:
                if (msg.obj instanceof Candle) {
                    showCandle(price, (Candle) msg.obj);
                }
                break;
            case 943:
                if (price.tvStatus != null) {
                    price.tvStatus.setText("数据加载失败，请稍后重试");
                    price.tvStatus.setVisibility(View.VISIBLE);
                }
                break;
            case 944:
                if (price.tvStatus != null) {
                    price.tvStatus.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A pushed quote: the last price, high, low and time follow it; the K-line chart and the tick
     * list get it as a broadcast.
     */
    private static void pushed(PriceFA price, PriceData push) {
        PriceData quote = price.quote;
        PriceCallback parser = new PriceCallback();
        quote.setLast(push.getPrice());
        quote.setPrice(push.getPrice());
        quote.setTime(push.getTime());
        if (parser.toFloat(push.getHigh()) > 0) {
            quote.setHigh(push.getHigh());
        }
        if (parser.toFloat(push.getLow()) > 0) {
            quote.setLow(push.getLow());
        }
        if (parser.toFloat(push.getOpen()) > 0) {
            quote.setOpen(push.getOpen());
        }
        price.updateQuote(quote);
        for (String action : new String[]{"com.zennoza.gold.a1006.receiver.kline", "com.zennoza.gold.a1006.receiver.tick"}) {
            Intent intent = new Intent(action);
            intent.setPackage(price.getPackageName());
            intent.putExtra("PriceData", push);
            price.sendBroadcast(intent);
        }
    }

    /**
     * The tapped candle in the bottom panel: its time, open/high, low/close and the change
     * against the close before it, coloured as rising or falling.
     */
    private static void showCandle(PriceFA price, Candle candle) {
        if (price.layoutPanel == null) {
            return;
        }
        price.layoutPanel.setVisibility(View.VISIBLE);
        PriceCallback parser = new PriceCallback();
        String time = candle.getDate() != null ? candle.getDate() : parser.formatTime(candle.getTime());
        price.tvSubtitle.setText(time);
        price.tvExtra1.setText("开 " + candle.getOpen() + "  高 " + candle.getHigh());
        price.tvExtra2.setText("低 " + candle.getLow() + "  收 " + candle.getClose());
        float change = parser.toFloat(candle.getClose()) - parser.toFloat(price.prevPrice);
        price.tvExtra3.setText((change > 0 ? "+" : "") + price.decimalFormat.format(change));
        int color = price.getChangeColor(candle.getClose());
        price.tvExtra3.setTextColor(color);
        price.tvExtra2.setTextColor(color);
    }
}
