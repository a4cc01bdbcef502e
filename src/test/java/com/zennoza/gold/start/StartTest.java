/*
 * Checks the app from process start to MainA with a paused main looper: LogoA starts StartAdvertA,
 * which starts MainA with five tabs on tab1. The application's own setup is checked through the
 * greenDAO session, the push tags and the appIsBackround flag, which activity pause and resume
 * drive. The launch advert needs AdvertRefresher and then AdvertImagePrefetcher to finish before
 * StartAdvertA can show the saved image. It also needs storage reported as mounted with free
 * space. With nothing stored, the screen moves straight on to MainA.
 */
package com.zennoza.gold.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TabHost;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;
import com.zennoza.gold.advert.helper.AdvertImagePrefetcher;
import com.zennoza.gold.advert.helper.AdvertRefresher;
import com.zennoza.gold.advert.helper.AdvertVariant;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m000.callback.VoidCallback;
import com.zennoza.gold.m000.ui.WebView_baseB;
import com.zennoza.gold.m001.ui.StartAdvertA;
import com.zennoza.gold.m100.ui.LogoA;
import com.zennoza.gold.m100.ui.MainA;
import com.zennoza.gold.m111.ui.MainHomeA;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The app process, the launch chain and the launch advert with its web page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** From the launcher, LogoA goes on to StartAdvertA and that to MainA with its five tabs. */
    @Test
    public void launcherReachesMainAWithItsFiveTabs() {
        // The launch intent resolves to the activity the manifest declares for the launcher, so
        // this checks that LogoA is that activity.
        Activity logo = Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(logo instanceof LogoA);
        Intent next = Host.nextStarted(logo);
        assertEquals(StartAdvertA.class.getName(), next.getComponent().getClassName());
        Activity advert = Host.start(next);
        // The advert screen's next started intent is started directly and must turn out to be
        // MainA.
        Activity main = Host.start(Host.nextStarted(advert));
        assertTrue(main instanceof MainA);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertEquals("tab1", tabs.getCurrentTabTag());
        assertTrue(((MainA) main).getLocalActivityManager().getCurrentActivity() instanceof MainHomeA);
    }

    /** The greenDAO session on "UerDB", the push tags of the enabled categories, the background flag. */
    @Test
    public void appOpensItsDatabaseRegistersPushAndTracksTheBackground() {
        assertNotNull(MyApplication.getInstances().getDaoSession());
        assertTrue(app.getDatabasePath("UerDB").exists());
        // The push tags are set by posted work, so the looper is run before they are read.
        ShadowLooper.idleMainLooper();
        // Comparing as a HashSet makes the check independent of the order in which the tags were
        // added.
        assertEquals(new HashSet<>(Arrays.asList("news", "calendar", "hq", "analyst")), PushAgent.getInstance(app).getTagManager().getTags());

        ActivityController<LogoA> logo = Robolectric.buildActivity(LogoA.class).setup();
        logo.pause();
        // After pause the flag is still false at 1000 ms and true by 1300 ms, so the background
        // mark runs on a delay that falls between the two.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(MyApplication.appIsBackround);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(MyApplication.appIsBackround);
        // Resuming clears the flag at once, without advancing the looper.
        logo.resume();
        assertFalse(MyApplication.appIsBackround);
    }

    /** The launch advert fetched and stored by AdvertRefresher is shown by StartAdvertA; a tap opens its page. */
    @Test
    public void launchAdvertIsShownAndATapOpensItsPage() {
        // done[0] is set once the advert data is stored and done[1] once its launch image is
        // fetched. Only done[1] is waited on, because it is set inside the first callback.
        final boolean[] done = new boolean[2];
        new AdvertRefresher(app, new VoidCallback() {
            public void onDone() {
                done[0] = true;
                // The prefetch starts only after the refresher has stored the advert, and uses the
                // key AdvertVariant gives for the launch advert.
                new AdvertImagePrefetcher(app, AdvertVariant.getLaunchAdKey(app), new VoidCallback() {
                    public void onDone() {
                        done[1] = true;
                    }
                });
            }
        });
        assertTrue(Host.waitFor(() -> done[1]));
        // Confirms that the image was saved under image/ in the files directory before the screen
        // is built.
        assertTrue(new File(app.getFilesDir(), "image/ADVERT_LAUNCH_720_1280v2.png").exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // with storage and free space the saved copy is shown
        // Reports 100000 blocks with 50000 free and 50000 available for the data directory, so a
        // free-space check sees room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        StartAdvertA advert = Robolectric.buildActivity(StartAdvertA.class).setup().get();
        ImageView image = advert.findViewById(R.id.logoImageView);
        assertNotNull(image.getDrawable());
        image.performClick();
        Intent page = Host.nextStarted(advert); // the latest first: the page over MainA
        assertEquals(WebView_baseB.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/promo/gold-week.html", page.getStringExtra("url"));
        // One tap started two intents: the web page, taken first, and MainA beneath it.
        assertEquals(MainA.class.getName(), Host.nextStarted(advert).getComponent().getClassName());
        Activity web = Host.start(page);
        assertTrue(Host.texts(web).contains("Gold week"));
    }

    /** With no advert stored, StartAdvertA goes straight on to MainA. */
    @Test
    public void withoutAStoredAdvertTheLaunchScreenGoesStraightToMainA() {
        StartAdvertA advert = Robolectric.buildActivity(StartAdvertA.class).setup().get();
        // Running the looper lets the screen's posted step run; with no stored advert it finishes
        // and starts MainA.
        ShadowLooper.idleMainLooper();
        assertTrue(advert.isFinishing());
        assertEquals(MainA.class.getName(), Host.nextStarted(advert).getComponent().getClassName());
    }
}
