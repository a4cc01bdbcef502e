package com.zennoza.gold.news;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zennoza.gold.host.Host;
import com.zennoza.gold.m1010.ui.RssOrderCenterA;
import com.zennoza.gold.m131.ui.NewsDetailA;
import com.zennoza.gold.m134.ui.NewsExpertCommentA;
import com.zennoza.gold.m135.ui.NewsMagazineDetailA;
import com.zennoza.gold.m137.ui.IndustryNewsA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The news sections outside the news tab: expert commentary, industry news, magazines. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewsSectionsTest {

    private static Activity fromHome(String button, Class<?> screen) {
        Activity home = NewsUi.tab(0);
        assertTrue(NewsUi.shows(home, button));
        NewsUi.tap(home, button);
        Intent intent = NewsUi.next(home);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Host.start(intent);
    }

    private static Intent openRow(Activity list, String title) {
        assertTrue(NewsUi.shows(list, title));
        NewsUi.tap(list, title);
        Intent article = NewsUi.next(list);
        assertEquals(NewsDetailA.class.getName(), article.getComponent().getClassName());
        return article;
    }

    /** 专家评论 on the home bar lists the first commentary column; a row opens as a PL article. */
    @Test
    public void expertCommentaryFromHome() {
        Activity experts = fromHome("专家评论", NewsExpertCommentA.class);
        Intent article = openRow(experts, "专家：金价回调即是买点");
        assertEquals("1301", article.getStringExtra("news_id"));
        assertEquals("PL01", article.getStringExtra("news_column"));
    }

    /** 大宗商品 on the home bar opens the industry news on its first OB column; a row opens as an OB article. */
    @Test
    public void industryNewsFromHome() {
        Activity industry = fromHome("大宗商品", IndustryNewsA.class);
        Intent article = openRow(industry, "多地出台大宗商品交易新规");
        assertEquals("1201", article.getStringExtra("news_id"));
        assertEquals("OBT0", article.getStringExtra("news_column"));
    }

    /** The subscription centre lists the magazines; one opens with its articles, is subscribed, and an article opens. */
    @Test
    public void magazineSubscribeAndRead() {
        Activity centre = Host.start(RssOrderCenterA.class);
        assertTrue(NewsUi.shows(centre, "黄金周刊"));
        NewsUi.tap(centre, "黄金周刊");
        Intent intent = NewsUi.next(centre);
        assertEquals(NewsMagazineDetailA.class.getName(), intent.getComponent().getClassName());

        Activity magazine = Host.start(intent);
        NewsUi.tap(magazine, "订阅");
        assertTrue(NewsUi.shows(magazine, "退订"));
        assertEquals("11,", magazine.getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE).getString("order_rss_id", ""));

        Intent article = openRow(magazine, "本周金价回顾：避险买盘回归");
        assertEquals("5003", article.getStringExtra("news_id"));
        assertEquals("BKZZ1", article.getStringExtra("news_column"));
        assertEquals("11", article.getStringExtra("pid"));
    }
}
