/*
 * Runs under a paused looper and drives the app from the main tab activity to the 7x24 screen
 * through the home tab's button. It reveals the price strip and reads cell texts from the first
 * page's RecyclerView. firstPage searches the children of the fragment in fragment_container2 for
 * a LivePriceItemFragment that has a view, and cells collects one text per visible child. The test
 * waits for the gold row, expects three cells, waits for any last-price text to change, then
 * clicks gold and checks that the detail activity receives code "XAU".
 */
package com.zennoza.gold.quotes;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.TabActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.livenews.fragment.LivePriceItemFragment;
import com.zennoza.gold.m111.util.NewsTabRouter;
import com.zennoza.gold.m122.ui.PriceInfoDrawA;
import com.zennoza.gold.m132.ui.NewsFlashLiveA;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The 7x24 screen's price strip shows the watchlist's quotes from the stand-in, pushes move them, a cell opens the detail. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LivePriceStripTest {

    /** The cells of the strip's first page. */
    static RecyclerView firstPage(Activity live) {
        // Host.layout runs on the decor view on every call, so each poll from waitFor searches the
        // current view tree.
        Host.layout(live.getWindow().getDecorView());
        Fragment strip = ((FragmentActivity) live).getSupportFragmentManager().findFragmentById(R.id.fragment_container2);
        for (Fragment page : strip.getChildFragmentManager().getFragments()) {
            // Pages whose view is not yet created are skipped. If no page qualifies, the method
            // returns null.
            if (page instanceof LivePriceItemFragment && page.getView() != null) {
                return page.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }

    static List<String> cells(Activity live, int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView page = firstPage(live);
        // A null page stops the loop at once, so cells returns an empty list instead of throwing.
        for (int i = 0; page != null && i < page.getChildCount(); i++) {
            texts.add(QuoteScreens.text(page.getChildAt(i), id));
        }
        return texts;
    }

    @Test
    public void stripShowsQuotesThatPushesMoveAndOpensDetail() {
        TabActivity main = QuoteScreens.main();
        // the home tab's 直播 button
        NewsTabRouter.navigateTo(QuoteScreens.tab(main, 0), R.id.btn_zhibo);
        Activity live = QuoteScreens.next(main);
        assertTrue(live instanceof NewsFlashLiveA);
        // The strip's cells are only expected after this toggle is clicked, and the wait below
        // polls until the gold name shows up.
        live.findViewById(R.id.ivPriceVisible).performClick();
        assertTrue(Host.waitFor(() -> cells(live, R.id.priceName).contains("现货黄金")));
        assertEquals(3, cells(live, R.id.priceName).size());
        // Snapshot of the last prices. The next wait passes once any cell's text differs from it.
        List<String> prices = cells(live, R.id.priceLast);
        assertTrue(Host.waitFor(() -> !cells(live, R.id.priceLast).equals(prices)));

        // The row is picked by its name text rather than by position, so cell order does not
        // matter.
        View gold = QuoteScreens.row(firstPage(live), R.id.priceName, "现货黄金");
        gold.performClick();
        Activity detail = QuoteScreens.next(live);
        assertTrue(detail instanceof PriceInfoDrawA);
        assertEquals("XAU", detail.getIntent().getStringExtra("code"));
    }
}
