/*
 * Simulates a tap on a push notification by handing a built UMessage to the click handler
 * registered on the push agent, then follows the intents it starts. The message's Type extra picks
 * the route. "1" goes through the PushNewsFA2 trampoline to NewsDetailA, passing on Oid, the title
 * and come4. "2" only starts LogoA.
 */
package com.zennoza.gold.start;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zennoza.gold.activitys.PushNewsFA2;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m100.ui.LogoA;
import com.zennoza.gold.m100.ui.MainA;
import com.zennoza.gold.m131.ui.NewsDetailA;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** A tap on a push notification, through the click handler MyApplication registers. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushClickTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Title, Oid and publish are fixed and only Type varies between the tests, so the route taken
     * depends on that key alone.
     */
    private static UMessage push(String type) {
        UMessage msg = new UMessage();
        msg.title = "金价站上2030美元 避险需求升温";
        msg.extra.put("Type", type);
        msg.extra.put("Oid", "1008");
        msg.extra.put("publish", "1700000000");
        return msg;
    }

    /** A news push opens PushNewsFA2, which opens the article; back from the article opens MainA. */
    @Test
    public void newsPushOpensTheArticleAndBackOpensMainA() {
        // The handler is called directly with the application context and no activity exists yet,
        // so the started intent is looked up with a null activity.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, push("1"));
        Intent started = Host.nextStarted(null);
        assertEquals(PushNewsFA2.class.getName(), started.getComponent().getClassName());
        assertEquals("1008", started.getStringExtra("Oid"));

        Activity trampoline = Host.start(started);
        // PushNewsFA2 finishes itself once it has started the article, so it does not stay behind
        // the article.
        assertTrue(trampoline.isFinishing());
        Intent detail = Host.nextStarted(trampoline);
        assertEquals(NewsDetailA.class.getName(), detail.getComponent().getClassName());
        assertEquals("1008", detail.getStringExtra("news_id"));
        assertEquals("金价站上2030美元 避险需求升温", detail.getStringExtra("news_title"));
        // The article gets the push title and come4 FXT2; back from it then starts MainA, as
        // checked below.
        assertEquals("FXT2", detail.getStringExtra("come4"));

        Activity article = Host.start(detail);
        article.onBackPressed();
        assertEquals(MainA.class.getName(), Host.nextStarted(article).getComponent().getClassName());
    }

    /** Any other push only starts the app from its launcher. */
    @Test
    public void otherPushStartsTheApp() {
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, push("2"));
        assertEquals(LogoA.class.getName(), Host.nextStarted(null).getComponent().getClassName());
    }
}
