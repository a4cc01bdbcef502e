/*
 * Checks the rules that stop or shape an order: too little margin, zero lot sizes, the price band
 * around the quote for limit orders, and cancelling a pending order. Refusals the page makes
 * itself are read from the toast right after the click. Results that need the server or the order
 * lists are waited for. Each test opens trading through TradeUi, and the @After hook destroys its
 * heartbeat controllers.
 */
package com.zennoza.gold.trading;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.trading.adapter.OrderListAdapter;
import com.zennoza.gold.trading.limitorder.LimitOrderFragment;
import com.zennoza.gold.trading.limitorder.MarketOpenFragment;
import com.zennoza.gold.trading.order.UserOrderItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules of order entry: margin, the limit price band, pending orders and their cancelling. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TradingRulesTest {

    @After
    public void stop() {
        TradeUi.stopServices();
    }

    /** A market order whose margin exceeds the free margin is refused (-1008) and shown as such; nothing is opened. */
    @Test
    public void tooLittleMarginIsRefused() {
        TabActivity trading = TradeUi.openTrading(TradeUi.loggedInMeTab());
        Activity place = Host.start(TradeUi.tapQuote(TradeUi.tab(trading, 0), "EURUSD", R.id.priceBuySell));
        View page = TradeUi.page(place, MarketOpenFragment.class);
        ((TextView) page.findViewById(R.id.units_et)).setText("100");
        View buy = page.findViewById(R.id.submit_buy);
        assertTrue(Host.waitFor(buy::isClickable));
        // Buys 100 lots of EURUSD, enough that the margin exceeds what the account has free.
        buy.performClick();
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        assertTrue(Host.waitFor(() -> "您的交易金额不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // No success message appears, so no order was opened.
        assertEquals(View.GONE, place.findViewById(R.id.messageSuccess).getVisibility());
    }

    /** The limit page starts at the quote's buy price; a size of zero written with decimals is sent from neither page. */
    @Test
    public void limitPageStartsAtTheQuoteAndZeroLotsAreNotSent() {
        TabActivity trading = TradeUi.openTrading(TradeUi.loggedInMeTab());
        Activity place = Host.start(TradeUi.tapQuote(TradeUi.tab(trading, 0), "EURUSD", R.id.priceBuySell));
        View market = TradeUi.page(place, MarketOpenFragment.class);
        assertTrue(Host.waitFor(market.findViewById(R.id.submit_buy)::isClickable));
        ((TextView) market.findViewById(R.id.units_et)).setText("0.00");
        // Checked at once: entering "0.00" disables the button without any request.
        assertFalse(market.findViewById(R.id.submit_buy).isClickable());

        View limit = TradeUi.page(place, LimitOrderFragment.class);
        // More than one character here means the limit page has been filled from a quote.
        assertTrue(Host.waitFor(() -> TradeUi.text(limit, R.id.sellcut).length() > 1));
        double buy = Double.parseDouble(TradeUi.text(limit, R.id.price_tv_buy));
        assertEquals(buy, Double.parseDouble(TradeUi.text(limit, R.id.price_tv)), 0.01); // the quote moves on after it fills the box
        ((TextView) limit.findViewById(R.id.price_tv)).setText(String.format(Locale.US, "%.4f", buy - 0.0150));
        ((TextView) limit.findViewById(R.id.units_et)).setText("0.00");
        // The price above sits 0.0150 under the buy price, and Locale.US keeps the decimal point
        // (a buy of 1.0850 gives "1.0700"), so only the zero lots are wrong. The refusal is read
        // without waiting.
        limit.findViewById(R.id.submit).performClick();
        assertEquals("请输入有效数字", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** A limit price inside the quote's band is not sent; one below it waits as a pending order with frozen margin until 撤单. */
    @Test
    public void limitOrderWaitsAsPendingUntilCancelled() {
        TabActivity trading = TradeUi.openTrading(TradeUi.loggedInMeTab());
        Activity place = Host.start(TradeUi.tapQuote(TradeUi.tab(trading, 0), "EURUSD", R.id.priceBuySell));
        View page = TradeUi.page(place, LimitOrderFragment.class);
        assertTrue(Host.waitFor(() -> TradeUi.text(page, R.id.sellcut).length() > 1));
        double buy = Double.parseDouble(TradeUi.text(page, R.id.price_tv_buy));
        TextView price = page.findViewById(R.id.price_tv);
        // A price equal to the buy price lies inside the band and is refused on the page with the
        // same toast.
        price.setText(String.format(Locale.US, "%.4f", buy));
        page.findViewById(R.id.submit).performClick();
        assertEquals("请输入有效数字", String.valueOf(ShadowToast.getTextOfLatestToast()));

        // A price 0.0150 below the buy price is accepted and waits as a pending order.
        price.setText(String.format(Locale.US, "%.4f", buy - 0.0150));
        page.findViewById(R.id.submit).performClick();
        assertTrue(Host.waitFor(() -> TradeUi.text(place.getWindow().getDecorView(), R.id.messageSuccess).contains("成功")));
        OrderListAdapter list = TradeUi.orders(TradeUi.tab(trading, 2));
        // Matches the newest pending order by the exact four-decimal text typed, so the page's
        // format and the list's format must agree.
        assertTrue(Host.waitFor(() -> list.getPendingCount() > 0 && price.getText().toString().equals(list.getPendingItem(0).getLimitPrice())));
        UserOrderItem pending = list.getPendingItem(0);
        assertEquals("10.00", pending.getFrozenMargin());

        // priceDelete is the 撤单 button. It opens a confirmation dialog, and the dialog's positive
        // button sends the cancel.
        TradeUi.tapOrder(trading, pending, R.id.priceDelete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Done once no pending row carries the cancelled id.
        assertTrue(Host.waitFor(() -> {
            for (int i = 0; i < list.getPendingCount(); i++) {
                if (pending.getId().equals(list.getPendingItem(i).getId())) {
                    return false;
                }
            }
            return true;
        }));
    }
}
