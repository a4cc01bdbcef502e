/*
 * Drives the chart settings reached from the Me tab and checks the results in ChartPrefs rather
 * than on screen. The first test changes the K-line type, edits MACD's first parameter through the
 * editor action that validates it, and picks a rising-candle colour, carrying the picker's result
 * back to the colour screen by hand. The second starts the settings screen directly and checks
 * that a lone decimal point is refused like an out-of-range value.
 */
package com.zennoza.gold.quotes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennoza.gold.R;
import com.zennoza.gold.chart.prefs.ChartPrefs;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m125.colors.ColorPickerA;
import com.zennoza.gold.m125.indicator.IndicatorConstants;
import com.zennoza.gold.m125.ui.ChartColorSettingA;
import com.zennoza.gold.m125.ui.IndexParamSettingA;
import com.zennoza.gold.m125.ui.PriceSettingA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's chart settings store the K-line type, an indicator parameter in range and a colour picked in the palette. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuoteSettingsTest {

    @Test
    public void chartSettingsStoreTypeAndPickedColour() {
        android.app.TabActivity main = QuoteScreens.main();
        ListView rows = QuoteScreens.tab(main, 4).findViewById(R.id.listview);
        // Position 6 of the Me tab's list is the chart settings row.
        rows.performItemClick(null, 6, 6);
        Activity settings = QuoteScreens.next(main);
        assertTrue(settings instanceof PriceSettingA);
        // The stored type starts at 1, and tapping the first option stores 0 at once with no save
        // step.
        assertEquals(1, ChartPrefs.getChartType(settings));
        settings.findViewById(R.id.ll_chart_type0).performClick();
        assertEquals(0, ChartPrefs.getChartType(settings));

        // an indicator's parameter: a value out of its range is refused, one inside is stored
        settings.findViewById(R.id.index_type_macd).performClick();
        Activity macd = QuoteScreens.next(settings);
        assertTrue(macd instanceof IndexParamSettingA);
        // The first child of the parameter list is MACD's fast parameter, whose field starts at
        // 12.
        EditText fast = ((LinearLayout) macd.findViewById(R.id.ll_param_value)).getChildAt(0).findViewById(R.id.index_param_value);
        assertEquals("12", fast.getText().toString());
        fast.setText("3");
        // IME_ACTION_DONE runs the field's check: 3 brings the range toast, while 15 is accepted.
        fast.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请输入范围内的整数！", ShadowToast.getTextOfLatestToast());
        fast.setText("15");
        fast.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Completing stores the values and closes the screen; settle lets the finish go through
        // under the paused looper.
        macd.findViewById(R.id.btn_complete).performClick();
        Host.settle();
        assertTrue(macd.isFinishing());
        // Index 0 is the first MACD parameter, now stored as 15.
        assertEquals(15, ChartPrefs.getParamValue(macd, "macd", 0));

        settings.findViewById(R.id.tv_chart_color).performClick();
        Activity colours = QuoteScreens.next(settings);
        assertTrue(colours instanceof ChartColorSettingA);
        ((LinearLayout) colours.findViewById(R.id.ll_param_color)).getChildAt(2).performClick();
        // The third colour row starts the picker; its intent is inspected before anything starts
        // it, carrying the title 阴阳烛上涨.
        Intent pick = Host.nextStarted(colours);
        assertEquals(ColorPickerA.class.getName(), pick.getComponent().getClassName());
        assertEquals("阴阳烛上涨", pick.getStringExtra("title_string"));
        Activity picker = Host.start(pick);
        ((GridView) picker.findViewById(R.id.gridView)).performItemClick(null, 3, 3);
        // A single tap on the grid finishes the picker with its result.
        assertTrue(picker.isFinishing());

        // Host.start launched the picker apart from the colour screen, so its result code and data
        // are passed back by hand through receiveResult; grid item 3 ends up stored as
        // IndicatorConstants.colorBlue.
        shadowOf(colours).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(IndicatorConstants.colorBlue, ChartPrefs.getUpColor(colours));
    }

    /** A parameter field left holding only a decimal point is refused with the range message. */
    @Test
    public void bareDecimalPointIsRefusedAsOutOfRange() {
        // Started on its own, without the tab host, since only the parameter screen is needed.
        Activity settings = Host.start(PriceSettingA.class);
        settings.findViewById(R.id.index_type_macd).performClick();
        Activity macd = QuoteScreens.next(settings);
        EditText fast = ((LinearLayout) macd.findViewById(R.id.ll_param_value)).getChildAt(0).findViewById(R.id.index_param_value);
        // A bare "." is refused with the same range message, and the screen stays open.
        fast.setText(".");
        fast.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请输入范围内的整数！", ShadowToast.getTextOfLatestToast());
        assertFalse(macd.isFinishing());
    }
}
