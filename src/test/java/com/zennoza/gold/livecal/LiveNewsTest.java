/*
 * Runs the live-news screens under Robolectric's paused looper and checks them end to end: opening
 * from the home tab, reading items aloud through the reading notification, pushed items arriving
 * while reading, stopping on a phone call, the close button or the playing icon, and paging the
 * A-share list. Most tests start MainA, then replay the service starts it requested through
 * ServiceController, so the services stay alive for the rest of the test. The services field holds
 * those controllers until stopServices destroys them. Helpers find the first column fragment, wait
 * for its adapter to fill, drive the play-button popup and read the reading notification's view.
 */
package com.zennoza.gold.livecal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.cloud.SpeechSynthesizer;
import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.livenews.fragment.NewsFlashLiveF;
import com.zennoza.gold.m100.ui.MainA;
import com.zennoza.gold.m111.ui.MainHomeA;
import com.zennoza.gold.m132.service.NewsFlashLiveS;
import com.zennoza.gold.m132.service.TtsPlayS;
import com.zennoza.gold.m132.ui.NewsFlashLiveA;
import com.zennoza.gold.m133.ui.NewsLiveAMarketA;
import com.zennoza.gold.m152.ui.AppSetting7x24NewsA;
import com.zennoza.gold.m152.ui.AppSettingA;
import com.zennoza.gold.m152.ui.AppSettingSoundsA;
import com.zennoza.gold.newsflash.adapter.LiveNewsAdapter;
import com.zennoza.gold.newslive.amarket.adapter.NewsLiveAMarketAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** 7x24 live news, its UDP and read-aloud services, A-share 24h live. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveNewsTest {

    /**
     * Each controller a test creates must be added here, because stopServices destroys only what
     * this list holds; startServices and the A-share test both add to it.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    @After
    public void stopServices() {
        for (ServiceController<?> s : services) {
            // destroy runs each service's onDestroy, so a service from one test cannot keep
            // reading or posting into the next.
            s.destroy();
        }
    }

    /** Home btn_zhibo opens the 7x24 list with kx.php items; "play all" turns the control into the playing icon. */
    @Test
    public void liveNewsOpensFromHomeAndOffersReadAloud() {
        // No services are started here, so only the screen's own playing state is checked; the
        // activity is launched from the intent that the home button produced.
        Activity live = Host.start(openFromHome(Host.start(MainA.class), R.id.btn_zhibo, NewsFlashLiveA.class));
        // Waiting for this title shows that the list feed has arrived and been bound.
        assertTrue(Host.waitFor(() -> Host.texts(live).contains("美联储官员：通胀仍有下降空间")));
        // readAloud taps the play button and then the list-reading choice in the popup it opens.
        readAloud(live, R.id.tts_play_history);
        View page = firstPage(live).getView();
        // While reading, the playing icon replaces the play button, so exactly one of the two is
        // visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_playing_gif).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_play_btn).getVisibility());
    }

    /** With "play latest" on, a UDP push of the stand-in lands on top of the list and is read aloud in the notification. */
    @Test
    public void udpPushReachesListAndIsReadAloud() {
        // The controller is kept so that the test can pause the activity, putting the screen in
        // the background as leaving it would.
        ActivityController<NewsFlashLiveA> live = liveFromHome();
        LiveNewsAdapter list = loadedList(live.get());
        // Ids are numeric and the list is newest first, so a larger id at position 0 later means a
        // new item arrived on top.
        long top = Long.parseLong(list.getNews(0).getNewsid());
        readAloud(live.get(), R.id.tts_play_udp);
        live.pause();
        // readingTitle gives "" until notification 1322017 is posted, so the wait keeps polling
        // instead of failing on a null notification.
        assertTrue(Host.waitFor(() -> readingTitle().contains("新快讯朗读中")));
        // the stand-in pushes a new item every 20 s
        Callable<Boolean> pushedAndRead = () -> Long.parseLong(list.getNews(0).getNewsid()) > top
                && readingTitle().endsWith(" " + list.getNews(0).getNewstitle());
        // Each waitFor has its own time limit; joining three with || retries up to three times and
        // stops at the first success, giving a push time to arrive.
        assertTrue(Host.waitFor(pushedAndRead) || Host.waitFor(pushedAndRead) || Host.waitFor(pushedAndRead));
        // The flag marks the top item as pushed, not as loaded with the list.
        assertTrue(list.getNews(0).isUdpFlag());
    }

    /** An incoming call stops reading aloud and removes the reading notification. */
    @Test
    public void incomingCallStopsReadingAloud() {
        ActivityController<NewsFlashLiveA> live = liveFromHome();
        LiveNewsAdapter list = loadedList(live.get());
        readAloud(live.get(), R.id.tts_play_history);
        live.pause();
        // Advancing the paused main looper 300 ms lets the reading service start on the first
        // item.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(list.getNews(0).isSpeaking());
        // The notification title ends with a space and the title of the item being read, so this
        // ties the notification to row 0.
        assertTrue(readingTitle().endsWith(" " + list.getNews(0).getNewstitle()));

        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow reports the ringing state to registered phone-state listeners; the number is
        // only what those listeners receive.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        Host.settle();
        // The reading notification must be gone, and the static synthesizer instance cleared, once
        // the call arrives.
        assertNull(notifications().getNotification(1322017));
        assertNull(SpeechSynthesizer.getSynthesizer());
    }

    /** Home btn_24h opens the A-share live list from stocknewsflash.php; tapping a row reads aloud from that row. */
    @Test
    public void aShareLiveOpensFromHomeAndReadsFromTappedRow() {
        Intent open = openFromHome(Host.start(MainA.class), R.id.btn_24h, NewsLiveAMarketA.class);
        // TtsPlayS is created without a start command before the screen opens, because this test
        // does not go through startServices; it is added so that stopServices destroys it.
        services.add(Robolectric.buildService(TtsPlayS.class).create());
        Activity market = Host.start(open);
        assertTrue(Host.waitFor(() -> Host.texts(market).contains("A股三大指数收涨，沪指涨0.8%")));
        RecyclerView rows = market.findViewById(R.id.recyclerview);
        NewsLiveAMarketAdapter adapter = (NewsLiveAMarketAdapter) rows.getAdapter();
        // Position 2 is the third row; its view holder is bound because the list has been laid
        // out.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // readRow returns the first row marked as read, so >= 2 also accepts reading that has
        // already moved past the tapped row.
        assertTrue(Host.waitFor(() -> readRow(adapter) >= 2));
        assertEquals(View.VISIBLE, market.findViewById(R.id.iv_playing_gif).getVisibility());
    }

    /** Paging through the footer ends at the oldest item, each item once, newest first. */
    @Test
    public void aSharePagingStopsAtTheEnd() {
        // Started directly, without MainA, because paging needs neither the home tab nor the
        // services.
        Activity market = Host.start(NewsLiveAMarketA.class);
        RecyclerView rows = market.findViewById(R.id.recyclerview);
        NewsLiveAMarketAdapter adapter = (NewsLiveAMarketAdapter) rows.getAdapter();
        // The last position is the footer row, so a count above 1 means at least one news row has
        // loaded.
        assertTrue(Host.waitFor(() -> adapter.getItemCount() > 1));
        // At most four footer taps, stopping early once the footer shows the all-loaded text.
        for (int i = 0; i < 4 && !"已全部加载完！".equals(footerText(rows)); i++) {
            int count = adapter.getItemCount();
            footer(rows).performClick();
            // count is captured fresh in each pass, so each wait ends on more rows or on the
            // all-loaded text.
            Host.waitFor(() -> adapter.getItemCount() > count || "已全部加载完！".equals(footerText(rows)));
        }
        assertEquals("已全部加载完！", footerText(rows));
        // Subtracting the footer row, at least eight items must have loaded over all pages.
        assertTrue(adapter.getItemCount() - 1 >= 8);
        // Ids must fall strictly from row to row: 1010, 1009, 1008 passes, while a repeated 1009,
        // 1009 or a rise fails, which covers both duplicates and order.
        for (int i = 1; i < adapter.getItemCount() - 1; i++) {
            assertTrue(Long.parseLong(adapter.getItem(i - 1).getId()) > Long.parseLong(adapter.getItem(i).getId()));
        }
    }

    /** After the reading notification's close button ends the reading, UDP pushes still reach the top of the list. */
    @Test
    public void pushesKeepComingAfterReadingIsClosed() {
        ActivityController<NewsFlashLiveA> live = liveFromHome();
        LiveNewsAdapter list = loadedList(live.get());
        readAloud(live.get(), R.id.tts_play_history);
        live.pause();
        Host.settle();
        // readingView inflates the notification's remote views, so the close button can be clicked
        // as it would be in the status bar.
        readingView().findViewById(R.id.tts_close).performClick();
        Host.settle();
        // The close button must remove notification 1322017 before the pushes are checked.
        assertNull(notifications().getNotification(1322017));
        long top = Long.parseLong(list.getNews(0).getNewsid());
        // the stand-in pushes a new item every 20 s
        Callable<Boolean> pushed = () -> Long.parseLong(list.getNews(0).getNewsid()) > top;
        // The same three-try wait as above; here only the arrival of the push is checked, since
        // reading has ended.
        assertTrue(Host.waitFor(pushed) || Host.waitFor(pushed) || Host.waitFor(pushed));
    }

    /** Reading to the end stops the playing icon and leaves no row marked, on the 7x24 and the A-share screen. */
    @Test
    public void readingToTheEndStopsThePlayingIcon() {
        Activity main = Host.start(MainA.class);
        // startServices must follow MainA, because it replays the service starts that MainA has
        // just requested.
        startServices();
        Activity live = Host.start(openFromHome(main, R.id.btn_zhibo, NewsFlashLiveA.class));
        LiveNewsAdapter list = loadedList(live);
        readAloud(live, R.id.tts_play_history);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(list.getNews(0).isSpeaking());
        // Sixty seconds of looper time are taken as enough for the reading to run through the
        // loaded list to its end.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        View page = firstPage(live).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_play_btn).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_playing_gif).getVisibility());
        // The loop stops before the last position, which is the footer row.
        for (int i = 0; i < list.getItemCount() - 1; i++) {
            assertFalse(list.getNews(i).isSpeaking());
        }

        // The same MainA is reused, so its home tab opens the A-share screen on top, and the
        // services started earlier are still running.
        Activity market = Host.start(openFromHome(main, R.id.btn_24h, NewsLiveAMarketA.class));
        assertTrue(Host.waitFor(() -> Host.texts(market).contains("A股三大指数收涨，沪指涨0.8%")));
        RecyclerView rows = market.findViewById(R.id.recyclerview);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // With only 300 ms passed, reading must still be on exactly the tapped row, which is
        // stricter than the >= 2 check in the earlier test.
        assertEquals(2, readRow((NewsLiveAMarketAdapter) rows.getAdapter()));
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, market.findViewById(R.id.iv_play_btn).getVisibility());
        // -1 from readRow means that no row is still marked once reading has finished.
        assertEquals(-1, readRow((NewsLiveAMarketAdapter) rows.getAdapter()));
    }

    /** The screen reopened from the reading notification shows the playing icon, and tapping it stops the reading. */
    @Test
    public void playingIconStopsReading() throws Exception {
        ActivityController<NewsFlashLiveA> live = liveFromHome();
        loadedList(live.get());
        readAloud(live.get(), R.id.tts_play_udp);
        live.pause();
        Host.settle();
        // Sending the content intent does what tapping the notification does: it records an
        // activity start for Host.nextStarted to pick up.
        notifications().getNotification(1322017).contentIntent.send();
        Host.settle();
        // The screen that the notification asked for is started, and its first column is taken.
        View page = firstPage(Host.start(Host.nextStarted(null))).getView();
        assertTrue(Host.waitFor(() -> page.findViewById(R.id.iv_playing_gif).getVisibility() == View.VISIBLE));
        page.findViewById(R.id.iv_playing_gif).performClick();
        Host.settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_play_btn).getVisibility());
        // Tapping the playing icon must restore the play button and clear the static synthesizer.
        assertNull(SpeechSynthesizer.getSynthesizer());
    }

    /** 设置 -> 7x24 新闻提醒: the voice row opens the picker; the chosen voice shows on return and reads next. */
    @Test
    public void voiceRowOpensThePicker() {
        Activity main = Host.start(MainA.class);
        startServices();
        Activity settings = Host.start(AppSettingA.class);
        settings.findViewById(R.id.tv7x24news).performClick();
        // Built as a controller from the intent the settings row produced, so that the test can
        // pause and resume it around the picker.
        ActivityController<?> news = Robolectric.buildActivity(AppSetting7x24NewsA.class, Host.nextStarted(settings)).setup();
        // The voice row shows the female label by default.
        assertEquals("女音", ((TextView) news.get().findViewById(R.id.tv_voice)).getText().toString());
        news.get().findViewById(R.id.ll_voice).performClick();
        news.pause();
        Activity picker = Host.start(Host.nextStarted(news.get()));
        assertEquals(AppSettingSoundsA.class, picker.getClass());
        picker.findViewById(R.id.rb_male_voice).performClick();
        picker.finish();
        // The label is read only after resume, so the screen must refresh it when it comes back to
        // the front.
        news.resume();
        assertEquals("男音", ((TextView) news.get().findViewById(R.id.tv_voice)).getText().toString());

        Activity live = Host.start(openFromHome(main, R.id.btn_zhibo, NewsFlashLiveA.class));
        loadedList(live);
        readAloud(live, R.id.tts_play_history);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The synthesizer's voice_name must equal the chosen voice constant, showing that the
        // choice reaches reading aloud.
        assertEquals(AppSettingSoundsA.VOICE_MALE, SpeechSynthesizer.getSynthesizer().getParameter("voice_name"));
    }

    // ---- the program's ways in

    /** MainA (which starts the live services through NewsLiveUtil), then the home tab's shortcut button. */
    private static Intent openFromHome(Activity main, int button, Class<?> target) {
        // MainA is an ActivityGroup; its current local activity is the home tab, cast to MainHomeA
        // below so that onClick can be called directly.
        Activity home = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
        View view = home.findViewById(button);
        // If the layout has no view with that id, a bare View carrying the id is passed, so the
        // handler for that id still runs.
        if (view == null) {
            view = new View(home);
            view.setId(button);
        }
        ((MainHomeA) home).onClick(view);
        // Drains every start request the home tab made, skipping the others, and returns the first
        // whose component is the target class.
        for (Intent next = Host.nextStarted(home); next != null; next = Host.nextStarted(home)) {
            if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("home did not open " + target.getSimpleName());
    }

    /** MainA with its live services running, then home's 7x24 button opens NewsFlashLiveA, kept under the test's control. */
    private ActivityController<NewsFlashLiveA> liveFromHome() {
        Activity main = Host.start(MainA.class);
        startServices();
        // setup drives the activity through create, start and resume on the home button's intent.
        return Robolectric.buildActivity(NewsFlashLiveA.class, openFromHome(main, R.id.btn_zhibo, NewsFlashLiveA.class)).setup();
    }

    /** The services that NewsLiveUtil started from MainA, run as the platform would. */
    private void startServices() {
        // Reads the application's pending service starts in order until none are left, so each
        // request is taken once.
        for (Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); s != null;
             s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (s.getComponent().getClassName().equals(NewsFlashLiveS.class.getName())) {
                // startCommand(0, 1) delivers flags 0 and start id 1, as a first start would.
                services.add(Robolectric.buildService(NewsFlashLiveS.class, s).create().startCommand(0, 1));
            } else if (s.getComponent().getClassName().equals(TtsPlayS.class.getName())) {
                services.add(Robolectric.buildService(TtsPlayS.class, s).create().startCommand(0, 1));
            }
        }
        // Exactly two controllers, one for each service class, are expected; a repeated or missing
        // request fails here.
        assertEquals(2, services.size());
        Host.settle();
    }

    private static Fragment firstPage(Activity live) {
        // fragment_container holds a fragment whose child manager has one NewsFlashLiveF per
        // column; sliding_position 0 marks the first column.
        Fragment flash = ((FragmentActivity) live).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment f : flash.getChildFragmentManager().getFragments()) {
            if (f instanceof NewsFlashLiveF && f.getArguments().getInt("sliding_position") == 0) {
                return f;
            }
        }
        throw new AssertionError("no first column");
    }

    private static LiveNewsAdapter loadedList(Activity live) {
        RecyclerView rows = firstPage(live).getView().findViewById(R.id.recyclerview);
        // More than two items, the footer included, counts as loaded.
        assertTrue(Host.waitFor(() -> rows.getAdapter().getItemCount() > 2));
        return (LiveNewsAdapter) rows.getAdapter();
    }

    /** The play button's menu: tts_play_udp reads new items as they come, tts_play_history reads the list. */
    private static void readAloud(Activity live, int choice) {
        firstPage(live).getView().findViewById(R.id.iv_play_btn).performClick();
        // The popup opened by the play button is the latest popup the application has shown; the
        // choice is clicked inside its content.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(choice).performClick();
    }

    /** The text of the reading notification (TtsPlayS, id 1322017), or "". */
    private static String readingTitle() {
        if (notifications().getNotification(1322017) == null) {
            return "";
        }
        return ((TextView) readingView().findViewById(R.id.tts_title)).getText().toString();
    }

    /** The reading notification's view, as the status bar shows it. */
    private static View readingView() {
        Notification n = notifications().getNotification(1322017);
        // apply inflates the remote views into a real view tree, with a new FrameLayout as parent,
        // so views can be found and clicked.
        return n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static int readRow(NewsLiveAMarketAdapter adapter) {
        // The last position is the footer and is skipped, so -1 means no news row is marked as
        // read.
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            if (adapter.getItem(i).getRead()) {
                return i;
            }
        }
        return -1;
    }

    private static String footerText(RecyclerView rows) {
        return ((TextView) footer(rows).findViewById(R.id.newsmore)).getText().toString();
    }

    private static View footer(RecyclerView rows) {
        // scrollToPosition only takes effect at the next layout, and
        // findViewHolderForAdapterPosition only finds laid-out holders, hence the layout pass both
        // before and after the scroll.
        Host.layout(rows.getRootView());
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Host.layout(rows.getRootView());
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1);
        return holder.itemView;
    }
}
