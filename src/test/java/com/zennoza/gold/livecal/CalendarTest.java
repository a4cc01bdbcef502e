/*
 * Drives the economic-calendar screen (MainCalendarEventA), either started directly or reached as
 * MainA's fourth tab, with the JVM default time zone set to GMT+8 before each test and put back
 * after it. Tests wait for expected texts through Host.waitFor and Host.texts, and find list rows
 * with the row helper, which lays out the window and scans the FinanceCalendarF list. The reminder
 * test registers CalendarStore for the calendar authority and grants calendar permissions before
 * starting the screen. It then acts as the calendar app, storing the event built from the insert
 * intent, and only after that delivers the chooser's result.
 */
package com.zennoza.gold.livecal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m100.ui.MainA;
import com.zennoza.gold.m141.fragment.FinanceCalendarF;
import com.zennoza.gold.m141.ui.CountryIndexUnscrambleA;
import com.zennoza.gold.m141.ui.MainCalendarEventA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

/** Economic calendar (tab 4), indicator interpretation. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CalendarTest {

    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void chinaTime() {
        // the calendar's days are those of the app's servers (GMT+8)
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
    }

    /**
     * Without the restore, later tests in the same JVM would still see GMT+8.
     */
    @After
    public void restoreTime() {
        TimeZone.setDefault(zone);
    }

    /** Tab 4 shows today's figures from calendar/day.php; choosing the next day in the strip shows that day's. */
    @Test
    public void calendarTabShowsTheChosenDay() {
        Activity calendar = calendarTab();
        // Waiting for today's figure first means the list has loaded, so the absence check below
        // is meaningful.
        assertTrue(Host.waitFor(() -> Host.texts(calendar).contains("12月CPI年率")));
        assertFalse(Host.texts(calendar).contains("12月失业率"));
        // The combined condition below waits until the list has switched days, not merely gained
        // the new row.
        chooseTomorrow(calendar);
        assertTrue(Host.waitFor(() -> Host.texts(calendar).contains("12月失业率") && !Host.texts(calendar).contains("12月CPI年率")));
    }

    /** A day chosen in the date picker stays chosen when the screen is rotated. */
    @Test
    public void pickedDayStaysAfterRotation() {
        // The controller is kept because recreate() on it stands in for the rotation.
        ActivityController<MainCalendarEventA> controller = Robolectric.buildActivity(MainCalendarEventA.class).setup();
        Host.settle();
        Activity calendar = controller.get();
        calendar.findViewById(R.id.searchbtn).performClick();
        // The cast relies on the search button's dialog being the one most recently shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH is zero-based, as updateDate expects; the add rolls over month and year
        // ends.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> Host.texts(calendar).contains("12月失业率")));
        // The button's text records the chosen day so it can be compared after recreation.
        String chosen = ((TextView) calendar.findViewById(R.id.searchbtn)).getText().toString();
        // recreate() replaces the instance, so `calendar` is stale from here and `rotated` must be
        // read instead.
        controller.recreate();
        Activity rotated = controller.get();
        // Settling lets the new instance reload its list before texts are read.
        Host.settle();
        assertEquals(chosen, ((TextView) rotated.findViewById(R.id.searchbtn)).getText().toString());
        assertTrue(Host.texts(rotated).contains("12月失业率"));
    }

    /** The country page lists the countries of calendar/country.php; choosing another shows its figures. */
    @Test
    public void countryPageFollowsTheChosenCountry() {
        Activity calendar = Host.start(MainCalendarEventA.class);
        ((TabLayout) calendar.findViewById(R.id.tablayout)).getTabAt(3).select();
        // Tab index 3 is the country page; its first figures load for the country shown at first.
        assertTrue(Host.waitFor(() -> Host.texts(calendar).contains("非农就业人数")));
        RadioGroup countries = calendar.findViewById(R.id.rg_country_menu);
        // Checking the label pins the order, so the click below really picks 中国.
        assertEquals("中国", ((TextView) countries.getChildAt(1)).getText().toString());
        countries.getChildAt(1).performClick();
        assertTrue(Host.waitFor(() -> Host.texts(calendar).contains("GDP年率") && !Host.texts(calendar).contains("非农就业人数")));
    }

    /** A pending figure's reminder goes to the calendar, marks the row, and can be deleted again. */
    @Test
    public void reminderIsWrittenToTheCalendarAndDeleted() {
        // The provider must be registered before the screen starts, so resolver calls to
        // CalendarContract.AUTHORITY reach CalendarStore.
        Robolectric.setupContentProvider(CalendarStore.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Activity calendar = Host.start(MainCalendarEventA.class);
        chooseTomorrow(calendar);
        assertTrue(Host.waitFor(() -> row(calendar, "12月失业率") != null));
        row(calendar, "12月失业率").findViewById(R.id.remind).performClick();

        // The app starts a chooser for result; the actual insert request is wrapped in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(calendar).getNextStartedActivityForResult().intent;
        Intent insert = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("12月失业率", insert.getStringExtra(Events.TITLE));
        // the calendar app stores the event, then the app reads its reminders back
        ContentValues event = new ContentValues();
        event.put(Events.TITLE, insert.getStringExtra(Events.TITLE));
        event.put(Events.DESCRIPTION, insert.getStringExtra(Events.DESCRIPTION));
        event.put(Events.HAS_ALARM, insert.getIntExtra(Events.HAS_ALARM, 0));
        // An absent begin time would be stored as 0.
        event.put(Events.DTSTART, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        calendar.getContentResolver().insert(Events.CONTENT_URI, event);
        // Delivering RESULT_OK for the chooser request makes the app re-read reminders, which
        // should reveal remind_cancel on the row.
        shadowOf(calendar).receiveResult(chooser, Activity.RESULT_OK, null);
        Host.settle();
        assertEquals(View.VISIBLE, row(calendar, "12月失业率").findViewById(R.id.remind_cancel).getVisibility());

        row(calendar, "12月失业率").findViewById(R.id.remind).performClick();
        // On a row that already has a reminder, the remind button opens a confirmation; its
        // positive button deletes the event.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(View.VISIBLE, row(calendar, "12月失业率").findViewById(R.id.remind_goto).getVisibility());
        Cursor left = calendar.getContentResolver().query(Events.CONTENT_URI, null, null, null, null);
        // A count of 0 shows the deletion reached CalendarStore and removed the one inserted
        // event.
        assertEquals(0, left.getCount());
    }

    /** A calendar permission request that is interrupted (empty result) counts as refused. */
    @Test
    public void interruptedCalendarPermissionRequestCountsAsRefused() {
        Activity main = Host.start(MainA.class);
        MainA.changeToTab4();
        Host.settle();
        // Opening tab 4 should trigger the permission request with request code 14.
        assertEquals(14, shadowOf(main).getLastRequestedPermission().requestCode);
        // Empty permission and result arrays stand for a request that was interrupted before the
        // user answered.
        main.onRequestPermissionsResult(14, new String[0], new int[0]);
        assertEquals("如需设置闹钟提醒，请授权", ShadowToast.getTextOfLatestToast());
    }

    /** A calendar row opens the figure's interpretation page, loaded from the app's server with its id. */
    @Test
    public void calendarRowOpensItsInterpretation() {
        Activity calendar = calendarTab();
        assertTrue(Host.waitFor(() -> row(calendar, "12月CPI年率") != null));
        row(calendar, "12月CPI年率").performClick();
        Intent open = Host.nextStarted(calendar);
        assertEquals(CountryIndexUnscrambleA.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("SHARE_TITLE").startsWith("12月CPI年率 前值："));
        Activity page = Host.start(open);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://data.quotes.example/site/17/calendar/kpi.php?"));
        // The trailing "&" stops a longer id matching: with SHARE_IXIDX "12", a url holding
        // "idx_id=123&" does not contain "idx_id=12&".
        assertTrue(url, url.contains("idx_id=" + open.getStringExtra("SHARE_IXIDX") + "&"));
    }

    // ---- helpers

    /** The program's way in: MainA's fourth tab. */
    private static Activity calendarTab() {
        Activity main = Host.start(MainA.class);
        MainA.changeToTab4();
        Host.settle();
        // MainA is an ActivityGroup; the visible tab's activity is the current one of its local
        // activity manager.
        Activity calendar = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
        assertTrue(calendar instanceof MainCalendarEventA);
        return calendar;
    }

    /** Taps the day after the centre (today) in the date strip. */
    private static void chooseTomorrow(Activity calendar) {
        ((RadioGroup) calendar.findViewById(R.id.marklist_rg)).getChildAt(16).performClick();
        // Settling runs the work the tap posts, including the new day's load.
        Host.settle();
    }

    /** The row of the day list (FinanceCalendarF) with this title, or null. */
    private static View row(Activity calendar, String title) {
        // ListView only creates child views during layout, so the layout must come first, and only
        // rows on screen can be found.
        Host.layout(calendar.getWindow().getDecorView());
        ListView list = null;
        // If several FinanceCalendarF fragments are attached, the last one listed wins; at least
        // one with a view must be attached for the loop below to work.
        for (Fragment f : ((FragmentActivity) calendar).getSupportFragmentManager().getFragments()) {
            if (f instanceof FinanceCalendarF) {
                list = f.getView().findViewById(R.id.callistview);
            }
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = list.getChildAt(i).findViewById(R.id.calitem);
            // Children without an R.id.calitem view are skipped.
            if (item != null && title.equals(item.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The device's calendar: events kept in memory, queried and deleted by SQL selection. */
    public static class CalendarStore extends ContentProvider {
        /**
         * One database per provider instance; nothing persists between tests.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Passing null creates an in-memory database.
            db = SQLiteDatabase.create(null);
            // Column names match the Events constants (title, description, hasAlarm, dtstart,
            // _id), so ContentValues keyed by those constants map straight onto them.
            db.execSQL("create table events (_id integer primary key, title text, description text, hasAlarm integer, dtstart integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored: every query, whatever its path, reads the one events table.
            return db.query("events", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // SQLiteDatabase.insert returns -1 on failure, which would then be appended as the id.
            return ContentUris.withAppendedId(uri, db.insert("events", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // A null selection deletes every row.
            return db.delete("events", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("events", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given for any uri.
            return null;
        }
    }
}
