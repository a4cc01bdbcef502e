package com.zennoza.gold.m2005.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zennoza.gold.a0000.util.PriceCallback;
import com.zennoza.gold.market.data.PriceData;

/**
 * Messages of the option screen: 1 no quotes could be loaded; 3 quotes were loaded, show the
 * chosen product's price; 4 a pushed quote text (obj), shown when it is the chosen product's;
 * 5 the one-minute quote poll; 6 an order was booked (obj: the message to show).
 */
class MainHandler extends Handler {
    private final M2005MainA activity;
    private final PriceCallback parser = new PriceCallback();

    MainHandler(M2005MainA activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                Toast.makeText(activity, "行情获取失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                if (activity.quotes != null) {
                    for (PriceData quote : activity.quotes) {
                        showIfChosen(quote);
                    }
                }
                break;
            case 4:
                String text = String.valueOf(msg.obj);
                if (text.indexOf("{") >= 0 && text.indexOf("}") >= 0) {
                    PriceData quote = parser.parse(text, null);
                    if (quote != null) {
                        activity.applyQuote(quote);
                        showIfChosen(quote);
                    }
                }
                break;
            case 5:
                removeMessages(5);
                activity.loadQuotes();
                sendEmptyMessageDelayed(5, 60 * 1000);
                break;
            case 6:
                activity.showError(String.valueOf(msg.obj));
                break;
            default:
                break;
        }
    }

    private void showIfChosen(PriceData quote) {
        if (activity.products == null || quote.getCode() == null || quote.getPrice() == null) {
            return;
        }
        if (quote.getCode().equals(activity.products.get(activity.productIndex).getCode())) {
            activity.priceText.setText(quote.getPrice());
        }
    }
}
