/*
 * Drives the app's screens under Robolectric for the trading tests, and each helper returns what
 * the next one needs. A screen is reached by taking the intent the previous activity started and
 * launching it with Host.start, so every step depends on the one before having started something.
 * Other helpers tap quote rows, order rows and popup buttons, then read the views back. Heartbeat
 * controllers collect in the static SERVICES list, which all tests share, so stopServices must run
 * after every test that calls openTrading.
 */
package com.zennoza.gold.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m100.ui.MainA;
import com.zennoza.gold.m151.util.LoginUtils;
import com.zennoza.gold.trading.adapter.OrderListAdapter;
import com.zennoza.gold.trading.limitorder.MarketCloseFragment;
import com.zennoza.gold.trading.limitorder.MarketOpenFragment;
import com.zennoza.gold.trading.limitorder.OrderListFragment;
import com.zennoza.gold.trading.limitorder.PriceListFragment;
import com.zennoza.gold.trading.order.UserOrderItem;
import com.zennoza.gold.trading.service.LoginSession;
import com.zennoza.gold.trading.service.PriceCache;
import com.zennoza.gold.trading.service.TradeDataCache;
import com.zennoza.gold.trading.tactivitys.TMainA;
import com.zennoza.gold.trading.tservice.TLoginHeartBeatS;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** The way into simulated trading: log in on the Me tab, open its 模拟交易 row, run the heartbeat service TMainA starts. */
final class TradeUi {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
    /**
     * Heartbeat controllers started by openTrading. openTrading asserts there is exactly one, so
     * stopServices has to empty this list between tests.
     */
    private static final List<ServiceController<?>> SERVICES = new ArrayList<>();

    private TradeUi() {
    }

    /** The Me tab (tab 5 of MainA) of a user logged in through the login screen with the stand-in's account. */
    static Activity loggedInMeTab() {
        TabActivity main = (TabActivity) Host.start(MainA.class);
        // Index 4 is the fifth tab, the Me tab.
        main.getTabHost().setCurrentTab(4);
        Host.settle();
        Activity me = main.getLocalActivityManager().getCurrentActivity();
        // Row 0 of the Me list starts the login screen.
        Activity login = Host.start(tapRow(me, 0));
        ((TextView) login.findViewById(R.id.editText_phone)).setText("13800000000");
        ((TextView) login.findViewById(R.id.editText_password)).setText("123456");
        login.findViewById(R.id.button_login).performClick();
        // A successful login is expected to close the login screen; the stored login state is then
        // checked as well before the Me tab is returned.
        assertTrue(Host.waitFor(login::isFinishing));
        assertTrue(LoginUtils.isLoggedIn(app()));
        return me;
    }

    /** Taps row i of the Me tab and returns the screen it opens. */
    static Intent tapRow(Activity me, int i) {
        ListView list = (ListView) me.findViewById(R.id.listview);
        // Goes through the list's item-click path with a row view built by the adapter, so no
        // layout pass is needed. Position and id are both i.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Host.settle();
        // next fails the test when the tap started no activity.
        return next(me);
    }

    /** 模拟交易 opened from the Me tab, with the heartbeat it starts running, once the trade session and quotes are in. */
    static TabActivity openTrading(Activity me) {
        // Row 5 must start TMainA, the tabbed trading screen.
        Intent open = tapRow(me, 5);
        assertEquals(TMainA.class.getName(), open.getComponent().getClassName());
        TabActivity trading = (TabActivity) Host.start(open);
        // Robolectric records started services without running them. Each recorded intent is
        // therefore drained here, and only heartbeat intents are created and started through a
        // controller; any other started service is discarded.
        for (Intent s = shadowOf(app()).getNextStartedService(); s != null; s = shadowOf(app()).getNextStartedService()) {
            if (TLoginHeartBeatS.class.getName().equals(s.getComponent().getClassName())) {
                SERVICES.add(Robolectric.buildService(TLoginHeartBeatS.class, s).create().startCommand(0, 1));
            }
        }
        // Fails if a previous test left the list non-empty, or if TMainA started no heartbeat or
        // more than one.
        assertEquals(1, SERVICES.size());
        // Returns only once a trade account and token are stored and the price cache holds prices,
        // which the quote and order helpers rely on.
        assertTrue(Host.waitFor(() -> LoginSession.hasAccountAndToken(app()) && PriceCache.getInstance().getPrices() != null));
        return trading;
    }

    static void stopServices() {
        for (ServiceController<?> s : SERVICES) {
            s.destroy();
        }
        SERVICES.clear();
    }

    static Activity tab(TabActivity trading, int index) {
        trading.getTabHost().setCurrentTab(index);
        Host.settle();
        return trading.getLocalActivityManager().getCurrentActivity();
    }

    /** 行情 row of the code, 下单, 立即执行 with the lots, 买入; then the new position as 交易 lists it. */
    static UserOrderItem buyAtMarket(TabActivity trading, String code, String lots) {
        // Highest id among the open positions before the buy, so the wait below can tell the new
        // position from older ones. Each id must parse as a long.
        long seen = 0;
        for (UserOrderItem o : TradeDataCache.getInstance().getOpenOrders()) {
            seen = Math.max(seen, Long.parseLong(o.getId()));
        }
        Activity place = Host.start(tapQuote(tab(trading, 0), code, R.id.priceBuySell));
        View page = page(place, MarketOpenFragment.class);
        ((TextView) page.findViewById(R.id.units_et)).setText(lots);
        View buy = page.findViewById(R.id.submit_buy);
        // The buy button is polled until it is clickable, because a click before the page enables
        // it would not send the order.
        assertTrue(Host.waitFor(buy::isClickable));
        buy.performClick();
        assertTrue(Host.waitFor(() -> text(place.getWindow().getDecorView(), R.id.messageSuccess).contains("成功")));
        // With lots "0.01" and code "EURUSD", the message must begin "市价建仓\n买 0.01 EURUSD".
        assertTrue(text(place.getWindow().getDecorView(), R.id.messageSuccess).startsWith("市价建仓\n买 " + lots + " " + code));
        OrderListAdapter list = orders(tab(trading, 2));
        // Effectively final copy of seen, for use in the lambda.
        final long before = seen;
        // Holding item 0 is taken to be the newest position. The wait ends once its id exceeds
        // every id seen before the buy.
        assertTrue(Host.waitFor(() -> list.getHoldingCount() > 0 && Long.parseLong(list.getHoldingItem(0).getId()) > before));
        UserOrderItem position = list.getHoldingItem(0);
        assertEquals(code, position.getCode());
        // "0" is the buy direction.
        assertEquals("0", position.getBuySell());
        return position;
    }

    /** Taps the quote row of the code and then a button of the popup it shows; returns the screen opened. */
    static Intent tapQuote(Activity quotes, String code, int button) {
        ListView list = page(quotes, PriceListFragment.class).findViewById(R.id.priceListView);
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() > 0));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter rather than taken from the laid-out list, so codes
            // below the visible area are found too.
            View row = list.getAdapter().getView(i, null, list);
            if (code.equals(text(row, R.id.price_code))) {
                // The row click shows the popup that tapPopup then finds as the latest popup
                // window.
                row.performClick();
                tapPopup(button);
                return next(quotes);
            }
        }
        throw new AssertionError("no quote row " + code);
    }

    static OrderListAdapter orders(Activity center) {
        return (OrderListAdapter) ((RecyclerView) page(center, OrderListFragment.class).findViewById(R.id.recyclerview)).getAdapter();
    }

    /** Taps the row of the position or pending order in 交易 and a button of its popup (平仓, 修改, 撤单...). */
    static void tapOrder(TabActivity trading, UserOrderItem order, int button) {
        Activity center = tab(trading, 2);
        OrderListAdapter list = orders(center);
        RecyclerView rows = page(center, OrderListFragment.class).findViewById(R.id.recyclerview);
        // Computes adapter positions. Holdings start at position 2; pending orders come after the
        // holdings plus 3 when any are held, else they start at 2. For example, with two holdings
        // pending item 0 sits at 5. A later match overwrites an earlier one, and -1 means the
        // order was not found.
        int row = -1;
        for (int i = 0; i < list.getHoldingCount(); i++) {
            row = order.getId().equals(list.getHoldingItem(i).getId()) ? i + 2 : row;
        }
        for (int i = 0; i < list.getPendingCount(); i++) {
            row = order.getId().equals(list.getPendingItem(i).getId()) ? i + (list.getHoldingCount() > 0 ? list.getHoldingCount() + 3 : 2) : row;
        }
        assertTrue("no order " + order.getId(), row > 0);
        // The first layout gives the RecyclerView a size so it can scroll. The second binds the
        // row scrolled to; without it, findViewHolderForAdapterPosition gives null.
        Host.layout(center.getWindow().getDecorView());
        rows.scrollToPosition(row);
        Host.layout(center.getWindow().getDecorView());
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        tapPopup(button);
    }

    static Intent tapHolding(TabActivity trading, UserOrderItem position, int button) {
        tapOrder(trading, position, button);
        // The popup button's screen is started from the 交易 tab's activity, so the intent is read
        // from that activity.
        return next(tab(trading, 2));
    }

    /** 市价平仓 of TOrderCloseA for all lots; returns its result message. */
    static String closeAtMarket(Intent closeOrder) {
        Activity close = Host.start(closeOrder);
        View submit = page(close, MarketCloseFragment.class).findViewById(R.id.submit);
        assertTrue(Host.waitFor(submit::isClickable));
        submit.performClick();
        assertTrue(Host.waitFor(() -> text(close.getWindow().getDecorView(), R.id.messageSuccess).contains("被平仓")));
        return text(close.getWindow().getDecorView(), R.id.messageSuccess);
    }

    static Intent next(Activity from) {
        Intent intent = Host.nextStarted(from);
        if (intent == null) {
            throw new AssertionError("no activity was started from " + from);
        }
        return intent;
    }

    /** The view of the fragment of that type the activity holds (pages of a ViewPager included). */
    static View page(Activity activity, Class<? extends Fragment> type) {
        // Lays out first so the fragments that ViewPager pages create are in the fragment manager
        // before the search. The first match that has a view wins.
        Host.layout(activity.getWindow().getDecorView());
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
    }

    /** Taps a button of the popup window shown last. */
    static void tapPopup(int id) {
        // Settles afterwards so the work the button posts runs before the next step.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        Host.settle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
