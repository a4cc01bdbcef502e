package com.zennoza.gold.quotes;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.TabActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.zennoza.gold.R;
import com.zennoza.gold.chart.kline.IndicatorCalculator;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m122.bean.KLineBean;
import com.zennoza.gold.m122.ui.PriceInfoDrawA;
import com.zennoza.gold.market.tools.PriceParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** A tapped quote opens its detail: header, intraday line, K-line of a period, ticks from the pushes. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuoteDetailTest {

    /** The row of the shown watchlist page that shows NAME, or null. */
    static View watchlistRow(Activity main, Activity list, String name) {
        RecyclerView page = QuoteScreens.shownPage(main, list);
        return page == null ? null : QuoteScreens.row(page, R.id.price_name, name);
    }

    static boolean charted(Activity detail, int chartId) {
        BarLineChartBase<?> chart = detail.findViewById(chartId);
        return chart != null && chart.getData() != null && chart.getData().getDataSetCount() > 0
                && chart.getData().getDataSetByIndex(0).getEntryCount() > 0;
    }

    /** The quotes tab's 现货白银 row, tapped: the detail screen it opens. */
    static Activity silverDetail() {
        TabActivity main = QuoteScreens.main();
        Activity list = QuoteScreens.tab(main, 1);
        assertTrue(Host.waitFor(() -> watchlistRow(main, list, "现货白银") != null));
        watchlistRow(main, list, "现货白银").performClick();
        return QuoteScreens.next(main);
    }

    @Test
    public void tappedQuoteShowsLineKLineAndTicks() {
        Activity detail = silverDetail();
        assertTrue(detail instanceof PriceInfoDrawA);
        assertTrue(((TextView) detail.findViewById(R.id.stock_price_nowvalue)).getText().toString().matches("\\d+\\.\\d{3}"));

        assertTrue(Host.waitFor(() -> charted(detail, R.id.drawTime)));
        detail.findViewById(R.id.rb_min5).performClick();
        Host.settle();
        assertNull(detail.findViewById(R.id.drawTime));
        assertTrue(Host.waitFor(() -> charted(detail, R.id.kline_chart_master)));
        detail.findViewById(R.id.tv_rtline).performClick();
        assertTrue(Host.waitFor(() -> charted(detail, R.id.drawTime)));

        // pushes of this quote add rows to the tick list beside the chart
        ListView ticks = detail.findViewById(R.id.fenbiListView);
        assertTrue(Host.waitFor(() -> ticks.getAdapter().getCount() > 1));
    }

    /** The K-line's KDJ (9, 3, 3) starts at its seed: bar 8's K is that bar's RSV (90 here), and bars with the same RSV keep K there. */
    @Test
    public void kdjStartsFromItsFirstRsv() {
        List<KLineBean> bars = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            KLineBean bar = new KLineBean();
            bar.low = i;
            bar.close = i + 1;
            bar.high = i + 2;
            bars.add(bar);
        }
        float[][] kdj = IndicatorCalculator.calcKdj(RuntimeEnvironment.getApplication(), bars);
        assertEquals(90f, kdj[0][8], 0.01f);
        assertEquals(90f, kdj[0][9], 0.01f);
    }

    /** A quote's detail without a previous close has a change rate of 0, not Infinity. */
    @Test
    public void detailWithoutPreviousCloseHasZeroRate() {
        assertEquals("0.0", PriceParser.parsePriceDetail("{\"e\":\"WH\",\"d\":\"USD\",\"c\":\"98.5\"}", null).getPrice_updownrate());
    }

    /** A push inside the hour of the last 1-hour bar updates that bar; it adds no bar. */
    @Test
    public void pushInsideLastKLineBarAddsNoBar() {
        Activity detail = silverDetail();
        assertTrue(Host.waitFor(() -> charted(detail, R.id.drawTime)));
        detail.findViewById(R.id.rb_min60).performClick();
        assertTrue(Host.waitFor(() -> charted(detail, R.id.kline_chart_master)));
        BarLineChartBase<?> chart = detail.findViewById(R.id.kline_chart_master);

        // the header's time moves with each push of this quote; the chart gets the same push
        TextView time = detail.findViewById(R.id.stock_price_timenow);
        String before = time.getText().toString();
        assertTrue(Host.waitFor(() -> !before.equals(time.getText().toString())));
        Host.settle();
        // the stand-in serves 100 bars, the last one of the current hour
        assertEquals(100, chart.getData().getXValCount());
    }
}
