/*
 * Robolectric tests of the limits the news screens keep: the home feed stops paging at its end, a
 * blank comment is refused, the last magazine subscription cannot be cancelled, and an article
 * kept from the industry section is filed under its own favourites tab. Each test starts its
 * screen through Host or NewsUi and, with the looper paused, lets queued work run with
 * Host.waitFor or Host.settle before it asserts.
 */
package com.zennoza.gold.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m111.ui.MainHomeA;
import com.zennoza.gold.m131.ui.CommentListA;
import com.zennoza.gold.m131.ui.NewsCollectionA;
import com.zennoza.gold.m135.ui.NewsMagazineDetailA;
import com.zennoza.gold.m137.ui.IndustryNewsA;
import com.zennoza.gold.m1010.ui.RssOrderCenterA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Rules the news jobs rest on: the end of the home feed, blank comments, the last magazine subscription, where an industry article is kept. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewsRulesTest {

    /**
     * Calls getMoreData directly on the home activity rather than scrolling, so each call asks for
     * exactly one more page.
     */
    @Test
    public void homeFeedPagesToItsEnd() {
        final MainHomeA home = (MainHomeA) NewsUi.tab(0);
        final RecyclerView feed = home.findViewById(R.id.recyclerview);
        assertTrue(Host.waitFor(() -> feed.getAdapter().getItemCount() == 6));   // a full first page of 5, and the footer
        home.getMoreData();
        assertTrue(Host.waitFor(() -> feed.getAdapter().getItemCount() == 9));   // the last 3 of the column
        home.getMoreData();
        // A settle, not a waitFor, because the count must stay unchanged; waiting for a change
        // would time out.
        Host.settle();
        assertEquals(9, feed.getAdapter().getItemCount());                      // past the end: no row repeats
    }

    @Test
    public void blankCommentIsNotSent() {
        // Opens the comment list straight from an Intent with the column and article extras,
        // skipping the article screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListA.class).putExtra("nc", "FX01").putExtra("nid", "1007");
        Activity comments = Host.start(intent);
        assertTrue(NewsUi.shows(comments, "美元见顶了吗？"));
        ((EditText) comments.findViewById(R.id.news_input)).setText("   ");
        comments.findViewById(R.id.news_send).performClick();
        Host.settle();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((CommentListA) comments).onRefresh();
        Host.settle();
        // One item after the refresh shows that the whitespace-only text was never posted.
        assertEquals(1, ((RecyclerView) comments.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void lastMagazineSubscriptionStays() {
        Activity centre = Host.start(RssOrderCenterA.class);
        assertTrue(NewsUi.shows(centre, "黄金周刊"));
        NewsUi.tap(centre, "黄金周刊");
        Activity magazine = Host.start(NewsUi.next(centre));
        assertTrue(magazine instanceof NewsMagazineDetailA);
        // Subscribing first makes this magazine a subscribed column, so the unsubscribe that
        // follows meets the last-subscription rule.
        NewsUi.tap(magazine, "订阅");
        NewsUi.tap(magazine, "退订");
        assertEquals("已是最后一个订阅栏目，无法退订该栏目", ShadowToast.getTextOfLatestToast());
        // The button still reading 退订 shows that the refused unsubscribe left the subscription in
        // place.
        assertTrue(NewsUi.shows(magazine, "退订"));
    }

    @Test
    public void industryArticleIsKeptUnderIndustry() {
        Activity industry = Host.start(IndustryNewsA.class);
        assertTrue(NewsUi.shows(industry, "多地出台大宗商品交易新规"));
        NewsUi.tap(industry, "多地出台大宗商品交易新规");
        Activity detail = Host.start(NewsUi.next(industry));
        detail.findViewById(R.id.news_setting).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.news_keep_ll).performClick();

        Activity favourites = Host.start(NewsCollectionA.class);
        // The favourites screen first shows its empty hint, so the kept article is not on the tab
        // that opens first.
        assertTrue(NewsUi.shows(favourites, "暂无收藏"));
        // Only after switching to the 行业动态 tab is the kept industry article listed.
        NewsUi.tap(favourites, "行业动态");
        assertTrue(NewsUi.shows(favourites, "多地出台大宗商品交易新规"));
    }
}
