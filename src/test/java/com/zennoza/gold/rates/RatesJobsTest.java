package com.zennoza.gold.rates;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m151.ui.MainMyselfA;
import com.zennoza.gold.m225.Tools.DataInitHelper;
import com.zennoza.gold.m225.Tools.RateRepository;
import com.zennoza.gold.m225.Tools.RateRequests;
import com.zennoza.gold.m225.data.IndexUer;
import com.zennoza.gold.m225.data.Paijia;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.m225.data.Uer;
import com.zennoza.gold.m225.ui.HuiLvA;
import com.zennoza.gold.m225.ui.IndexAbleActivity;
import com.zennoza.gold.m225.ui.IndexPaijiaActivity;
import com.zennoza.gold.m225.ui.PaiJiaA;
import com.zennoza.gold.m225.ui.SearchPaijiaActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Exchange rates and bank quotes, opened from the Me tab, on the data the splash writes. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RatesJobsTest {

    @Before
    public void firstRunData() {
        DataInitHelper.initDefaultData(RuntimeEnvironment.getApplication());
    }

    /** 100 CNY shown in the user's currencies at the stand-in's rates; a currency found in the picker is added. */
    @Test
    public void ratesConvertAndPickerAddsCurrency() {
        Activity rates = fromMeTab("汇率换算", HuiLvA.class);
        assertTrue(Host.waitFor(() -> Host.texts(rates).contains("美元") && Host.texts(rates).contains("14.07")));

        rates.findViewById(R.id.btn_add).performClick();
        Intent pick = Host.nextStarted(rates);
        assertEquals(201, pick.getIntExtra("RequestCode", 0));
        Activity picker = Host.start(pick);
        ((EditText) picker.findViewById(R.id.et_search)).setText("xinjiapo");
        assertTrue(Host.waitFor(() -> Host.texts(picker.findViewById(R.id.recyclerview_search)).contains("新加坡元")));
        Host.tap(picker, "新加坡元");
        assertTrue(codes().contains("SGD"));

        shadowOf(rates).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(Host.waitFor(() -> Host.texts(rates).contains("新加坡元") && Host.texts(rates).contains("18.84")));
    }

    /** The kept bank quotes show the stand-in's prices; one saved on the search screen joins them. */
    @Test
    public void bankQuotesShowAndSearchSavesOne() {
        Activity quotes = fromMeTab("银行牌价", PaiJiaA.class);
        assertTrue(Host.waitFor(() -> Host.texts(quotes).contains("美元 USD") && Host.texts(quotes).contains("709.87")));

        Host.tap(quotes, "添加牌价");
        Intent search = Host.nextStarted(quotes);
        assertEquals(SearchPaijiaActivity.class.getName(), search.getComponent().getClassName());
        Host.tap(Host.start(search), "澳大利亚元");
        assertTrue(PreferenceUtil.getMyPaijiaCode(quotes).contains("AUD,"));

        shadowOf(quotes).receiveResult(search, Activity.RESULT_CANCELED, null);
        assertTrue(Host.waitFor(() -> Host.texts(quotes).contains("澳大利亚元 AUD") && Host.texts(quotes).contains("466.44")));
    }

    /** After edit mode (long press, then 完成) a pull on the bank quotes asks the stand-in again. */
    @Test
    public void pullRefreshesAfterEditMode() {
        Activity quotes = loadedBankQuotes();
        ((ViewGroup) quotes.findViewById(R.id.main_content_rv)).getChildAt(0).performLongClick();
        quotes.findViewById(R.id.btn_complete).performClick();
        Host.settle();
        assertTrue(pullFetches(quotes));
    }

    /** After a long press on the 添加牌价 cell and a tap on it, a pull on the bank quotes asks the stand-in again. */
    @Test
    public void pullRefreshesAfterAddCellLongPress() {
        Activity quotes = loadedBankQuotes();
        ViewGroup rows = quotes.findViewById(R.id.main_content_rv);
        View add = rows.getChildAt(rows.getChildCount() - 1);
        add.performLongClick();
        add.performClick();
        Host.settle();
        assertTrue(pullFetches(quotes));
    }

    /**
     * A bank quote dragged after its long press (which shows the delete icons) stays in its new place, and the saved order follows;
     * a delete icon tapped then removes its own quote, on screen and in the saved codes, and 完成 keeps that.
     */
    @Test
    public void draggedQuoteKeepsItsNewPlaceAndTheTappedQuoteIsDeleted() {
        Activity quotes = loadedBankQuotes();
        RecyclerView rows = quotes.findViewById(R.id.main_content_rv);
        View first = rows.getChildAt(0);
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f, down = rows.getChildAt(2).getTop();
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        for (int i = 1; i <= 3; i++) {   // past the bottom of the quote below, with no frame between: a held finger would scroll the list
            rows.dispatchTouchEvent(MotionEvent.obtain(0, 1500 + 20 * i, MotionEvent.ACTION_MOVE, x, y + (down + 30) * i / 3, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 1600, MotionEvent.ACTION_UP, x, y + down + 30, 0));
        Host.settle();
        assertEquals("EUR,HKD,USD,JPY,GBP,", PreferenceUtil.getMyPaijiaCode(quotes));
        assertEquals("欧元 EUR", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("港币 HKD".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                rows.getChildAt(i).findViewById(R.id.iv_delete).performClick();
            }
        }
        Host.settle();
        assertEquals("EUR,USD,JPY,GBP,", PreferenceUtil.getMyPaijiaCode(quotes));
        assertTrue(Host.texts(quotes).contains("美元 USD"));
        assertFalse(Host.texts(quotes).contains("港币 HKD"));
        Host.tap(quotes, "完成");
        assertEquals("EUR,USD,JPY,GBP,", PreferenceUtil.getMyPaijiaCode(quotes));
    }

    /** A bank quote deleted and the screen left at once (完成, back): the list's redraw a second later does not run on the closed screen. */
    @Test
    public void quoteDeletedAndScreenLeftAtOnce() {
        ActivityController<PaiJiaA> screen = Robolectric.buildActivity(PaiJiaA.class).setup();   // as the Me tab's 银行牌价 starts it
        Activity quotes = screen.get();
        assertTrue(Host.waitFor(() -> Host.texts(quotes).contains("709.87")));
        RecyclerView rows = quotes.findViewById(R.id.main_content_rv);
        rows.getChildAt(0).performLongClick();
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        quotes.findViewById(R.id.btn_complete).performClick();
        quotes.onBackPressed();
        assertTrue(quotes.isFinishing());
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** The bank quotes left before their request answers: the answer does not reach the closed screen. */
    @Test
    public void quotesLeftBeforeTheirAnswer() {
        ActivityController<PaiJiaA> screen = Robolectric.buildActivity(PaiJiaA.class).create().start();
        screen.get().onBackPressed();
        screen.stop().destroy();
        Host.settle();
    }

    /** The quote index keeps a tapped quote and drops it on the next tap, leaving the others kept. */
    @Test
    public void quoteIndexTogglesKeptQuote() {
        Activity index = Host.start(IndexPaijiaActivity.class);
        assertTrue(Host.waitFor(() -> Host.texts(index).contains("瑞士法郎")));
        Host.tap(index, "瑞士法郎");
        Host.tap(index, "澳大利亚元");
        assertEquals("USD,EUR,HKD,JPY,GBP,CHF,AUD,", PreferenceUtil.getMyPaijiaCode(index));
        Host.tap(index, "瑞士法郎");
        assertEquals("USD,EUR,HKD,JPY,GBP,AUD,", PreferenceUtil.getMyPaijiaCode(index));
    }

    /** The app's Retrofit calls answer on the main looper, as on a device (the host presents itself to Retrofit as one). */
    @Test
    public void retrofitAnswersOnMainLooper() {
        List<Looper> seen = new ArrayList<>();
        RateRequests.fetchIndexUers(RuntimeEnvironment.getApplication()).enqueue(new Callback<RestModel.RestData<IndexUer>>() {
            @Override
            public void onResponse(Call<RestModel.RestData<IndexUer>> call, Response<RestModel.RestData<IndexUer>> response) {
                seen.add(Looper.myLooper());
            }

            @Override
            public void onFailure(Call<RestModel.RestData<IndexUer>> call, Throwable t) {
                seen.add(Looper.myLooper());
            }
        });
        assertTrue(Host.waitFor(() -> !seen.isEmpty()));
        assertSame(Looper.getMainLooper(), seen.get(0));
    }

    /** Taps the row with the title on the Me tab (MainA's tab 5, started as the tab host starts it); returns the screen it opened. */
    /**
     * Pulls the bank quotes down; true when a forex/paijia.php answer then restores the stored prices, which are changed first.
     * Frames of the window are drawn meanwhile, as a device draws them: the refresh starts when the spinner's animation ends
     * in a drawn frame, so the views' animations run as drawn, each frame at the looper's time.
     */
    private static boolean pullFetches(Activity quotes) {
        List<Paijia> stored = RateRepository.getInstance(quotes).loadPaijias();
        for (Paijia paijia : stored) {
            paijia.setLast("1.00");
        }
        RateRepository.getInstance(quotes).deletePaijias(stored);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) quotes.findViewById(R.id.srl_mainRefresh);
        ShadowView.setUseRealViewAnimations(true);
        for (int y = 10, a = MotionEvent.ACTION_DOWN; y <= 610; y += 100, a = y < 610 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, y, a, 200, y, 0));
        }
        Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        try {
            return Host.waitFor(() -> {
                ReflectionHelpers.setField(ReflectionHelpers.getField(quotes.getWindow().getDecorView(), "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                quotes.getWindow().getDecorView().draw(frame);
                return !"1.00".equals(RateRepository.getInstance(quotes).loadPaijias().get(0).getLast());
            });
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** The Me tab's 银行牌价 once the stand-in's quotes show. */
    private static Activity loadedBankQuotes() {
        Activity quotes = fromMeTab("银行牌价", PaiJiaA.class);
        assertTrue(Host.waitFor(() -> Host.texts(quotes).contains("709.87")));
        return quotes;
    }

    private static Activity fromMeTab(String title, Class<?> screen) {
        Activity me = Host.start(MainMyselfA.class);
        ListView list = (ListView) me.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        Intent open = Host.nextStarted(me);
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return Host.start(open);
    }

    private static String codes() {
        StringBuilder codes = new StringBuilder();
        for (Uer uer : RateRepository.getInstance(RuntimeEnvironment.getApplication()).loadUers()) {
            codes.append(uer.getCode()).append(',');
        }
        return codes.toString();
    }
}
