/*
 * Robolectric tests that open one article from the home tab's feed and check its detail screen:
 * the loaded page, the comment count in the bottom bar, posting a comment, the picture zoom and
 * keeping it as a favourite. Each test starts through openArticle. page reads back the HTML the
 * WebView last loaded. bridge hands the tests the object the WebView registered under
 * "jsonlistener", so they can call it with the JSON the page's script would send. With the looper
 * paused, queued work runs only inside Host.settle or Host.waitFor.
 */
package com.zennoza.gold.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m131.ui.CommentListA;
import com.zennoza.gold.m131.ui.NewsCollectionA;
import com.zennoza.gold.m131.ui.NewsDetailImgZoomA;
import com.zennoza.gold.news.fragment.NewsDetailF;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** An article opened from the home feed: its page, comments, picture zoom and favourites. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewsArticleTest {

    /**
     * Waits for the title to appear before tapping, because the feed fills after the tab starts;
     * then starts the Intent the tap produced, so every test begins on the detail screen of the
     * same article.
     */
    private static Activity openArticle() {
        Activity home = NewsUi.tab(0);
        assertTrue(NewsUi.shows(home, "原油库存意外下降"));
        NewsUi.tap(home, "原油库存意外下降");
        return Host.start(NewsUi.next(home));
    }

    /** The page the article's WebView loads, as the stand-in serves it. */
    private static String page(WebView web) throws Exception {
        // Opens the URL the WebView last loaded as a stream; the "\\A" delimiter makes Scanner
        // return the whole stream as one token, and next throws if the page is empty.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * The cast throws ClassCastException if an object of another type is registered under
     * "jsonlistener".
     */
    private static NewsDetailF.JavascriptInterface18 bridge(WebView web) {
        return (NewsDetailF.JavascriptInterface18) shadowOf(web).getJavascriptInterface("jsonlistener");
    }

    /** The article loads its detail page from the stand-in; the page's comment count reaches the bottom bar. */
    @Test
    public void articleLoadsItsPageAndCommentCount() throws Exception {
        Activity detail = openArticle();
        WebView web = detail.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://data.quotes.example/metals/17/news/detail.php?") && url.contains("nid=1005"));
        String html = page(web);
        assertTrue(html.contains("美国上周原油库存意外下降"));

        // Takes the count from the page, for example comment_num:'12', and sends it back as
        // {"comment_num":"12"}, as the page's script would; the bottom bar must then read "12".
        Matcher count = Pattern.compile("comment_num:'(\\d+)'").matcher(html);
        assertTrue(count.find());
        bridge(web).getJson("{\"comment_num\":\"" + count.group(1) + "\"}");
        // Runs any work the bridge call queued on the main looper before the bar's text is read.
        Host.settle();
        assertEquals(count.group(1), ((TextView) detail.findViewById(R.id.commentList)).getText().toString());
    }

    /** The comment bar opens the article's comments; a posted comment is listed after a refresh. */
    @Test
    public void commentsListAndPost() {
        Activity detail = openArticle();
        NewsUi.tap(detail, "评论");
        Intent intent = NewsUi.next(detail);
        assertEquals(CommentListA.class.getName(), intent.getComponent().getClassName());
        Activity comments = Host.start(intent);
        assertTrue(NewsUi.shows(comments, "库存降了，油价能涨多少？"));

        EditText input = comments.findViewById(R.id.news_input);
        input.requestFocus();
        input.setText("油价看涨到80");
        comments.findViewById(R.id.news_send).performClick();
        // Polls until the latest toast is exactly 评论成功; onRefresh then reloads the list so the new
        // comment can be found.
        assertTrue(Host.waitFor(() -> "评论成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        ((CommentListA) comments).onRefresh();
        assertTrue(NewsUi.shows(comments, "油价看涨到80"));
    }

    /** A tap on a picture of the page opens the zoom screen on that picture, loaded from the stand-in. */
    @Test
    public void pictureOpensZoom() throws Exception {
        Activity detail = openArticle();
        WebView web = detail.findViewById(R.id.webview);
        // Captures what follows "https:" in the first img src, so the same part can build both the
        // picture list and the "image:" URL of the tap.
        Matcher img = Pattern.compile("<img src=\"https:(//[^\"]+)\"").matcher(page(web));
        assertTrue(img.find());
        // The one-item list sent here is why the zoom pager must hold exactly one page.
        bridge(web).getJson("[\"https:" + img.group(1) + "\"]");              // the page's pictures
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "image:" + img.group(1)); // the tap

        Intent intent = NewsUi.next(detail);
        assertEquals(NewsDetailImgZoomA.class.getName(), intent.getComponent().getClassName());
        Activity zoom = Host.start(intent);
        assertTrue(NewsUi.shows(zoom, "原油库存意外下降"));
        final ViewPager pager = zoom.findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        // The picture loads after the screen starts, so the test waits until the first pager child
        // has a drawable.
        assertTrue(Host.waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null));
    }

    /** An article kept from its settings sheet is listed under 我的收藏 of the Me tab and opens again from there. */
    @Test
    public void keptArticleListedInFavourites() {
        Activity detail = openArticle();
        detail.findViewById(R.id.news_setting).performClick();
        // The settings sheet is a PopupWindow, not a child of the activity's window, so it is
        // fetched from the application's shadow.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.news_keep_ll).performClick();
        assertEquals("已收藏", ((TextView) sheet.getContentView().findViewById(R.id.news_keep)).getText().toString());

        // Starts the main screen again, this time on tab 4, where the kept article must now be
        // listed.
        Activity me = NewsUi.tab(4);
        NewsUi.tap(me, "我的收藏");
        Intent intent = NewsUi.next(me);
        assertEquals(NewsCollectionA.class.getName(), intent.getComponent().getClassName());
        Activity favourites = Host.start(intent);
        assertTrue(NewsUi.shows(favourites, "原油库存意外下降"));
        NewsUi.tap(favourites, "原油库存意外下降");
        Intent again = NewsUi.next(favourites);
        // Reopening from the favourites list must carry the same article id.
        assertEquals("1005", again.getStringExtra("news_id"));
        assertEquals("FXT3", again.getStringExtra("come4"));
    }
}
