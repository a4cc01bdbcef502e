package com.zennoza.gold.older;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import com.github.mikephil.charting.charts.CombinedChart;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.MainA;
import com.zennoza.gold.a1001.ui.LogoA;
import com.zennoza.gold.a1003.ui.A1003ListA;
import com.zennoza.gold.a1005.ui.Tab_Home2015A;
import com.zennoza.gold.a1006.ui.MessageBoxA;
import com.zennoza.gold.a1007.ui.A1007Analyst_QA_A;
import com.zennoza.gold.b1000tab.ui.Tab01SrollNewsCalendar;
import com.zennoza.gold.b1000tab.ui.Tab02PriceListA;
import com.zennoza.gold.b1000tab.ui.Tab03SubscribeA;
import com.zennoza.gold.b1000tab.ui.Tab04TopicA;
import com.zennoza.gold.b1000tab.ui.Tab05MyslefA;
import com.zennoza.gold.b1000tab.ui.TabHost12345A;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m1010.ui.M1010_NewsA;
import com.zennoza.gold.m121.ui.MainPriceListA;
import com.zennoza.gold.m141.ui.MainCalendarEventA;
import com.zennoza.gold.mxxxx.ui.MXXXXListA;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1005myslef.ui.B1005MyPartTopic_A;
import com.zennoza.gold.b1005myslef.ui.B1005MyPrice4Edit_A;
import com.zennoza.gold.b1005myslef.ui.B1005UserLoginA;
import com.zennoza.gold.mxxxx.ui.MXXXXLoginA;
import com.zennoza.gold.mxxxx.ui.MXXXXUserA;
import com.zennoza.gold.mxxxx.util.DeviceUtils;

import com.zennoza.gold.a1024.ui.A1024MarketNewspaperFA;
import com.zennoza.gold.b1002price.fragment.PriceInfoNewsF;
import com.zennoza.gold.b1002price.ui.EditDragA;
import com.zennoza.gold.b1002price.ui.PriceFA;
import com.zennoza.gold.b1002price.ui.PriceInfoA;
import com.zennoza.gold.b1002price.ui.PriceInfoComment;
import com.zennoza.gold.b1002price.ui.PriceInfoNewsInfoA;
import com.zennoza.gold.b1002price.ui.PriceInfoHotInfoA;
import com.zennoza.gold.b1002price.ui.PriceListAllA;
import com.zennoza.gold.b1002price.ui.SearchStockA;
import com.zennoza.gold.b1001scroll.ui.NewsDetailA;
import com.zennoza.gold.b1004topic.ui.B1004TopicInfoA;
import com.zennoza.gold.b1004topic.ui.B1004TopicInfoCommentA;
import com.zennoza.gold.b1004topic.ui.B1004TopicListA;
import com.zennoza.gold.b1005myslef.ui.B1005OurContact;
import com.zennoza.gold.b1005myslef.ui.B1005OurSettingA;
import com.zennoza.gold.b1005myslef.ui.FunctionIntroFA;
import com.zennoza.gold.exchange.ui.ExchangeA;
import com.zennoza.gold.exchange.ui.ExchangeDetail;
import com.zennoza.gold.m1005.ui.FreshNewsFA;
import com.zennoza.gold.m1010.data.NewsModel;
import com.zennoza.gold.m1010.ui.NewsDetailViewA;
import com.zennoza.gold.m1010.ui.NewsDetailViewFA;
import com.zennoza.gold.m1010.ui.RssDetailA;
import com.zennoza.gold.m1010.ui.RssOrderCenterA;
import com.zennoza.gold.m1010.ui.RssOrderedListA;
import com.zennoza.gold.m1010.ui.ShouCangA;
import com.zennoza.gold.m152.util.PreferenceUtil;

import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.robolectric.Shadows.shadowOf;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import com.zennoza.gold.b1002price.ui.PriceFALand;
import com.zennoza.gold.m1010.ui.PushNewsDetailFA;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import com.zennoza.gold.m2001.data.M2001Bean;
import com.zennoza.gold.m2001.ui.M2001KGameA;
import com.zennoza.gold.m2001.ui.M2001KGameTop10;
import com.zennoza.gold.m2001.ui.M2001PersonalCenter;
import com.zennoza.gold.m2002.data.USDComment;
import com.zennoza.gold.m2002.ui.M2002CommentHistory;
import com.zennoza.gold.m2002.ui.M2002LogoView;
import com.zennoza.gold.m2002.ui.M2002MainActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.List;
import android.os.AsyncTask;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import com.zennoza.gold.b1002price.data.KData;
import com.zennoza.gold.b1002price.view.TextureView_kline;
import com.zennoza.gold.b1005myslef.ui.B1005OurAboutA;

/** Older versions: their tab hosts start as the manifest declares them, each tab shows its layout, and the screens their tabs open show and take taps. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderScreensTest {

    /** Shows each tab of the host in turn; the tab's activity is the expected one and a view of its layout is shown. */
    private static void visitTabs(TabActivity host, Class<?>[] tabs, int[] views) {
        for (int i = 0; i < tabs.length; i++) {
            Activity tab = tab(host, i);
            assertEquals(tabs[i], tab.getClass());
            View view = tab.findViewById(views[i]);
            assertNotNull(tabs[i].getSimpleName(), view);
            assertTrue(tabs[i].getSimpleName(), view.isShown());
        }
    }

    private static Activity tab(TabActivity host, int index) {
        host.getTabHost().setCurrentTab(index);
        Host.settle();
        return host.getLocalActivityManager().getCurrentActivity();
    }

    /** Version B's tab host, started by its launcher. */
    private static TabActivity versionB() {
        Activity logo = Host.start(LogoA.class);
        Intent next = Host.nextStarted(logo);
        assertEquals(TabHost12345A.class.getName(), next.getComponent().getClassName());
        return (TabActivity) Host.start(next);
    }

    /** Starts the activity that the program asked for last; it must be of TYPE. */
    private static Activity opened(Activity from, Class<? extends Activity> type) {
        Intent next = Host.nextStarted(from);
        assertNotNull("nothing started from " + from, next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Host.start(next);
    }

    /** Version B: its launcher LogoA opens TabHost12345A, whose five tabs show their layouts. */
    @Test
    public void versionBLogoOpensTabHostAndItsTabs() {
        visitTabs(versionB(),
                new Class<?>[]{Tab01SrollNewsCalendar.class, Tab02PriceListA.class, Tab03SubscribeA.class, Tab04TopicA.class, Tab05MyslefA.class},
                new int[]{R.id.view_pager, R.id.price_slide_btnsecond, R.id.b1003_scrollview, R.id.swipeRefreshLayout, R.id.b05myloginhint});
    }

    /** Version A: MainA's tabs, from the home Tab_Home2015A on, show their layouts. */
    @Test
    public void versionAMainShowsHomeAndItsTabs() {
        TabActivity host = (TabActivity) Host.start(MainA.class);
        visitTabs(host,
                new Class<?>[]{Tab_Home2015A.class, MainPriceListA.class, M1010_NewsA.class, MainCalendarEventA.class, MXXXXListA.class},
                new int[]{R.id.indexList, R.id.title, R.id.tv_magzine_no, R.id.viewpager, R.id.textView_name});
    }

    /** B's 行情 tab: a price row (its listener, with the quote the stand-in serves) opens PriceFA, which shows the quote; 日K and 分时 switch its chart. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void versionBPriceRowOpensPriceScreen() throws Exception {
        TabActivity host = versionB();
        Tab02PriceListA prices = (Tab02PriceListA) tab(host, 1);
        prices.onpriceitemListsSelected("hq", "XAU", "现货黄金", "1", "1", "2", "2034.93", "2036.14", "2040.58",
                "2021.29", "2031.50", "3.43", "0.17", "1797488206", "06:00", "18:00", "06:00", "1440");
        Activity price = opened(host, PriceFA.class);
        assertTrue(((TextView) price.findViewById(R.id.stock_price_nowvalue)).getText().toString().matches("\\d+\\.\\d\\d"));
        Host.tap(price, "日K");
        Host.tap(price, "分时");
        Host.screenshot(price, "older-b-price");
    }

    /** PriceFA's minute K-line (分钟 -> 15分钟) takes the stand-in's quote pushes; a push inside the last bar replaces that candle and adds none. */
    @Test
    public void versionBMinuteKLineTakesPushes() {
        TabActivity host = versionB();
        ((Tab02PriceListA) tab(host, 1)).onpriceitemListsSelected("hq", "XAU", "现货黄金", "WGJS", "WGJS", "2", "2034.93", "2036.14", "2040.58",
                "2021.29", "2031.50", "3.43", "0.17", "1797488206", "06:00", "18:00", "06:00", "1440");
        Activity price = opened(host, PriceFA.class);
        price.findViewById(R.id.tv_minute).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rb_min5).performClick();
        Host.settle();
        CombinedChart chart = price.findViewById(R.id.a0000k_chart_master);
        int bars = chart.getData().getXValCount();
        Object last = chart.getCandleData().getDataSetByIndex(0).getEntryForIndex(bars - 1);
        assertTrue(Host.waitFor(() -> chart.getCandleData().getDataSetByIndex(0).getEntryForIndex(bars - 1) != last));
        assertEquals(bars, chart.getCandleData().getDataSetByIndex(0).getEntryCount());
    }

    /** B's 行情 tab: 全部 opens PriceListAllA, whose drawer of sectors opens and picks a sector. */
    @Test
    public void versionBAllPricesOpens() {
        TabActivity host = versionB();
        Activity prices = tab(host, 1);
        Host.tap(prices, "全部");
        Activity all = opened(host, PriceListAllA.class);
        all.findViewById(R.id.pricelist_know_more).performClick();
        Host.settle();
        all.findViewById(R.id.pricelist_ny).performClick();
        Host.settle();
        assertNotNull(((FragmentActivity) all).getSupportFragmentManager().findFragmentById(R.id.slider_menu_layout));
    }

    /** B's 行情: 编辑 on the fourth tab, whose list is empty; 完成 saves the empty order and closes the screen. */
    @Test
    public void versionBEmptyQuoteTabEditSaves() {
        RuntimeEnvironment.getApplication().getSharedPreferences("sort_sp_flag", Context.MODE_MULTI_PROCESS).edit().putInt("sort_position", 3).commit();
        Activity edit = Host.start(EditDragA.class);
        edit.findViewById(R.id.edit_submit).performClick();
        assertTrue(edit.isFinishing());
    }

    /** B's 话题 tab: 今日热门 opens B1004TopicListA with its list. */
    @Test
    public void versionBHotTopicsOpen() {
        TabActivity host = versionB();
        Activity topics = tab(host, 3);
        Host.tap(topics, "今日热门");
        Activity list = opened(host, B1004TopicListA.class);
        assertEquals("今日热门", ((TextView) list.findViewById(R.id.action_bar_toolbar_title)).getText().toString());
        assertNotNull(((FragmentActivity) list).getSupportFragmentManager().findFragmentById(R.id.bottom_fragment_container));
    }

    /** B's stock quote screen PriceInfoA, with the intent its stock rows build: 日K and the minute menu take taps. */
    @Test
    public void versionBStockScreenTakesChartTaps() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceInfoA.class);
        intent.putExtra("price_stock", "stock");
        intent.putExtra("topicType", "600000");
        intent.putExtra("price_stock_name", "浦发银行");
        Activity stock = Host.start(intent);
        Host.tap(stock, "日K");
        Host.tap(stock, "周K");
        Host.tap(stock, "分时");
        assertEquals("浦发银行", ((TextView) stock.findViewById(R.id.lt_title)).getText().toString());
    }

    /** B's comment screen, with the intent PriceInfoA's 发表评论 builds: a comment sent while the device is offline is not sent, and the screen stays with its text. */
    @Test
    public void versionBStockCommentOfflineKeepsText() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as after a finger's taps
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceInfoComment.class);
        intent.putExtra("comment_symbol", "600000");
        intent.putExtra("title_name", "发表讨论");
        intent.putExtra("type_fragment", "2");
        Activity comment = Host.start(intent);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((EditText) comment.findViewById(R.id.comment_news_et)).setText("浦发还能拿吗");
        fingerTap(comment, "发送");
        Host.settle();
        assertFalse(comment.isFinishing());
        assertEquals("浦发还能拿吗", ((EditText) comment.findViewById(R.id.comment_news_et)).getText().toString());
    }

    /** Version A's home Tab_Home2015A, its shortcut rows laid out. */
    private static Activity versionAHome(TabActivity host) {
        Activity home = tab(host, 0);
        Host.layout(host.getWindow().getDecorView());
        return home;
    }

    /** A's home: the banner opens NewsDetailViewA, which shows the article; its text size bar takes a tap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void versionABannerOpensArticleWithTextSizes() throws Exception {
        TabActivity host = (TabActivity) Host.start(MainA.class);
        Activity home = versionAHome(host);
        ViewPager banner = home.findViewById(R.id.a1005_list_imgnews_vp);
        assertTrue(Host.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0));
        Host.layout(host.getWindow().getDecorView());
        banner.getChildAt(0).performClick();
        Activity article = opened(host, NewsDetailViewA.class);
        Host.screenshot(article, "older-a-article");
        WebView page = (WebView) ((ViewGroup) article.findViewById(R.id.container)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains(((NewsModel) article.getIntent().getSerializableExtra("news_model")).getNews_id()));
        shadowOf(article).clickMenuItem(R.id.action_more_font);
        Host.settle();
        Host.tap(article, "大");
        assertEquals(3, PreferenceUtil.getWebViewTextSize(article));
    }

    /** A's 资讯 tab: a news row opens NewsDetailViewFA, whose text size bar takes a tap. */
    @Test
    public void versionANewsRowOpensArticlePager() {
        TabActivity host = (TabActivity) Host.start(MainA.class);
        Activity news = tab(host, 2);
        Host.layout(host.getWindow().getDecorView());
        ListView list = news.findViewById(R.id.news_list);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
        Host.layout(host.getWindow().getDecorView());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity article = opened(host, NewsDetailViewFA.class);
        article.findViewById(R.id.rl_top).performClick();
        Host.settle();
        Host.tap(article, "最小");
        assertEquals(0, PreferenceUtil.getWebViewTextSize(article));
    }

    /** A's home shortcuts: 直播, 股市快报, 交易所 and 问答 open their screens; A's 我的 tab opens 我的收藏. */
    @Test
    public void versionAHomeShortcutsAndFavouritesOpen() {
        TabActivity host = (TabActivity) Host.start(MainA.class);
        Activity home = versionAHome(host);
        Host.tap(home, "直播");
        assertNotNull(((FragmentActivity) opened(host, FreshNewsFA.class)).getSupportFragmentManager().findFragmentById(R.id.frame_live));
        Host.tap(home, "股市快报");
        opened(host, A1024MarketNewspaperFA.class);
        Host.tap(home, "交易所");
        opened(host, ExchangeA.class);
        Host.tap(home, "问答");
        assertNotNull(((FragmentActivity) opened(host, A1007Analyst_QA_A.class)).getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        Activity me = tab(host, 4);
        Host.tap(me, "我的收藏");
        Activity favourites = opened(host, ShouCangA.class);
        Host.tap(favourites, "报刊杂志");
        assertNotNull(((FragmentActivity) favourites).getSupportFragmentManager().findFragmentById(R.id.content_container));
    }

    /** Waits until the activity's window shows the text. */
    private static void shows(Activity activity, String text) {
        assertTrue(text + " in " + Host.texts(activity), Host.waitFor(() -> Host.texts(activity).contains(text)));
    }

    /** A's 报刊 lists the default magazine with its articles; a magazine ordered in the order centre is listed on return. */
    @Test
    public void versionAMagazinesListedBeforeAndAfterOrdering() {
        TabActivity host = (TabActivity) Host.start(MainA.class);
        Host.tap(versionAHome(host), "报刊");
        Intent open = Host.nextStarted(host);
        assertEquals(RssOrderedListA.class.getName(), open.getComponent().getClassName());
        ActivityController<RssOrderedListA> magazines = Robolectric.buildActivity(RssOrderedListA.class, open).setup();
        shows(magazines.get(), "本周金价回顾：避险买盘回归");
        magazines.get().findViewById(R.id.refresh_submit).performClick();
        magazines.pause();
        Activity center = opened(magazines.get(), RssOrderCenterA.class);
        ListView orders = center.findViewById(R.id.newslistview);
        assertTrue(Host.waitFor(() -> orders.getCount() == 2));
        Host.layout(center.getWindow().getDecorView());
        orders.getChildAt(1).findViewById(R.id.btn_order).performClick(); // 外汇观察
        magazines.resume();
        shows(magazines.get(), "外汇观察");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The older versions' lists show the stand-in's items: B's scroll news, topics, search, stock screen (quote, 资讯 and its article, 看法 and its note) and PriceFA from the search; A's 直播 and 交易所 with an exchange's detail. */
    @Test
    public void olderListsShowServedItems() {
        TabActivity b = versionB();
        Host.tap(tab(b, 0), "滚动");
        shows(tab(b, 0), "美联储官员：通胀仍有下降空间");
        shows(tab(b, 3), "金价能否守住2000美元？"); // a row of its list
        Activity topics = hotTopics(b, "A股成交额重回万亿");
        Activity search = search("浦发", "浦发银行");
        Host.tap(search, "浦发银行");
        Activity stock = opened(search, PriceInfoA.class);
        assertTrue(Host.waitFor(() -> text(stock.getWindow().getDecorView(), R.id.openvalue).matches("\\d+\\.\\d\\d")));
        shows(stock, "沪指早盘低开0.3%，创业板指跌0.5%");
        Host.tap(stock, "沪指早盘低开0.3%，创业板指跌0.5%");
        shows(opened(stock, PriceInfoNewsInfoA.class), "沪指早盘低开0.3%，创业板指跌0.5%");
        Host.tap(stock, "看法");
        shows(stock, "赵明");
        Host.tap(stock, "黄金中长线观点 央行购金与降息预期支撑金价，中长线看多。...");
        shows(opened(stock, PriceInfoHotInfoA.class), "黄金中长线观点央行购金与降息预期支撑金价，中长线看多。");
        ((EditText) search.findViewById(R.id.search_fragment_msg)).setText("XAU");
        shows(search, "现货黄金");
        Host.tap(search, "现货黄金");
        shows(opened(search, PriceFA.class), "欧洲央行维持利率不变"); // the 10th of news.txt's first page

        TabActivity a = (TabActivity) Host.start(MainA.class);
        Host.tap(versionAHome(a), "直播");
        shows(opened(a, FreshNewsFA.class), "美联储官员：通胀仍有下降空间"); // always among the newest three live items
        Host.tap(versionAHome(a), "交易所");
        Activity exchanges = opened(a, ExchangeA.class);
        shows(exchanges, "上海黄金");
        Host.tap(exchanges, "上海黄金");
        shows(opened(exchanges, ExchangeDetail.class), "上海黄金"); // its name, as info.php answers it
    }

    /** PriceInfoA, opened from B's search, has its K-line ask the stand-in for day, week and month at 日K, 周K and 月K. */
    @Test
    public void versionBStockKLineAsksDayWeekMonth() {
        Activity stock = searched("浦发", "浦发银行", PriceInfoA.class);
        String[] periods = {"日K", "day", "周K", "week", "月K", "month"};
        for (int i = 0; i < periods.length; i += 2) {
            Host.tap(stock, periods[i]);
            Fragment chart = ((FragmentActivity) stock).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertEquals(periods[i + 1], ReflectionHelpers.getField(chart, "period"));
        }
    }

    /** B's K-line view with CCI picked: bars whose typical price rises by 1 each have CCI(14) = (TP - SMA) / (0.015 * mean deviation) = 6.5 / (0.015 * 3.5) from bar 13 on. */
    @Test
    public void versionBKLineCciOfRisingBars() {
        List<KData> bars = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            KData bar = new KData();
            bar.setK_open("" + (2000 + i));
            bar.setK_high("" + (2000 + i));
            bar.setK_low("" + (2000 + i));
            bar.setK_close("" + (2000 + i));
            bars.add(bar);
        }
        TextureView_kline kline = new TextureView_kline(RuntimeEnvironment.getApplication(), null, "2");
        kline.updateData(bars, 20);
        kline.setIndex("CCI");
        float[][] cci = ReflectionHelpers.getField(kline, "cciData");
        assertEquals(6.5 / (0.015 * 3.5), cci[0][13], 0.01);
        assertEquals(6.5 / (0.015 * 3.5), cci[0][19], 0.01);
    }

    /** COUNT bars whose closes go round BASE (BASE to BASE + 4), each bar 1 above and below its close. */
    private static List<KData> barsAround(int base, int count) {
        List<KData> bars = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            KData bar = new KData();
            bar.setK_open("" + (base + i % 5));
            bar.setK_high("" + (base + i % 5 + 1));
            bar.setK_low("" + (base + i % 5 - 1));
            bar.setK_close("" + (base + i % 5));
            bars.add(bar);
        }
        return bars;
    }

    /** B's K-line view with BOLL picked on bars around 2000 takes new bars around 1000: its price range is theirs, when they come and after a drag or zoom. */
    @Test
    public void versionBKLineBollTakesNewBars() {
        TextureView_kline kline = new TextureView_kline(RuntimeEnvironment.getApplication(), null, "2");
        kline.updateData(barsAround(2000, 60), 40);
        kline.setIndex("BOLL");
        kline.updateData(barsAround(1000, 80), 40);
        assertEquals(1005, (float) ReflectionHelpers.getField(kline, "maxPrice"), 5);
        kline.updateData(40);
        assertEquals(1005, (float) ReflectionHelpers.getField(kline, "maxPrice"), 5);
    }

    /** 分享 opens the app's share board, whose 更多 shares the article's title and link. */
    private static void sharesArticle(Activity article, String title, String id) {
        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(article).clickMenuItem(R.id.action_share);
        assertEquals("share board", shown + 1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_more).performClick();
        String text = ((Intent) Host.nextStarted(article).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(title + " http") && text.contains("nid=" + id));
    }

    /** A's article screens share their article: a 报刊 article (NewsDetailViewA), a 资讯 row's (NewsDetailViewFA) and, with the same row's intent, PushNewsDetailFA. */
    @Test
    public void versionAArticlesShare() {
        TabActivity host = (TabActivity) Host.start(MainA.class);
        Host.tap(versionAHome(host), "报刊");
        Activity magazines = opened(host, RssOrderedListA.class);
        shows(magazines, "本周金价回顾：避险买盘回归");
        Host.tap(magazines, "本周金价回顾：避险买盘回归");
        sharesArticle(opened(magazines, NewsDetailViewA.class), "本周金价回顾：避险买盘回归", "5003");
        ListView list = tab(host, 2).findViewById(R.id.news_list);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
        Host.layout(host.getWindow().getDecorView());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent row = Host.nextStarted(host);
        String title = row.getStringArrayListExtra("newsData_titles").get(0), id = row.getStringArrayListExtra("newsData_ids").get(0);
        sharesArticle(Host.start(row), title, id);
        sharesArticle(Host.start(new Intent(row).setClass(host, PushNewsDetailFA.class)), title, id);
    }

    /** A's 报刊 list takes the screen above 订阅中心 and shows a magazine's articles one under another; PriceFALand's 分钟 reads teal on its dark bar from the start. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void olderLayoutsShowTheirItems() throws Exception {
        TabActivity a = (TabActivity) Host.start(MainA.class);
        Host.tap(versionAHome(a), "报刊");
        Activity magazines = opened(a, RssOrderedListA.class);
        shows(magazines, "本周金价回顾：避险买盘回归");
        Host.screenshot(magazines, "older-a-magazines");
        ListView list = magazines.findViewById(R.id.rss_list);
        assertTrue("list height " + list.getHeight(), list.getHeight() > 400);
        ViewGroup articles = list.getChildAt(0).findViewById(R.id.news_ll);
        assertEquals(3, articles.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue("article " + i + " on screen", articles.getChildAt(i).getGlobalVisibleRect(new Rect()));
        }
        TabActivity b = versionB();
        ((Tab02PriceListA) tab(b, 1)).onpriceitemListsSelected("hq", "XAU", "现货黄金", "1", "1", "2", "2034.93", "2036.14", "2040.58",
                "2021.29", "2031.50", "3.43", "0.17", "1797488206", "06:00", "18:00", "06:00", "1440");
        View chart = opened(b, PriceFA.class).findViewById(R.id.fragment_container);
        chart.performClick();
        chart.performClick();
        Activity land = opened(b, PriceFALand.class);
        Host.screenshot(land, "older-b-land");
        assertEquals(land.getResources().getColor(R.color.color_btn_title_text), ((TextView) land.findViewById(R.id.tv_kline_min)).getCurrentTextColor());
    }

    /** B's search (行情's search box) with KEY typed, once the result ROW shows. */
    private static Activity search(String key, String row) {
        TabActivity b = versionB();
        tab(b, 1).findViewById(R.id.llprice_search_ll).performClick();
        Activity search = opened(b, SearchStockA.class);
        ((EditText) search.findViewById(R.id.search_fragment_msg)).setText(key);
        shows(search, row);
        return search;
    }

    /** B's search: types KEY, taps the result ROW and returns the screen it opens. */
    private static Activity searched(String key, String row, Class<? extends Activity> type) {
        Activity search = search(key, row);
        Host.tap(search, row);
        return opened(search, type);
    }

    /** B's 话题 -> 今日热门: the topic list, once the topic of TITLE shows. */
    private static Activity hotTopics(TabActivity b, String title) {
        Host.tap(tab(b, 3), "今日热门");
        Activity topics = opened(b, B1004TopicListA.class);
        shows(topics, title);
        return topics;
    }

    /** B's 话题 -> a topic -> a question opens B1004TopicInfoCommentA with the question's answers (api/TopicListA). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void versionBTopicQuestionShowsItsAnswers() throws Exception {
        TabActivity b = versionB();
        Activity topics = hotTopics(b, "A股成交额重回万亿");
        Host.tap(topics, "A股成交额重回万亿");
        Activity topic = opened(topics, B1004TopicInfoA.class);
        shows(topic, "券商板块还能追吗？");
        Host.tap(topic, "券商板块还能追吗？");
        Activity answers = opened(topic, B1004TopicInfoCommentA.class);
        shows(answers, "成交额能否维持万亿是关键，量能不减的话券商还有表现机会。");
        Host.screenshot(answers, "older-b-topic-answers");
    }

    /** B's stock screen from the search draws its 分时 (api/quote) and its 日K (kline.php asked with the stock's code as excode). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void versionBStockChartsShowServedBars() throws Exception {
        Activity stock = searched("茅台", "贵州茅台", PriceInfoA.class);
        assertTrue(Host.waitFor(() -> text(stock.getWindow().getDecorView(), R.id.textView_6_price1).matches("\\d+\\.\\d\\d")));
        Host.screenshot(stock, "older-b-stock-time");
        Host.tap(stock, "日K");
        CombinedChart chart = stock.findViewById(R.id.a0000k_chart_master);
        assertTrue(Host.waitFor(() -> chart.getData() != null && chart.getData().getXValCount() > 0));
        Host.screenshot(stock, "older-b-stock-kline");
    }

    /** A's 报刊 -> a magazine's name opens RssDetailA with the magazine's articles (paper/news.php). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void versionAMagazineNameOpensItsArticles() throws Exception {
        TabActivity host = (TabActivity) Host.start(MainA.class);
        Host.tap(versionAHome(host), "报刊");
        Activity magazines = opened(host, RssOrderedListA.class);
        shows(magazines, "黄金周刊");
        Host.tap(magazines, "黄金周刊");
        Activity articles = opened(magazines, RssDetailA.class);
        shows(articles, "下周展望：关注美国通胀数据");
        Host.screenshot(articles, "older-a-magazine");
    }

    /** PriceFA's first 资讯 row, the newest article of news.txt, opens a page with its text. */
    @Test
    public void versionBPriceNewsFirstRowHasText() throws Exception {
        Activity price = searched("XAU", "现货黄金", PriceFA.class);
        shows(price, "金价站上2030美元 避险需求升温");
        price.findViewById(R.id.item_price_info_news).performClick();
        WebView page = opened(price, NewsDetailA.class).findViewById(R.id.b1001_news_detail_web);
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("现货黄金周二亚市走高"));
        }
    }

    /** PriceFA's 资讯 pulled down after its first page came: the list shows the first page again, not two pages. */
    @Test
    public void versionBPriceNewsRefreshShowsFirstPage() {
        Activity price = searched("XAU", "现货黄金", PriceFA.class);
        shows(price, "金价站上2030美元 避险需求升温");
        PriceInfoNewsF news = (PriceInfoNewsF) ((FragmentActivity) price).getSupportFragmentManager().findFragmentById(R.id.fragment_container_list);
        ListView list = news.getView().findViewById(R.id.lv_essence_news);
        int firstPage = list.getAdapter().getCount();
        news.onRefresh();
        Host.settle();
        assertEquals(firstPage, list.getAdapter().getCount());
    }

    /** A quote pushed to PriceFA, opened from B's search (which fetches its quote), before that fetch has come leaves the screen up, and the fetched quote shows. */
    @Test
    public void versionBPricePushBeforeItsQuote() {
        Activity search = search("XAU", "现货黄金");
        Host.tap(search, "现货黄金");
        Intent next = Host.nextStarted(search);
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add); // the quote's fetch waits until the push is handled
        PriceFA price = Robolectric.buildActivity(PriceFA.class, next).setup().get();
        price.onUDP_push("{\"e\":\"WGJS\",\"d\":\"" + next.getStringExtra("code") + "\",\"t\":\"1797488206\",\"c\":\"2035.10\",\"o\":\"2036.14\",\"h\":\"2040.58\",\"l\":\"2021.29\",\"p\":\"2031.50\"}");
        ShadowLooper.idleMainLooper();
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        assertTrue(Host.waitFor(() -> text(price.getWindow().getDecorView(), R.id.stock_price_nowvalue).matches("\\d+\\.\\d\\d")));
    }

    // Logins and B's followed items

    /** A's 我的 -> 个人资料 opens MXXXXLoginA with its form on screen; the known user's login closes it with the user's id, and 个人资料 then opens the account. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void versionALoginGoesOnWithUserId() throws Exception {
        TabActivity a = (TabActivity) Host.start(MainA.class);
        Host.tap(tab(a, 4), "个人资料");
        Activity login = opened(a, MXXXXLoginA.class);
        Host.screenshot(login, "older-a-login");
        assertTrue(login.findViewById(R.id.button_submit).getGlobalVisibleRect(new Rect()));
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("123456");
        Host.tap(login, "登录");
        assertTrue(Host.waitFor(login::isFinishing));
        assertEquals("10001", DeviceUtils.getUserId(login));
        Host.tap(tab(a, 4), "个人资料");
        opened(a, MXXXXUserA.class);
    }

    /** Signs the known user in on B's login screen. */
    private static void versionBSignIn(Activity login) {
        ((EditText) login.findViewById(R.id.b1005_login_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.b1005_login_password)).setText("123456");
        Host.tap(login, "登录");
    }

    /** B's 我的 -> 我的自选 opens B1005UserLoginA with its form on screen; after the known user's login (its password not kept) 我的自选 and 我的参与 list the user's quotes and topics, and the followed analysts are kept. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void versionBLoginShowsFollowedItems() throws Exception {
        TabActivity b = versionB();
        Host.tap(tab(b, 4), "我的自选");
        Activity login = opened(b, B1005UserLoginA.class);
        Host.screenshot(login, "older-b-login");
        assertTrue(login.findViewById(R.id.b1005_login_forget).getGlobalVisibleRect(new Rect()));
        versionBSignIn(login);
        assertTrue(Host.waitFor(() -> login.isFinishing() && UserStateConfig.getFollowAnaUserId(login).equals("101|201|")));
        for (String kept : new String[]{"user_config_sp_flag", "login_tv_sp_flag"}) // the account is kept, its password not
            assertFalse(kept, login.getSharedPreferences(kept, Context.MODE_MULTI_PROCESS).getAll().containsValue("123456"));
        tab(b, 3);
        Host.tap(tab(b, 4), "我的自选");
        Activity prices = opened(b, B1005MyPrice4Edit_A.class);
        assertTrue(Host.texts(prices).toString(), Host.waitFor(() -> Host.texts(prices).contains("600000  600000")));
        Host.tap(tab(b, 4), "我的参与");
        Activity topics = opened(b, B1005MyPartTopic_A.class);
        shows(topics, "金价能否守住2000美元？");
        shows(topics, "A股成交额重回万亿");
        Host.screenshot(topics, "older-b-my-topics");
    }

    // Games

    /** A's 首页 game button BUTTON opens TYPE for a signed-in user: the preferences A's login writes (versionALoginGoesOnWithUserId
     *  signs in through the screen), 13800000000 as player 10001 (金友小王) of kgame_players.txt. */
    private static Activity aGame(int button, Class<? extends Activity> type) {
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).edit().putString("username", "13800000000")
                .putString("password", "123456").putString("user_id", "10001").putString("name", "金友小王").commit();
        TabActivity host = (TabActivity) Host.start(MainA.class);
        versionAHome(host).findViewById(button).performClick();
        Activity game = opened(host, type);
        return type == M2002LogoView.class ? opened(game, M2002MainActivity.class) : game; // the USD game's splash goes on to the day's votes
    }

    /** The games' dialogs hold their views: K线游戏's rules (开始) and, on the paused chart, its settings; 美元游戏's vote box. */
    @Test
    public void versionAGameDialogsHoldTheirViews() {
        Activity top = aGame(R.id.imageButton1, M2001KGameTop10.class);
        Host.tap(top, "开始游戏");
        Activity game = opened(top, M2001KGameA.class);
        assertNull(game.findViewById(R.id.m2001_startdialog_right_button));
        ShadowDialog.getLatestDialog().findViewById(R.id.m2001_startdialog_right_button).performClick();
        Host.settle();
        View chart = ((ViewGroup) game.findViewById(R.id.m2001_a_container)).getChildAt(0);
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0);
        chart.dispatchTouchEvent(tap); // pauses
        chart.dispatchTouchEvent(tap); // the paused chart shows the settings
        Host.settle();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.m2001_orderdialog_period_btn_next).performClick();
        settings.findViewById(R.id.m2001_orderdialog_period_right_button).performClick();
        assertFalse(settings.isShowing());
        Activity usd = aGame(R.id.imageButton2, M2002LogoView.class);
        assertNull(usd.findViewById(R.id.input_value));
        Host.tap(usd, "看涨");
        Dialog box = ShadowDialog.getLatestDialog();
        assertNotNull(box.findViewById(R.id.input_value));
        box.findViewById(R.id.m2002_share_cancel).performClick();
    }

    /** 美元游戏's vote bars lie in two rows, up beside down by their votes (more up than down), so 看涨 and 看跌 stay on screen. */
    @Test
    public void versionAUsdGameVoteBarsInTwoRows() {
        Activity usd = aGame(R.id.imageButton2, M2002LogoView.class);
        shows(usd, "3票");
        Host.layout(usd.getWindow().getDecorView());
        View up = usd.findViewById(R.id.m2002_up_bar_left), down = usd.findViewById(R.id.m2002_down_bar_right);
        assertEquals(up.getParent(), down.getParent());
        assertTrue(up.getWidth() > down.getWidth() && down.getWidth() > 0);
        assertTrue(usd.findViewById(R.id.m2002_main_vote_down).getGlobalVisibleRect(new Rect()));
    }

    /** K线游戏's player page (个人中心) has one comment box: its lists' footers hold only their text and progress. */
    @Test
    public void versionAKLinePlayerPageHasOneCommentBox() {
        Activity top = aGame(R.id.imageButton1, M2001KGameTop10.class);
        Host.tap(top, "个人中心");
        Activity center = opened(top, M2001PersonalCenter.class);
        shows(center, "金友小王");
        assertEquals(1, Collections.frequency(Host.texts(center), "发表"));
    }

    /** K线游戏 shows its board's comments and leaderboard; a game played to its end is saved and listed on the player's page, where a posted comment shows. */
    @Test
    public void versionAKLineGameSavesItsRecordAndComment() {
        Activity top = aGame(R.id.imageButton1, M2001KGameTop10.class);
        shows(top, "大神带带我，日线怎么看？");
        assertTrue(Host.waitFor(() -> Host.texts(top).stream().anyMatch(t -> t.startsWith("1.  "))));
        Host.tap(top, "开始游戏");
        Activity game = opened(top, M2001KGameA.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.m2001_startdialog_right_button).performClick();
        Host.settle();
        Host.tap(game, "买入");
        ShadowLooper.idleMainLooper(80, TimeUnit.SECONDS); // its 70 bars go by, one a second; after the last the result shows
        ShadowDialog.getLatestDialog().findViewById(R.id.m2001_orderdialog_period_left_button).performClick(); // 新一局 saves this one
        Host.settle();
        Host.tap(top, "个人中心");
        Activity center = opened(top, M2001PersonalCenter.class);
        ListView games = center.findViewById(R.id.lv);
        assertTrue(Host.waitFor(() -> games.getCount() == 4)); // kgame.txt's 2 games of player 10001, this one and the footer
        ((EditText) center.findViewById(R.id.input_comment)).setText("这局先做多");
        Host.tap(center, "发表");
        ListView comments = center.findViewById(R.id.m2001_personal_comment_list);
        assertTrue(Host.waitFor(() -> "这局先做多".equals(((M2001Bean.M2001PersonalComment) comments.getItemAtPosition(0)).content)));
    }

    /** 美元游戏 shows the day's votes; a 看跌 vote with its comment is counted on the comment history, which lists it and a comment posted by 发表. */
    @Test
    public void versionAUsdGameCountsVoteAndComments() {
        Activity usd = aGame(R.id.imageButton2, M2002LogoView.class);
        shows(usd, "1票");
        Host.tap(usd, "看跌");
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.input_value)).setText("美元要回调");
        box.findViewById(R.id.m2002_share_post).performClick();
        Host.settle();
        Activity history = opened(usd, M2002CommentHistory.class);
        shows(history, "2票");
        Host.tap(history, "发表");
        box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.input_value)).setText("下周再看");
        box.findViewById(R.id.m2002_share_post).performClick();
        ListView comments = history.findViewById(R.id.m2002_comment_list);
        assertTrue(Host.waitFor(() -> comments.getCount() == 6)); // the day's 3 comments of game_usd.txt, the vote's, the posted one and the footer
        assertEquals("下周再看", ((USDComment) comments.getItemAtPosition(0)).content);
        assertEquals("美元要回调", ((USDComment) comments.getItemAtPosition(1)).content);
    }

    // Layouts

    /** The view is shown and lies within the activity's window, laid out on Host's 480x800 screen. */
    private static void inWindow(Activity activity, int id) {
        Host.layout(activity.getWindow().getDecorView());
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(String.valueOf(view), view.isShown() && view.getHeight() > 0 && at[1] + view.getHeight() <= 800);
    }

    /** A's 分析工具, B's 滚动 article, B 我的 -> 设置, its 联系我们 and the five 功能介绍 pages show their content in the window. */
    @Test
    public void olderScreensShowTheirContent() {
        TabActivity a = (TabActivity) Host.start(MainA.class);
        Host.tap(versionAHome(a), "分析工具");
        inWindow(opened(a, A1003ListA.class), R.id.list_03);
        TabActivity b = versionB();
        Activity news = tab(b, 0);
        Host.tap(news, "滚动");
        shows(news, "美联储官员：通胀仍有下降空间");
        Host.tap(news, "美联储官员：通胀仍有下降空间");
        Activity article = opened(b, NewsDetailA.class);
        inWindow(article, R.id.b1001_news_detail_bottom);
        inWindow(article, R.id.ct_bars_btn);
        assertTrue(article.findViewById(R.id.b1001_news_detail_web).getMeasuredHeight() > 400); // the page takes the screen's room
        Host.tap(tab(b, 4), "设置");
        Activity settings = opened(b, B1005OurSettingA.class);
        inWindow(settings, R.id.b1005_setting_intro);
        Host.tap(settings, "联系我们");
        Activity contact = opened(settings, B1005OurContact.class);
        shows(contact, "联系我们");
        inWindow(contact, R.id.tv_suggust);
        Host.tap(settings, "功能介绍");
        Activity intro = opened(settings, FunctionIntroFA.class);
        String[] titles = {"资讯", "行情", "订阅", "话题", "我的"};
        for (int i = 0; i < titles.length; i++) {
            ((ViewPager) intro.findViewById(R.id.activity_function_intro_vp)).setCurrentItem(i);
            shows(intro, titles[i]);
        }
        inWindow(intro, R.id.introduction05_button);
    }

    /** A's home shows the words of its five image buttons. */
    @Test
    public void versionAHomeImageButtonsShowTheirWords() {
        Activity home = versionAHome((TabActivity) Host.start(MainA.class));
        assertTrue(Host.texts(home).containsAll(Arrays.asList("实时解盘", "K线游戏", "美元游戏", "微盘交易", "分析师")));
    }

    /** Back on B's 话题 tab once its list has loaded, the page is at its top (the list does not take focus and scroll the page to it). */
    @Test
    public void versionBTopicTabOpensAtItsTop() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as after a finger's taps
        TabActivity b = versionB();
        shows(tab(b, 3), "金价能否守住2000美元？"); // a row of its list
        tab(b, 0);
        assertEquals(0, tab(b, 3).findViewById(R.id.b1004_topic_page_scrollview).getScrollY());
    }

    // B's follow changes

    /** A quote removed in B 我的 -> 我的自选 (编辑, then its row) is stored by the stand-in (api/Follow2Commit); on B's next start
     *  (Follow2DB) 我的自选 lists the user's other quotes without it (a failed change would clear them). */
    @Test
    public void versionBRemovedQuoteStaysRemoved() throws Exception {
        TabActivity b = versionBSignedIn();
        tab(b, 3);
        Host.tap(tab(b, 4), "我的自选");
        Activity prices = opened(b, B1005MyPrice4Edit_A.class);
        Host.tap(prices, "编辑");
        Host.tap(prices, "EURUSD  EURUSD");
        Host.settle();
        b = versionB();
        Host.tap(tab(b, 4), "我的自选");
        Activity again = opened(b, B1005MyPrice4Edit_A.class);
        shows(again, "600000  600000");
        assertFalse(Host.texts(again).contains("EURUSD  EURUSD"));
    }

    // Footers and stray views

    /** The lists take their screens' room: K线游戏's board shows its 4 comments below its tabs in a row and a fixed leaderboard, with 搜索评论;
     *  no stray footer or row view lies above the player page's comments, nor below the USD comment history, 早知道's alerts or 资讯's news. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void olderListsTakeTheirScreensRoom() {
        Activity top = aGame(R.id.imageButton1, M2001KGameTop10.class);
        shows(top, "欧元那局止损太慢了。"); // the 4th comment of kgame.txt
        assertEquals("搜索评论", ((EditText) top.findViewById(R.id.m2001_top10_search_input)).getHint().toString());
        Host.tap(top, "个人中心");
        Activity center = opened(top, M2001PersonalCenter.class);
        Host.layout(center.getWindow().getDecorView());
        assertEquals(center.findViewById(R.id.m2001_topic_avatar).getBottom(), center.findViewById(R.id.m2001_comment_refresh).getTop());
        Activity usd = aGame(R.id.imageButton2, M2002LogoView.class);
        Host.tap(usd, "看涨");
        ShadowDialog.getLatestDialog().findViewById(R.id.m2002_share_post).performClick();
        Host.settle();
        Activity history = opened(usd, M2002CommentHistory.class);
        TabActivity a = (TabActivity) Host.start(MainA.class);
        Host.tap(versionAHome(a), "早知道");
        Activity alerts = opened(a, MessageBoxA.class);
        Activity news = tab(a, 2);
        for (Activity screen : new Activity[]{top, history, alerts, a}) Host.layout(screen.getWindow().getDecorView());
        for (View last : new View[]{top.findViewById(R.id.m2001_top10_search_button), history.findViewById(R.id.m2002_next_day), alerts.findViewById(R.id.swiperefresh), news.findViewById(R.id.swipe_container)})
            assertEquals(((View) last.getParent()).getHeight(), last.getBottom());
    }

    // Follows, names and periods

    /** B1004TopicInfoA's first question row, once its questions have loaded, the list scrolled to it (below the topic's header row) as a finger does. */
    private static View firstQuestion(Activity topic) {
        ListView list = topic.findViewById(R.id.list_b1004_topic_info);
        assertTrue(Host.waitFor(() -> list.getCount() > 1));
        list.setSelection(1);
        Host.settle();
        Host.layout(topic.getWindow().getDecorView());
        return list.getChildAt(1 - list.getFirstVisiblePosition());
    }

    /** Signed in, a question followed on B's topic screen by a finger's tap on its row's 关注 control shows followed (the control
     *  draws its other colour) when the topic is opened again; unfollowed on its question screen (已关注), it shows unfollowed on the next opening. */
    @Test
    public void versionBQuestionFollowKept() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as after a finger's taps
        TabActivity b = versionBSignedIn();
        Activity topics = hotTopics(b, "A股成交额重回万亿");
        Host.tap(topics, "A股成交额重回万亿");
        fingerTap(followControl(opened(topics, B1004TopicInfoA.class), false));
        Host.tap(topics, "A股成交额重回万亿");
        Activity again = opened(topics, B1004TopicInfoA.class);
        followControl(again, true);
        Host.tap(again, "万亿成交能持续多久？");
        Activity question = opened(again, B1004TopicInfoCommentA.class);
        Host.tap(question, "已关注");
        assertTrue(Host.waitFor(() -> !Host.texts(question).contains("已关注")));
        Host.tap(topics, "A股成交额重回万亿");
        followControl(opened(topics, B1004TopicInfoA.class), false);
    }

    /** The first question's 关注 control, checked to be in the followed state given and to draw that state's placeholder. */
    private static View followControl(Activity topic, boolean followed) {
        ImageView control = firstQuestion(topic).findViewById(R.id.b1004_qa_follow);
        assertEquals(followed, control.isSelected());
        int drawn = followed ? R.drawable.b1004_qa_follow_on : R.drawable.b1004_qa_follow_off;
        assertEquals(drawn, shadowOf(control.getDrawable().getCurrent()).getCreatedFromResId());
        return control;
    }

    /** Signed in through A's login as 13911112222 (account id 10002, also a player of kgame_players.txt), K线游戏's 个人中心 shows the account's nickname. */
    @Test
    public void versionAKLinePlayerPageShowsOwnNickname() {
        TabActivity a = (TabActivity) Host.start(MainA.class);
        Host.tap(tab(a, 4), "个人资料");
        Activity login = opened(a, MXXXXLoginA.class);
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText("13911112222");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("123456");
        Host.tap(login, "登录");
        assertTrue(Host.waitFor(login::isFinishing));
        versionAHome(a).findViewById(R.id.imageButton1).performClick();
        Activity top = opened(a, M2001KGameTop10.class);
        Host.tap(top, "个人中心");
        shows(opened(top, M2001PersonalCenter.class), "金友阿明");
    }

    /** At a K线游戏's end, another period chosen in the end dialog (>) and then 新一局 save the game with the period played. */
    @Test
    public void versionAKLineRecordKeepsPlayedPeriod() {
        Activity top = aGame(R.id.imageButton1, M2001KGameTop10.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS).edit().putString("user_id", "10009").commit(); // a player with no games
        Host.tap(top, "开始游戏");
        Activity game = opened(top, M2001KGameA.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.m2001_startdialog_right_button).performClick();
        Host.settle();
        ShadowLooper.idleMainLooper(80, TimeUnit.SECONDS); // its 70 bars go by; after the last the result shows
        Object played = ReflectionHelpers.getField(game, "periodType");
        Dialog end = ShadowDialog.getLatestDialog();
        end.findViewById(R.id.m2001_orderdialog_period_btn_next).performClick();
        end.findViewById(R.id.m2001_orderdialog_period_left_button).performClick(); // 新一局
        Host.settle();
        Host.tap(top, "个人中心");
        ListView games = opened(top, M2001PersonalCenter.class).findViewById(R.id.lv);
        assertTrue(Host.waitFor(() -> games.getCount() == 2)); // this game and the footer
        assertEquals(played, ((M2001Bean.PersonalPlayRecord) games.getItemAtPosition(0)).period);
    }

    /** 茅台 followed on its quote screen (关注) is listed by name in B 我的 -> 我的自选, whose row opens its quote with its price. */
    @Test
    public void versionBFollowedQuoteListedByName() {
        TabActivity b = versionBSignedIn();
        Activity stock = searched("茅台", "贵州茅台", PriceInfoA.class);
        Host.tap(stock, "关注");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(stock); // leaving the screen keeps the follow
        tab(b, 3);
        Host.tap(tab(b, 4), "我的自选");
        Activity prices = opened(b, B1005MyPrice4Edit_A.class);
        shows(prices, "贵州茅台  600519");
        Host.tap(prices, "贵州茅台  600519");
        Activity price = opened(prices, PriceFA.class);
        assertTrue(Host.waitFor(() -> text(price.getWindow().getDecorView(), R.id.stock_price_nowvalue).matches("\\d+\\.\\d\\d")));
    }

    // Controls a finger can't reach or see

    /** A finger's tap in the middle of the shown TEXT (or of VIEW): a touch down and up given to the window, so it reaches whatever lies there. */
    private static void fingerTap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        Host.layout(activity.getWindow().getDecorView());
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown() || !text.equals(((TextView) v).getText().toString()));
        assertFalse(text + " in " + Host.texts(activity), found.isEmpty());
        fingerTap(found.get(0));
    }

    private static void fingerTap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        Host.settle();
    }

    /** B's 话题 tab, tapped in touch mode, stays at its top once the window has laid its filled list out, the first time and again
     *  (the list taking focus scrolled the page down to it). */
    @Test
    public void versionBTappedTopicTabOpensAtItsTop() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        TabActivity b = versionB();
        for (int i = 0; i < 2; i++) {
            fingerTap(b, "话题");
            Activity topics = b.getLocalActivityManager().getCurrentActivity();
            assertTrue(Host.waitFor(() -> ((ListView) topics.findViewById(R.id.topic_list)).getCount() > 0));
            Host.settle();
            assertEquals(0, topics.findViewById(R.id.b1004_topic_page_scrollview).getScrollY());
            fingerTap(b, "资讯");
        }
    }

    /** Version B's tab host with the known user signed in (我的 -> 我的自选 opens the login) and the user's followed quotes come. */
    private static TabActivity versionBSignedIn() {
        TabActivity b = versionB();
        Host.tap(tab(b, 4), "我的自选");
        Activity login = opened(b, B1005UserLoginA.class);
        versionBSignIn(login);
        assertTrue(Host.waitFor(() -> login.isFinishing() && !UserStateConfig.getUserFollowPrice(login).isEmpty()));
        return b;
    }

    /** On a topic's screen (话题 -> 今日热门 -> a topic) a finger's tap on 关注 follows the topic of the signed-in user, and on 已关注 drops it. */
    @Test
    public void versionBTopicFollowedAndDroppedByTaps() {
        TabActivity b = versionBSignedIn();
        Activity topics = hotTopics(b, "非美货币反弹能走多远");
        Host.tap(topics, "非美货币反弹能走多远");
        Activity topic = opened(topics, B1004TopicInfoA.class);
        fingerTap(topic, "关注");
        shows(topic, "已关注");
        fingerTap(topic, "已关注");
        shows(topic, "关注");
    }

    /** The controls that showed nothing show and take a finger's tap: 美元游戏's comment history goes to the previous day and back,
     *  K线游戏's 返回 pauses the running game, a quote found by B's search is added by its row's add icon (平安银行: 茅台 stays for versionBFollowedQuoteListedByName),
     *  and the search's 清除 empties the search and its 返回 leaves it. */
    @Test
    public void olderBlankControlsShowAndTakeTaps() {
        Activity history = Host.start(M2002CommentHistory.class); // as M2002LogoView opens it for a user who voted today (no vote cast: the stand-in's counts stay)
        TextView title = history.findViewById(R.id.m2002_votes_title);
        String day = title.getText().toString();
        fingerTap(history.findViewById(R.id.m2002_prev_day));
        assertTrue(Host.waitFor(() -> !day.equals(title.getText().toString())));
        fingerTap(history.findViewById(R.id.m2002_next_day));
        assertTrue(Host.waitFor(() -> day.equals(title.getText().toString())));
        Activity top = aGame(R.id.imageButton1, M2001KGameTop10.class);
        Host.tap(top, "开始游戏");
        Activity game = opened(top, M2001KGameA.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.m2001_startdialog_right_button).performClick();
        Host.settle();
        fingerTap(game.findViewById(R.id.m2001_a_back_button));
        assertTrue((Boolean) ReflectionHelpers.getField(game, "paused"));
        versionBSignedIn();
        Activity search = search("平安", "平安银行");
        fingerTap(search.findViewById(R.id.stock_add_icon));
        shows(search, "已关注");
        assertTrue(UserStateConfig.isFollowPrice(search, "000001"));
        fingerTap(search.findViewById(R.id.tv_clean));
        assertEquals("", text(search.getWindow().getDecorView(), R.id.search_fragment_msg));
        fingerTap(search, "返回");
        assertTrue(search.isFinishing());
    }

    /** B 我的 -> 设置 -> 关于我们: 版本更新 asks for the newest version (the stand-in offers 3.2.0), and ten taps on 调试信息 show the app's details. */
    @Test
    public void versionBAboutChecksVersionAndShowsDebugInfo() {
        TabActivity b = versionB();
        Host.tap(tab(b, 4), "设置");
        Activity settings = opened(b, B1005OurSettingA.class);
        Host.tap(settings, "关于我们");
        Activity about = opened(settings, B1005OurAboutA.class);
        int shown = ShadowDialog.getShownDialogs().size();
        fingerTap(about, "版本更新");
        assertTrue(Host.waitFor(() -> ShadowDialog.getShownDialogs().size() == shown + 1));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_body)).getText().toString().startsWith("3.2.0"));
        for (int i = 0; i < 10; i++) fingerTap(about, "调试信息");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("包名：com.zennoza.gold"));
    }
}
