package com.zennoza.gold.quotes;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;

import org.robolectric.RuntimeEnvironment;

/** Reaches the quote screens the way the program does: from its launcher through the main tab host. */
final class QuoteScreens {

    private QuoteScreens() {
    }

    /** Starts the launcher and follows each activity the program starts until the main tab host. */
    static TabActivity main() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity current = Host.start(launch);
        for (int step = 0; step < 5 && !(current instanceof TabActivity); step++) {
            current = next(current);
        }
        return (TabActivity) current;
    }

    /** Shows tab INDEX of the main tab host and returns that tab's activity. */
    static Activity tab(TabActivity main, int index) {
        main.getTabHost().setCurrentTab(index);
        Host.settle();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** Starts the activity that the program asked for last. */
    static Activity next(Activity from) {
        Intent intent = Host.nextStarted(from);
        if (intent == null) {
            throw new AssertionError("no activity started from " + from);
        }
        return Host.start(intent);
    }

    /** The text of the TextView with ID in the row, or "". */
    static String text(View row, int id) {
        View v = row.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** The direct child (row) of LIST whose TextView ID shows TEXT, or null. */
    static View row(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), id))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The quote list of the market page that the market tab LIST shows, laid out, or null before it exists. */
    static RecyclerView shownPage(Activity main, Activity list) {
        Host.layout(main.getWindow().getDecorView());
        Fragment sliding = ((FragmentActivity) list).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        int current = ((ViewPager) sliding.getView().findViewById(R.id.viewpager)).getCurrentItem();
        for (Fragment page : sliding.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("position") == current && page.getView() != null) {
                return page.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }
}
