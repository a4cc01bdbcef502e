package com.zennoza.gold.quotes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennoza.gold.R;
import com.zennoza.gold.chart.prefs.ChartPrefs;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m125.colors.ColorPickerA;
import com.zennoza.gold.m125.indicator.IndicatorConstants;
import com.zennoza.gold.m125.ui.ChartColorSettingA;
import com.zennoza.gold.m125.ui.PriceSettingA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** J13: the Me tab's chart settings store the K-line type and a colour picked in the palette. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuoteSettingsTest {

    @Test
    public void chartSettingsStoreTypeAndPickedColour() {
        android.app.TabActivity main = QuoteScreens.main();
        ListView rows = QuoteScreens.tab(main, 4).findViewById(R.id.listview);
        rows.performItemClick(null, 6, 6);
        Activity settings = QuoteScreens.next(main);
        assertTrue(settings instanceof PriceSettingA);
        assertEquals(1, ChartPrefs.getChartType(settings));
        settings.findViewById(R.id.ll_chart_type0).performClick();
        assertEquals(0, ChartPrefs.getChartType(settings));

        settings.findViewById(R.id.tv_chart_color).performClick();
        Activity colours = QuoteScreens.next(settings);
        assertTrue(colours instanceof ChartColorSettingA);
        ((LinearLayout) colours.findViewById(R.id.ll_param_color)).getChildAt(2).performClick();
        Intent pick = Host.nextStarted(colours);
        assertEquals(ColorPickerA.class.getName(), pick.getComponent().getClassName());
        assertEquals("阴阳烛上涨", pick.getStringExtra("title_string"));
        Activity picker = Host.start(pick);
        ((GridView) picker.findViewById(R.id.gridView)).performItemClick(null, 3, 3);
        assertTrue(picker.isFinishing());

        shadowOf(colours).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(IndicatorConstants.colorBlue, ChartPrefs.getUpColor(colours));
    }
}
