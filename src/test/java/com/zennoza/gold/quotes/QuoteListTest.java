/*
 * Exercises the market tab of the main tab host and the screens and events around it. rows() and
 * title() read what the shown page displays, and because QuoteScreens.shownPage lays the window
 * out on each call they can sit inside Host.waitFor lambdas that poll until pushes or a market
 * switch change the page. The watchlist editor is reached from the edit row of that page and
 * checked through CustomPriceDao afterwards. network() sets the device's networks on the shadow
 * ConnectivityManager and sends the connectivity broadcast, while the feed's socket in UDPtools
 * shows whether the feed was closed or reopened.
 */
package com.zennoza.gold.quotes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m121.ui.MainPriceListA;
import com.zennoza.gold.m123.db.CustomPriceDao;
import com.zennoza.gold.m123.ui.EditCustomDragA;
import com.zennoza.gold.market.tools.MarketConfigStore;
import com.zennoza.gold.market.tools.MarketNameLookup;
import com.zennoza.gold.market.tools.UDPtools;

import java.net.DatagramSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Market list, watchlist editor, connectivity receiver: the market tab and what hangs off it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuoteListTest {

    /** The rows of the market page now shown: name -> last price. */
    static Map<String, String> rows(Activity main, Activity list) {
        // A HashMap compares by content, so two snapshots are equal only when every name and price
        // match; the tests rely on this to detect a push.
        Map<String, String> rows = new HashMap<>();
        RecyclerView page = QuoteScreens.shownPage(main, list);
        // A null page, before the pager's fragment has a view, gives an empty map instead of
        // failing, so the caller's wait just tries again.
        for (int i = 0; page != null && i < page.getChildCount(); i++) {
            String name = QuoteScreens.text(page.getChildAt(i), R.id.price_name);
            // Children with no price_name text give "" from QuoteScreens.text and are skipped, so
            // only quote rows enter the map.
            if (!name.isEmpty()) {
                // A name shown twice keeps the price of the later row.
                rows.put(name, QuoteScreens.text(page.getChildAt(i), R.id.price_last));
            }
        }
        return rows;
    }

    /**
     * Reads the tab's title bar, which names the market currently shown.
     */
    static String title(Activity list) {
        return ((TextView) list.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void marketTabListsQuotesThatPushesMoveAndSwitchesMarket() {
        TabActivity main = QuoteScreens.main();
        Activity list = QuoteScreens.tab(main, 1);
        assertTrue(list instanceof MainPriceListA);
        // The watchlist page is shown first, titled 自选 as checked next.
        assertTrue(Host.waitFor(() -> rows(main, list).containsKey("现货黄金")));
        assertEquals("自选", title(list));
        // This snapshot is kept fixed; the wait below passes as soon as any name or price differs
        // from it.
        Map<String, String> first = rows(main, list);
        // Gold prices are shown with exactly two decimals.
        assertTrue(first.get("现货黄金").matches("\\d+\\.\\d{2}"));
        // the stand-in pushes moved quotes over UDP every two seconds
        assertTrue(Host.waitFor(() -> !rows(main, list).equals(first)));

        // the drawer's second abroad market is 外汇 (WH): its page lists that exchange's quotes
        GridView abroad = ((FragmentActivity) list).getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getView().findViewById(R.id.gridview_abroad);
        // Index 1 of the abroad grid is 外汇, after which the page lists 欧元美元 and no longer gold.
        abroad.performItemClick(null, 1, 1);
        assertTrue(Host.waitFor(() -> rows(main, list).containsKey("欧元美元")));
        assertFalse(rows(main, list).containsKey("现货黄金"));
        assertEquals("外汇", title(list));
    }

    /** Each tap on a quote's change column steps the column on: 涨跌, 涨跌幅, 开盘. */
    @Test
    public void tapsOnTheChangeColumnStepThroughItsValues() {
        TabActivity main = QuoteScreens.main();
        Activity list = QuoteScreens.tab(main, 1);
        assertTrue(Host.waitFor(() -> rows(main, list).containsKey("现货黄金")));
        // The column header sits two levels above the RecyclerView and names what each row's
        // price_other column shows.
        TextView label = ((View) QuoteScreens.shownPage(main, list).getParent().getParent()).findViewById(R.id.btn_price_param);
        // Each tap looks the row up anew on the current page, and Host.settle runs before the
        // header is read so the click's queued work has run under the paused looper.
        QuoteScreens.row(QuoteScreens.shownPage(main, list), R.id.price_name, "现货黄金").findViewById(R.id.price_other).performClick();
        Host.settle();
        // Starting from 涨跌, one tap gives 涨跌幅 and a second gives 开盘.
        assertEquals("涨跌幅", label.getText().toString());
        QuoteScreens.row(QuoteScreens.shownPage(main, list), R.id.price_name, "现货黄金").findViewById(R.id.price_other).performClick();
        Host.settle();
        assertEquals("开盘", label.getText().toString());
    }

    /** Back on the market tab closes the open market drawer (by broadcast to the list's receiver) instead of leaving. */
    /** On a first run, a market list of version "1" is kept, so its markets' names are found. */
    @Test
    public void firstMarketListOfVersionOneIsKept() {
        // The JSON holds a single abroad market WH and no home markets; after saving it with
        // version "1", the lookup must resolve WH to 外汇.
        MarketConfigStore.saveMarketConfig(RuntimeEnvironment.getApplication(),
                "{\"code\":\"0\",\"data\":{\"version\":\"1\",\"abroad\":[{\"key\":\"WH\",\"name\":\"外汇\"}],\"home\":[]}}");
        assertEquals("外汇", MarketNameLookup.getMarketName(RuntimeEnvironment.getApplication(), "WH"));
    }

    @Test
    public void backClosesTheMarketDrawer() {
        TabActivity main = QuoteScreens.main();
        Activity list = QuoteScreens.tab(main, 1);
        // The drawer must be laid out before it can open and report its state.
        Host.layout(main.getWindow().getDecorView());
        DrawerLayout drawer = list.findViewById(R.id.drawer_layout);
        // Passing false opens it without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back is sent to the list activity itself, not to the tab host.
        list.onBackPressed();
        // computeScroll moves the sliding drawer on each frame that a device draws
        assertTrue(Host.waitFor(() -> { drawer.computeScroll(); return !drawer.isDrawerOpen(GravityCompat.START); }));
        // The activity does not finish, so back was taken up by closing the drawer.
        assertFalse(list.isFinishing());
    }

    @Test
    public void watchlistEditorDeletesAQuote() {
        TabActivity main = QuoteScreens.main();
        Activity list = QuoteScreens.tab(main, 1);
        // The edit row is polled for on the shown page and matched by its 编辑自选 text.
        assertTrue(Host.waitFor(() -> QuoteScreens.row(QuoteScreens.shownPage(main, list), R.id.tv_edit_custom, "编辑自选") != null));
        QuoteScreens.row(QuoteScreens.shownPage(main, list), R.id.tv_edit_custom, "编辑自选").performClick();
        Activity editor = QuoteScreens.next(main);
        assertTrue(editor instanceof EditCustomDragA);

        ListView items = editor.findViewById(R.id.draglistview);
        // Layout gives the drag list its child views and their positions, which the touch below
        // relies on.
        Host.layout(editor.getWindow().getDecorView());
        View row = items.getChildAt(0);
        assertEquals("现货黄金", QuoteScreens.text(row, R.id.txt_edit_stock_name));
        View delete = row.findViewById(R.id.img_edit_delete);
        // A single ACTION_DOWN goes through the list's dispatchTouchEvent at the delete icon's
        // centre: x is the icon's left within its row plus half its width, y is the row's top plus
        // half its height.
        items.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                delete.getLeft() + delete.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
        // The delete asks for confirmation, given by the positive button of the latest dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        // Submitting stores the edited list and finishes the editor.
        editor.findViewById(R.id.edit_submit).performClick();
        assertTrue(editor.isFinishing());

        // Reads the stored "hq" watchlist directly: its summary lists exchange|code entries, so
        // after the delete gold's WGJS|XAU is absent and silver's WGJS|XAG comes first.
        CustomPriceDao dao = new CustomPriceDao(editor, "hq");
        String summary = dao.getSummary();
        dao.close();
        assertFalse(summary.contains("WGJS|XAU"));
        assertTrue(summary.startsWith("WGJS|XAG"));
    }

    /**
     * Builds a NetworkInfo of TYPE whose detailed and plain states are both connected or both
     * disconnected; subtype 0 and availability true stay the same for both.
     */
    static NetworkInfo info(int type, boolean up) {
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** The device's networks change to WIFI and MOBILE; the system broadcasts the change. */
    static void network(boolean wifi, boolean mobile) {
        // Wi-Fi wins over mobile for the active network, and with both down the active network is
        // null.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
        shadowOf(cm).setActiveNetworkInfo(wifi ? info(ConnectivityManager.TYPE_WIFI, true)
                : mobile ? info(ConnectivityManager.TYPE_MOBILE, true) : null);
        // Changing the shadow alone notifies nobody; this broadcast is what the app reacts to.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void networkChangeReopensTheFeedLossStopsItAndReturnReopensIt() {
        TabActivity main = QuoteScreens.main();
        Activity list = QuoteScreens.tab(main, 1);
        // Waits for both the quotes and an open UDP socket.
        assertTrue(Host.waitFor(() -> rows(main, list).containsKey("现货黄金") && UDPtools.getInstance().client != null));
        // The socket object is kept so a reopened feed shows up as a different instance.
        DatagramSocket before = UDPtools.getInstance().client;

        network(true, false);
        // Wi-Fi coming up replaces the socket with a new one.
        assertTrue(Host.waitFor(() -> UDPtools.getInstance().client != null && UDPtools.getInstance().client != before));
        Map<String, String> shown = rows(main, list);
        // Prices move again on the new socket.
        assertTrue(Host.waitFor(() -> !rows(main, list).equals(shown)));

        network(false, false);
        // With no network at all the socket is dropped and the field becomes null.
        assertTrue(Host.waitFor(() -> UDPtools.getInstance().client == null));
        // the list is still shown: the feed comes back with the network
        network(false, true);
        // Mobile coming back opens a socket again.
        assertTrue(Host.waitFor(() -> UDPtools.getInstance().client != null));
        Map<String, String> frozen = rows(main, list);
        // Prices resume moving after the return.
        assertTrue(Host.waitFor(() -> !rows(main, list).equals(frozen)));
    }
}
