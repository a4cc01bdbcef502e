/*
 * Drives the price-alert flow under Robolectric with a paused looper, so every step that waits on
 * the app's background work goes through Host.waitFor. One test walks from the main tab host
 * through a watchlist row and its detail screen to the alert screen. It saves an alert there, then
 * finds and deletes it in the alert box reached from tab 4. Another test starts the alert screen
 * directly and checks the saved row through AlertPriceDao. The third registers an alert through
 * ApiClient, polls the notice endpoint until it reports one, then reads and clears it in the
 * message box.
 */
package com.zennoza.gold.quotes;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m000.account.AccountUtils;
import com.zennoza.gold.m121.database.AlertPriceDao;
import com.zennoza.gold.m121.ui.AlertBoxA;
import com.zennoza.gold.m121.ui.AlertPriceA;
import com.zennoza.gold.m121.ui.MsgBoxA;
import com.zennoza.gold.network.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** An alert set from a quote's detail is saved on the stand-in, listed by the alert box and removed there.
 *  The message box lists the alerts the stand-in fired and clears them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuoteAlertTest {

    /**
     * Lays out the whole window before the lookup, because a ListView gets no child views until a
     * layout pass runs; called inside a waitFor lambda, it lays out again on every poll and sees
     * rows as the adapter fills.
     */
    static ListView alerts(Activity box) {
        Host.layout(box.getWindow().getDecorView());
        return box.findViewById(R.id.newslistview);
    }

    @Test
    public void alertSetFromDetailIsListedAndRemoved() {
        TabActivity main = QuoteScreens.main();
        Activity list = QuoteScreens.tab(main, 1);
        // The watchlist fills asynchronously, so the row is polled for before it is clicked; it is
        // looked up a second time because the lambda only returns a boolean.
        assertTrue(Host.waitFor(() -> QuoteDetailTest.watchlistRow(main, list, "现货黄金") != null));
        QuoteDetailTest.watchlistRow(main, list, "现货黄金").performClick();
        Activity detail = QuoteScreens.next(main);
        detail.findViewById(R.id.layout_alert).performClick();
        Activity alert = QuoteScreens.next(detail);
        assertTrue(alert instanceof AlertPriceA);

        // The current price is read back from the screen rather than fixed, so both thresholds
        // below follow from it: with a price of 2000.00 they are 1999.00 and 2500.00.
        double last = Double.parseDouble(((TextView) alert.findViewById(R.id.price_tv)).getText().toString());
        EditText above = alert.findViewById(R.id.alertpriceabove_et);
        // Only the rises-to side is ticked, which is why the listed row later shows "--" in its
        // falls-to column.
        alert.findViewById(R.id.alertpriceabove_cb).performClick();
        // a "rises to" price at or below the current one is refused before anything is sent
        above.setText(String.format(java.util.Locale.US, "%.2f", last - 1));
        alert.findViewById(R.id.yes).performClick();
        assertEquals("涨到的价格 应该比现价高", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal, so the same field can be corrected and
        // submitted again.
        assertFalse(alert.isFinishing());

        // Locale.US keeps a dot as the decimal separator, so this text matches the identical
        // format call that the listed row is compared with further down.
        above.setText(String.format(java.util.Locale.US, "%.2f", last + 500));
        alert.findViewById(R.id.yes).performClick();
        // Success is seen only through the latest toast, polled because the save completes on
        // background work; the screen closes itself afterwards.
        assertTrue(Host.waitFor(() -> "价格预警设置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Host.waitFor(alert::isFinishing));

        // the Me tab's 价格预警 row opens the alert box, which lists the stand-in's alerts
        ListView rows = QuoteScreens.tab(main, 4).findViewById(R.id.listview);
        // Position 2 of the Me tab's list is the price-alert row; the view argument is null since
        // only position and id are needed to reach the item-click listener.
        rows.performItemClick(null, 2, 2);
        Activity box = QuoteScreens.next(main);
        assertTrue(box instanceof AlertBoxA);
        // Polls until the alert list holds exactly one row; alerts() lays the window out again on
        // each try.
        assertTrue(Host.waitFor(() -> alerts(box).getChildCount() == 1));
        View row = alerts(box).getChildAt(0);
        // The title joins the exchange name and the quote name with a hyphen, and the up column
        // shows the same two-decimal text that was entered.
        assertEquals("国际黄金白银-现货黄金", QuoteScreens.text(row, R.id.title_tv));
        assertEquals(String.format(java.util.Locale.US, "%.2f", last + 500), QuoteScreens.text(row, R.id.tv_up));
        assertEquals("--", QuoteScreens.text(row, R.id.tv_down));

        // the row's swipe menu holds the delete button
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
        // The delete is confirmed first by toast and then by the row leaving the list, which needs
        // the fresh layout that alerts() does.
        assertTrue(Host.waitFor(() -> "价格预警删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Host.waitFor(() -> alerts(box).getChildCount() == 0));
    }

    /** An alert saved on its screen is kept locally under its exchange, where a delete looks for it. */
    @Test
    public void savedAlertIsKeptUnderItsExchange() {
        // The extras carry what the detail screen would pass: code and exchange key, their display
        // names, df and a current price of 2000.00, so 2500.00 passes the rises-to check.
        Activity alert = Host.start(new Intent(RuntimeEnvironment.getApplication(), AlertPriceA.class)
                .putExtra("code", "XAU").putExtra("ex", "WGJS").putExtra("ex_name", "国际黄金白银")
                .putExtra("name", "现货黄金").putExtra("df", "2").putExtra("price", "2000.00"));
        alert.findViewById(R.id.alertpriceabove_cb).performClick();
        ((EditText) alert.findViewById(R.id.alertpriceabove_et)).setText("2500.00");
        alert.findViewById(R.id.yes).performClick();
        assertTrue(Host.waitFor(() -> "价格预警设置成功".equals(ShadowToast.getTextOfLatestToast())));

        // A new DAO on the same context reads the local store the screen wrote, checking the save
        // without going through the UI; it is closed at the end.
        AlertPriceDao store = new AlertPriceDao(alert);
        assertTrue(store.exists("XAU"));
        // delete is given the exchange key and the code in that order, the same WGJS and XAU the
        // screen saved, after which exists on the code alone reports false.
        store.delete("WGJS", "XAU");
        assertFalse(store.exists("XAU"));
        store.close();
    }

    @Test
    public void messageBoxListsFiredAlertsAndClearsThem() {
        TabActivity main = QuoteScreens.main();
        // a 0.01% change alert on gold, saved through the app's alert API, fires at the stand-in's next tick
        String user = AccountUtils.getUserId(main), time = SignUtil.getSignTime(main);
        // The signed string concatenates package name, platform, user, exchange key, code, the
        // three numeric fields and the sign time with no separators, e.g. WGJS + XAU + 0 + 0 +
        // 0.01 gives WGJSXAU000.01; a response code of "0" counts as success.
        assertEquals("0", ApiClient.getInstance().getService(main).setPriceWarn("YOUR_APP_KEY", main.getPackageName(), "android", user,
                "WGJS", "国际黄金白银", "XAU", "现货黄金", "0", "0", "0.01", time,
                SignUtil.sign(main.getPackageName() + "android" + user + "WGJSXAU000.01" + time), "default").toBlocking().first().getCode());

        // Uses the same user and sign time and waits until exactly one notice is reported, so the
        // message box opened next has something to list.
        assertTrue(Host.waitFor(() -> ApiClient.getInstance().getService(main).getAlertNotice("YOUR_API_KEY", "0", main.getPackageName(),
                "android", user, time, "").toBlocking().first().notice.size() == 1));

        ListView rows = QuoteScreens.tab(main, 4).findViewById(R.id.listview);
        // Position 1 of the Me tab's list opens the message box.
        rows.performItemClick(null, 1, 1);
        Activity box = QuoteScreens.next(main);
        assertTrue(box instanceof MsgBoxA);
        assertTrue(Host.waitFor(() -> Host.texts(box).contains("国际黄金白银-现货黄金")));
        // Besides the title row, some text starts with the quote name and a space, the form in
        // which the fired notice's body is shown.
        assertTrue(Host.texts(box).stream().anyMatch(t -> t.startsWith("现货黄金 ")));

        box.findViewById(R.id.ll_remove).performClick();
        // Clearing asks for confirmation first; the positive button of the latest dialog gives it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
        // Read with no further wait: by the time the success toast shows, the title text is
        // expected to be gone.
        assertFalse(Host.texts(box).contains("国际黄金白银-现货黄金"));
    }
}
