package com.zennoza.gold.older;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.ui.MainA;
import com.zennoza.gold.a1001.ui.LogoA;
import com.zennoza.gold.a1005.ui.Tab_Home2015A;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Older versions (issue 15): their tab hosts start as the manifest declares them and each tab shows its layout. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderScreensTest {

    /** Shows each tab of the host in turn; the tab's activity is the expected one and a view of its layout is shown. */
    private static void visitTabs(TabActivity host, Class<?>[] tabs, int[] views) {
        for (int i = 0; i < tabs.length; i++) {
            host.getTabHost().setCurrentTab(i);
            Host.settle();
            Activity tab = host.getLocalActivityManager().getCurrentActivity();
            assertEquals(tabs[i], tab.getClass());
            View view = tab.findViewById(views[i]);
            assertNotNull(tabs[i].getSimpleName(), view);
            assertTrue(tabs[i].getSimpleName(), view.isShown());
        }
    }

    /** Version B: its launcher LogoA opens TabHost12345A, whose five tabs show their layouts. */
    @Test
    public void versionBLogoOpensTabHostAndItsTabs() {
        Activity logo = Host.start(LogoA.class);
        Intent next = Host.nextStarted(logo);
        assertEquals(TabHost12345A.class.getName(), next.getComponent().getClassName());
        TabActivity host = (TabActivity) Host.start(next);
        visitTabs(host,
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
}
