/*
 * Checks the home-screen widget end to end. A widget of AppWidgetCustomProvider is created on the
 * shadow AppWidgetManager, sync broadcasts fill and then draw it, WidgetService's factory yields
 * its rows, and a to_detail broadcast starts the detail screen for the first row's quote.
 */
package com.zennoza.gold.quotes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m122.ui.PriceInfoDrawA;
import com.zennoza.gold.m124.receiver.AppWidgetCustomProvider;
import com.zennoza.gold.m124.services.WidgetService;
import com.zennoza.gold.m152.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The home-screen widget fetches the watchlist's quotes from the stand-in, shows them, a row opens the detail. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuoteWidgetTest {

    @Test
    public void widgetShowsWatchlistQuotesAndOpensDetail() {
        QuoteScreens.main(); // the start seeds the watchlist
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // createWidget gives a new widget id using the provider's layout; getViewFor later returns
        // the view drawn for that id.
        int id = shadowOf(widgets).createWidget(AppWidgetCustomProvider.class, R.layout.m124app_widget_custom_provide);

        // the refresh button's broadcast fetches the quotes, the next one shows them
        app.sendBroadcast(new Intent("com.zennoza.gold.automaticWidgetSyncButtonClick"));
        // Polls the stored widget string rather than the view, since the fetched quotes are kept
        // in preferences first.
        assertTrue(Host.waitFor(() -> PreferenceUtil.getSpAppWidgetStr(app).contains("现货黄金")));
        app.sendBroadcast(new Intent("com.zennoza.gold.automaticWidgetSyncButtonClick"));
        Host.settle();
        View widget = shadowOf(widgets).getViewFor(id);
        // The update time shows two-digit month/day and hour:minute:second groups.
        assertTrue(QuoteScreens.text(widget, R.id.widget_update_time).matches("\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        Intent bind = new Intent(app, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // The factory comes straight from a set-up service, with the widget id in the intent; 8
        // rows are expected from the watchlist the start seeded.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetService.class).onGetViewFactory(bind);
        assertEquals(8, rows.getCount());
        // apply inflates the RemoteViews into a throwaway parent so their texts can be read.
        View first = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("现货黄金", QuoteScreens.text(first, R.id.price_name));
        assertTrue(QuoteScreens.text(first, R.id.price_last).matches("\\d+\\.\\d{2}"));

        // Position 0 names the first row, gold.
        app.sendBroadcast(new Intent("com.zennoza.gold.m121.widget.to_detail").putExtra("position", 0));
        Host.settle();
        // null is passed as the origin because no activity sent the broadcast.
        Intent detail = Host.nextStarted(null);
        assertEquals(PriceInfoDrawA.class.getName(), detail.getComponent().getClassName());
        // The intent carries the first row's code and exchange key, XAU and WGJS.
        assertEquals("XAU", detail.getStringExtra("code"));
        assertEquals("WGJS", detail.getStringExtra("ex"));
    }
}
