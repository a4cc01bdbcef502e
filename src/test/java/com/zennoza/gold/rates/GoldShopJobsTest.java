package com.zennoza.gold.rates;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m111.ui.MainHomeA;
import com.zennoza.gold.m227.ui.GoldShopA;
import com.zennoza.gold.m227.ui.GoldShopTopDetailA;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Gold shop prices from the home shortcut. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GoldShopJobsTest {

    /** The home shortcut opens the shops with the first shop's prices; another shop and the ranking of a type follow. */
    @Test
    public void homeShortcutShowsShopPricesAndRanking() {
        Activity home = Host.start(MainHomeA.class);   // MainA's first tab, started as the tab host starts it
        assertTrue(Host.waitFor(() -> Host.texts(home).contains("金店报价")));
        Host.tap(home, "金店报价");
        Intent next = Host.nextStarted(home);
        assertEquals(GoldShopA.class.getName(), next.getComponent().getClassName());
        Activity shops = Host.start(next);
        assertTrue(Host.waitFor(() -> Host.texts(shops).contains("老凤祥") && Host.texts(shops).contains("638.00")));

        Host.tap(shops, "老凤祥");
        assertTrue(Host.waitFor(() -> Host.texts(shops).contains("636.00") && !Host.texts(shops).contains("638.00")));

        Host.tap(shops, "铂金价格排行");
        Intent ranking = Host.nextStarted(shops);
        assertEquals("2", ranking.getStringExtra("selectedtype"));
        Activity top = Host.start(ranking);
        assertTrue(Host.waitFor(() -> Host.texts(top).contains("周生生 铂金饰品")));
    }

    /** The ranking sorts by price, ascending on the first tap and descending on the next. */
    @Test
    public void rankingSortsByPriceBothWays() {
        Activity top = Host.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GoldShopTopDetailA.class)
                .putExtra("selectedtype", "2").putExtra("selectedname", "铂金"));
        assertTrue(Host.waitFor(() -> Host.texts(top).contains("老凤祥 铂金饰品")));
        top.findViewById(R.id.price).performClick();
        Host.settle();
        assertBefore(Host.texts(top), "老凤祥 铂金饰品", "周大福 铂金饰品", "周生生 铂金饰品");
        top.findViewById(R.id.price).performClick();
        Host.settle();
        assertBefore(Host.texts(top), "周生生 铂金饰品", "周大福 铂金饰品", "老凤祥 铂金饰品");
    }

    private static void assertBefore(List<String> texts, String... order) {
        for (int i = 1; i < order.length; i++) {
            assertTrue(texts.toString(), texts.indexOf(order[i - 1]) < texts.indexOf(order[i]));
        }
    }
}
