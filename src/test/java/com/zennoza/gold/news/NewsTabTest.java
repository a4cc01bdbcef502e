package com.zennoza.gold.news;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m131.data.NewsConfig;
import com.zennoza.gold.m131.database.NewsDao;
import com.zennoza.gold.m131.ui.NewsDetailA;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The news tab: its columns, the channel editor and the quick-news column. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewsTabTest {

    /** The news tab opens on 要闻 (FX02) with its rows; the channel editor adds a column to the tabs and the store. */
    @Test
    public void newsTabShowsColumnAndAddsChannel() {
        Activity news = newsTabWithChannelAdded();
        Host.settle();

        NewsDao dao = new NewsDao(news, "1");
        boolean checked = false;
        for (NewsConfig config : dao.getCheckedConfigs()) {
            checked |= "FX18".equals(config.getNews_type());
        }
        dao.close();
        assertTrue(checked);
        assertEquals(12, ((ViewPager) news.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    /** The channel editor, reopened straight after a save, lists the saved channels. */
    @Test
    public void channelEditorReopenedAfterSaveListsTheChannels() {
        Activity news = newsTabWithChannelAdded();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        news.findViewById(R.id.channelpick).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(12, ((GridView) news.findViewById(R.id.userGridView)).getAdapter().getCount());
    }

    /** The news tab opened on 要闻 with its rows; the channel editor adds 汇声绘色, and the second tap on the picker saves. */
    private static Activity newsTabWithChannelAdded() {
        Activity news = NewsUi.tab(2);
        assertTrue(NewsUi.shows(news, "全球央行购金热情不减"));
        news.findViewById(R.id.channelpick).performClick();
        Host.settle();
        NewsUi.tap(news, "汇声绘色");
        news.findViewById(R.id.channelpick).performClick();
        return news;
    }

    /** The 快讯 column (FX04) lists the live news of kx.php; an item opens as an FX04 article. */
    @Test
    public void quickNewsColumnListsLiveNews() {
        Activity news = NewsUi.tab(2);
        ((ViewPager) news.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(NewsUi.shows(news, "央行开展逆回购操作"));
        NewsUi.tap(news, "央行开展逆回购操作");
        Intent article = NewsUi.next(news);
        assertEquals(NewsDetailA.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getStringExtra("news_id").matches("50\\d\\d"));
        assertEquals("FX04", article.getStringExtra("news_column"));
        assertEquals("NEWS_ZHI_BO", article.getStringExtra("come4"));
    }

    /** A 快讯 row's article is the live item's own text; a figure row (newstype 118) shows its 前值 and 预期. */
    @Test
    public void quickNewsRowShowsItsArticleAndFigures() throws Exception {
        Activity news = NewsUi.tab(2);
        ((ViewPager) news.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(NewsUi.shows(news, "前值：3.1%") && NewsUi.shows(news, "预期：3.2%"));
        NewsUi.tap(news, "央行开展逆回购操作");
        WebView page = Host.start(NewsUi.next(news)).findViewById(R.id.webview);
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("央行今日开展1000亿元7天期逆回购操作。"));
        }
    }
}
