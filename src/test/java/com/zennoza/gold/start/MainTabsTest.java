/*
 * Drives MainA with the main looper paused: a come4 extra picks the opening tab, an advert fetched
 * by AdvertRefresher feeds the drawer image, and back presses are counted for the exit. Each test
 * builds its own MainA from the shared application. The advert test must wait for the refresher's
 * callback before creating the activity, so the drawer has a stored advert to open.
 */
package com.zennoza.gold.start;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.widget.TabHost;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.advert.helper.AdvertRefresher;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m000.callback.VoidCallback;
import com.zennoza.gold.m000.ui.WebView_baseB;
import com.zennoza.gold.m100.ui.MainA;
import com.zennoza.gold.m121.ui.MainPriceListA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The main tab host, its come4 targets, the drawer advert and the double-back exit. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainTabsTest {

    /**
     * JUnit makes a fresh test object for each test method, so each test reads the application
     * through its own field.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Come4 "price" (the widget and alert links) opens MainA on the market tab. */
    @Test
    public void comeForPriceOpensTheMarketTab() {
        MainA main = (MainA) Host.start(new Intent(app, MainA.class).putExtra("come4", "price"));
        // Checks both the TabHost's selected tag and the activity the LocalActivityManager holds
        // for it, since a tab could be selected without the market list being the activity shown.
        assertEquals("tab2", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MainPriceListA);
    }

    /** The drawer's advert image opens the stored advert's page. */
    @Test
    public void drawerAdvertOpensItsPage() {
        // A one-slot array lets the anonymous callback set a flag that the lambda below can read;
        // plain captured locals must be effectively final.
        final boolean[] stored = new boolean[1];
        new AdvertRefresher(app, new VoidCallback() {
            public void onDone() {
                stored[0] = true;
            }
        });
        // MainA is built only after onDone, so the drawer image has a stored advert behind it.
        assertTrue(Host.waitFor(() -> stored[0]));
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        main.findViewById(R.id.ad_imageview).performClick();
        Intent page = Host.nextStarted(main);
        assertEquals(WebView_baseB.class.getName(), page.getComponent().getClassName());
        // The title and url extras come from the advert the refresher stored, not from MainA
        // itself.
        assertEquals("Gold week", page.getStringExtra("web_title"));
        assertEquals("https://app.example/promo/gold-week.html", page.getStringExtra("url"));
    }

    /** One back only warns; a second within two seconds leaves the app. */
    @Test
    public void backTwiceExitsAndOnceOnlyWarns() {
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exitapp_tips), ShadowToast.getTextOfLatestToast());
        // Called straight after the first back with the looper paused, so it falls inside the
        // two-second window.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // The second back also clears MyApplication's static isMianRunning flag.
        assertFalse(MyApplication.isMianRunning);
    }
}
