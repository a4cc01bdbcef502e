package com.zennoza.gold.news;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m131.ui.NewsDetailA;
import com.zennoza.gold.m137.ui.IndustryNewsA;
import com.zennoza.gold.m138.ui.NewsFeatureA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The home tab: its news feed, shortcut bar and special-topic strip. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewsHomeTest {

    /** The home tab shows the FX01 feed, a row opens its article, a shortcut opens its screen. */
    @Test
    public void homeFeedOpensArticleAndShortcuts() {
        Activity home = NewsUi.tab(0);
        assertTrue(NewsUi.shows(home, "原油库存意外下降"));
        assertTrue(NewsUi.shows(home, "金价站上2030美元"));   // the banner title: the newest article

        NewsUi.tap(home, "原油库存意外下降");
        Intent article = NewsUi.next(home);
        assertEquals(NewsDetailA.class.getName(), article.getComponent().getClassName());
        assertEquals("1005", article.getStringExtra("news_id"));
        assertEquals("FX01", article.getStringExtra("news_column"));

        NewsUi.tap(home, "大宗商品");
        assertEquals(IndustryNewsA.class.getName(), NewsUi.next(home).getComponent().getClassName());
    }

    /** A swipe on the banner moves picture, title and dots together; a tap opens that page's article. */
    @Test
    public void bannerSwipeMovesPageTitleAndDotsAndTapOpensIt() {
        String[] ids = {"1008", "1007", "1006"};
        String[] titles = {"金价站上2030美元", "美元指数回落", "白银ETF持仓"};
        Activity home = NewsUi.tab(0);
        assertTrue(NewsUi.shows(home, titles[0]));
        ViewPager banner = (ViewPager) home.findViewById(R.id.a1005_list_imgnews_vp);
        View head = (View) banner.getParent();
        int from = banner.getCurrentItem();
        int to = from == 2 ? 1 : from + 1;
        float w = banner.getWidth(), y = banner.getHeight() / 2f;
        touch(banner, w / 2 + (to - from) * w * 0.4f, w / 2 - (to - from) * w * 0.4f, y);
        assertEquals(to, banner.getCurrentItem());
        assertTrue(((TextView) head.findViewById(R.id.newsHead)).getText().toString().startsWith(titles[to]));
        assertTrue(((RadioButton) ((RadioGroup) head.findViewById(R.id.home_imgnews_rg)).getChildAt(to)).isChecked());

        Host.settle();
        banner.computeScroll();   // a drawn frame ends the settled page scroll
        touch(banner, w / 2, w / 2, y);
        Host.settle();
        Intent article = NewsUi.next(home);
        assertEquals(NewsDetailA.class.getName(), article.getComponent().getClassName());
        assertEquals(ids[to], article.getStringExtra("news_id"));
    }

    /** A finger put down at x0, moved to x1 in four steps and lifted there. */
    private static void touch(View view, float x0, float x1, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** The special-topic strip of the feed opens the topic, which lists its articles. */
    @Test
    public void featureStripOpensTopicList() {
        Activity home = NewsUi.tab(0);
        assertTrue(NewsUi.shows(home, "美联储利率决议"));
        NewsUi.tap(home, "美联储利率决议");
        Intent topic = NewsUi.next(home);
        assertEquals(NewsFeatureA.class.getName(), topic.getComponent().getClassName());
        assertEquals("ZT01", topic.getStringExtra("feature_nc"));

        Activity feature = Host.start(topic);
        assertTrue(NewsUi.shows(feature, "点阵图显示年内或降息三次"));
        NewsUi.tap(feature, "点阵图显示年内或降息三次");
        Intent article = NewsUi.next(feature);
        assertEquals("1103", article.getStringExtra("news_id"));
        assertEquals("ZT01", article.getStringExtra("news_column"));
    }
}
