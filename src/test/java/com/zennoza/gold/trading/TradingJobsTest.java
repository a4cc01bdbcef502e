/*
 * Runs simulated trading end to end from a logged-in Me tab. Each test opens its own trading
 * screen through TradeUi, acts on it, and checks both what the screens show and what the trade
 * server answers. In PAUSED looper mode, posted work runs only when the looper is idled, so each
 * check that follows an action waits through Host.waitFor instead of asserting at once. The @After
 * hook destroys the heartbeat controllers that openTrading kept, which the next test's openTrading
 * needs.
 */
package com.zennoza.gold.trading;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m122.ui.PriceInfoDrawA;
import com.zennoza.gold.trading.limitorder.MarketOpenFragment;
import com.zennoza.gold.trading.limitorder.PriceListFragment;
import com.zennoza.gold.trading.order.UserOrderItem;
import com.zennoza.gold.trading.service.LoginSession;
import com.zennoza.gold.trading.service.TradeUtil;
import com.zennoza.gold.trading.storage.TradePriceStore;
import com.zennoza.gold.trading.tactivitys.TOrderPlaceA;
import com.zennoza.gold.trading.tactivitys.TPriceInfoDrawMiddleA;
import com.zennoza.gold.trading.tactivitys.TRankingA;
import com.zennoza.gold.trading.tservice.TLogoutIS;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Simulated trading from the Me tab: session, quotes, orders, account, history and ranking. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TradingJobsTest {

    @After
    public void stop() {
        // Without this, the next openTrading would count a leftover heartbeat and fail its check
        // for exactly one.
        TradeUi.stopServices();
    }

    /** 模拟交易 opens the four trading tabs; the heartbeat makes and logs in the trade account; leaving ends its session on the server. */
    @Test
    public void tradingOpensFromMeTabAndHoldsSession() {
        TabActivity trading = TradeUi.openTrading(TradeUi.loggedInMeTab());
        assertEquals(4, trading.getTabHost().getTabWidget().getTabCount());
        String account = LoginSession.getAccount(TradeUi.app()), token = LoginSession.getToken(TradeUi.app());
        // The trade account number stored for the session must begin with 8.
        assertTrue(account.startsWith("8"));
        // The server still treats this account and token as a live session.
        assertEquals("true", session(account, token));
        TradeUi.stopServices(); // the heartbeat, which leaving stops
        trading.onBackPressed();
        assertTrue(trading.isFinishing());
        // Leaving starts the logout service, which Robolectric only records, so the test runs it
        // itself through a controller.
        Intent logout = shadowOf(TradeUi.app()).getNextStartedService();
        assertEquals(TLogoutIS.class.getName(), logout.getComponent().getClassName());
        Robolectric.buildService(TLogoutIS.class, logout).create().startCommand(0, 1);
        // Polled until the same check stops answering "true" and gives "-1019".
        assertTrue(Host.waitFor(() -> "-1019".equals(session(account, token))));
        // The locally stored token is cleared as well.
        assertEquals("", LoginSession.getToken(TradeUi.app()));
    }

    /** The trade server's answer to the heartbeat's session check (index.aspx?active=account|token). */
    private static String session(String account, String token) {
        // Sends the check the way the heartbeat does: "account|token" is encoded by TradeUtil and
        // trimmed, then URL-encoded because base64 text may contain +, / or =.
        try (InputStream in = new URL("http://tradeapi.example:8078/index.aspx?active="
                + URLEncoder.encode(TradeUtil.encodeBase64Reversed(account + "|" + token).trim(), "UTF-8")).openStream()) {
            // The \A delimiter makes the whole body a single token; an empty body would throw
            // NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            // A failed request fails the test, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** The quotes tab lists getnewpriceall.aspx; a row offers 下单 (TOrderPlaceA) and 图表 (the quote's detail). */
    @Test
    public void quotesListOpensOrderAndChart() {
        TabActivity trading = TradeUi.openTrading(TradeUi.loggedInMeTab());
        Activity quotes = TradeUi.tab(trading, 0);
        ListView list = TradeUi.page(quotes, PriceListFragment.class).findViewById(R.id.priceListView);
        // Waits for all five quote rows.
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 5));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("欧元美元", TradeUi.text(first, R.id.price_name));
        // The same row view is clicked twice, once for each popup button, and each click shows a
        // new popup.
        first.performClick();
        TradeUi.tapPopup(R.id.priceBuySell);
        Intent order = TradeUi.next(quotes);
        assertEquals(TOrderPlaceA.class.getName(), order.getComponent().getClassName());
        assertEquals("EURUSD", order.getStringExtra("ExCodeT"));
        first.performClick();
        TradeUi.tapPopup(R.id.priceInfo);
        // The middle screen starts the chart and then finishes itself. Its started intent is read
        // only after it has finished.
        Activity middle = Host.start(TradeUi.next(quotes));
        assertTrue(middle instanceof TPriceInfoDrawMiddleA);
        assertTrue(Host.waitFor(middle::isFinishing));
        Intent chart = TradeUi.next(middle);
        assertEquals(PriceInfoDrawA.class.getName(), chart.getComponent().getClassName());
        assertEquals("EURUSD", chart.getStringExtra("code"));
    }

    /** 编辑 opens the list editor; a press on a row's top handle puts the row first, and leaving saves the order. */
    @Test
    public void quoteEditorMovesARowToTheTop() {
        TabActivity trading = TradeUi.openTrading(TradeUi.loggedInMeTab());
        Activity quotes = TradeUi.tab(trading, 0);
        Host.tap(quotes, "编辑");
        Activity editor = Host.start(TradeUi.next(quotes));
        ListView rows = editor.findViewById(R.id.draglistview);
        Host.layout(editor.getWindow().getDecorView());
        // Child 1 is the second row on screen, and its top handle is the one pressed.
        View row = rows.getChildAt(1), top = row.findViewById(R.id.img_edit_top);
        String second = TradeUi.text(row, R.id.txt_edit_stock);
        // x uses the handle's left edge within the row, so the row is taken to start at the list's
        // left edge. y is the row's middle in list coordinates.
        float x = top.getLeft() + top.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Down and up at the same point, 50 ms apart, make a tap on the handle with no drag.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Leaving the editor saves the order before the store is read.
        editor.onBackPressed();
        TradePriceStore store = new TradePriceStore(editor);
        // The row that was second must now be first in the saved list.
        assertEquals(second, store.getListOne().get(0).getTcode());
        store.close();
    }

    /** A market buy from the order screen becomes a position in 交易; its 平仓 closes it at the quote. */
    @Test
    public void marketOrderOpensAndCloses() {
        TabActivity trading = TradeUi.openTrading(TradeUi.loggedInMeTab());
        UserOrderItem position = TradeUi.buyAtMarket(trading, "EURUSD", "0.01");
        String closed = TradeUi.closeAtMarket(TradeUi.tapHolding(trading, position, R.id.priceClose));
        // For example, position 1001 must give a message that opens with "市价平仓\n#1001 买" and ends
        // with "被平仓 0.01": the ticket first, the lots closed last.
        assertTrue(closed, closed.startsWith("市价平仓\n#" + position.getId() + " 买") && closed.endsWith("被平仓 0.01"));
    }

    /** The market-order page shows a 4-decimal instrument's prices at its 4 decimals. */
    @Test
    public void marketOrderPageShowsPricesAtTheirDecimals() {
        TabActivity trading = TradeUi.openTrading(TradeUi.loggedInMeTab());
        Activity place = Host.start(TradeUi.tapQuote(TradeUi.tab(trading, 0), "GBPUSD", R.id.priceBuySell));
        View page = TradeUi.page(place, MarketOpenFragment.class);
        assertTrue(Host.waitFor(() -> TradeUi.text(page, R.id.price_tv_buy).length() > 0));
        // Exactly four decimals after the point, as in "1.2650". The shown text doubles as the
        // failure message.
        assertTrue(TradeUi.text(page, R.id.price_tv_buy), TradeUi.text(page, R.id.price_tv_buy).matches("\\d+\\.\\d{4}"));
        assertTrue(TradeUi.text(page, R.id.price_tv_sell), TradeUi.text(page, R.id.price_tv_sell).matches("\\d+\\.\\d{4}"));
    }

    /** 交易 shows the account's funds, 历史 the closed trade with its profit, and the ranking lists the account. */
    @Test
    public void accountHistoryAndRanking() {
        TabActivity trading = TradeUi.openTrading(TradeUi.loggedInMeTab());
        UserOrderItem position = TradeUi.buyAtMarket(trading, "XAU", "0.01");
        TradeUi.closeAtMarket(TradeUi.tapHolding(trading, position, R.id.priceClose));
        Activity center = TradeUi.tab(trading, 2);
        // The account's nickname shows on 交易 once its funds have loaded.
        assertTrue(Host.waitFor(() -> Host.texts(center).contains("金友小王")));
        Activity history = TradeUi.tab(trading, 3);
        assertTrue(Host.waitFor(() -> Host.texts(history).contains(position.getId())));
        ListView trades = history.findViewById(R.id.callistview);
        View trade = trades.getAdapter().getView(0, null, trades);  // newest first; 0.01 lot of 100 oz: profit = close - open
        assertEquals(position.getId(), TradeUi.text(trade, R.id.ticketid_tv));
        // Profit is recomputed from the row's own prices, so the check holds whatever the quote
        // was at the time.
        double profit = Double.parseDouble(TradeUi.text(trade, R.id.closeprice_tv)) - Double.parseDouble(TradeUi.text(trade, R.id.limitprice_tv));
        // The tolerance of 0.001 absorbs rounding in the shown values.
        assertEquals(profit, Double.parseDouble(TradeUi.text(trade, R.id.profitloss_tv)), 0.001);
        Activity ranking = Host.start(TRankingA.class);
        // The ranking screen is started directly and must list both the nickname and 28.63%.
        assertTrue(Host.waitFor(() -> Host.texts(ranking).contains("金友小王") && Host.texts(ranking).contains("28.63%")));
    }
}
