package com.zennoza.gold.news;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.zennoza.gold.host.Host;
import com.zennoza.gold.m131.ui.NewsDetailA;
import com.zennoza.gold.m137.ui.IndustryNewsA;
import com.zennoza.gold.m138.ui.NewsFeatureA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The home tab: its news feed, shortcut bar and special-topic strip (J5, J6). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewsHomeTest {

    /** J5: the home tab shows the FX01 feed, a row opens its article, a shortcut opens its screen. */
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

    /** J6: the special-topic strip of the feed opens the topic, which lists its articles. */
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
