package com.zennoza.gold.me;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m100.ui.MainA;

import org.robolectric.shadows.ShadowToast;

/** What the Me-tab tests do on screen: open the Me tab, tap its rows and views, type, read toasts. */
final class MeUi {

    private MeUi() {
    }

    /** Starts the main screen and shows tab 5 (我的); returns its activity. */
    static Activity meTab() {
        TabActivity main = (TabActivity) Host.start(MainA.class);
        main.getTabHost().setCurrentTab(4);
        Host.settle();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** Taps row i of the Me tab's list and returns the row's title. */
    static String tapRow(Activity me, int i) {
        ListView list = (ListView) me.findViewById(R.id.listview);
        String title = String.valueOf(list.getAdapter().getItem(i));
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Host.settle();
        return title;
    }

    /** The next activity the app started, as its Intent (fails if none). */
    static Intent next(Activity from) {
        Intent intent = Host.nextStarted(from);
        if (intent == null) {
            throw new AssertionError("no activity was started from " + from);
        }
        return intent;
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.settle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits until the latest toast contains the text. */
    static boolean toasted(final String text) {
        return Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }
}
