package com.zennoza.gold.news;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zennoza.gold.host.Host;
import com.zennoza.gold.m100.ui.MainA;

/** What the news tests do on screen: open a tab of the main screen, find a shown text, tap it. */
final class NewsUi {

    private NewsUi() {
    }

    /** Starts the main screen and shows its tab (0 home ... 4 me); returns the tab's activity. */
    static Activity tab(int index) {
        TabActivity main = (TabActivity) Host.start(MainA.class);
        main.getTabHost().setCurrentTab(index);
        Host.settle();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** Waits until the activity's window shows a text containing the given one. */
    static boolean shows(final Activity activity, final String text) {
        return Host.waitFor(() -> find(root(activity), text, false) != null);
    }

    /** Taps the nearest clickable view around the shown text (the row, button ...). */
    static void tap(Activity activity, String text) {
        while (Host.nextStarted(activity) != null) {
            // what was started before this tap is not its result
        }
        View view = find(root(activity), text, true);
        if (view == null) {
            view = find(root(activity), text, false);
        }
        while (view != null && !view.hasOnClickListeners() && !(view instanceof CompoundButton) && !(view.getParent() instanceof AdapterView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap at \"" + text + "\" in " + Host.texts(root(activity)));
        }
        if (!(view.getParent() instanceof AdapterView)) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        Host.settle();
    }

    /** The next activity the app started, as its Intent. */
    static Intent next(Activity from) {
        Intent intent = Host.nextStarted(from);
        if (intent == null) {
            throw new AssertionError("no activity was started from " + from);
        }
        return intent;
    }

    private static View root(Activity activity) {
        Activity top = activity.getParent() != null ? activity.getParent() : activity;
        View root = top.getWindow().getDecorView();
        Host.layout(root);
        return root;
    }

    private static View find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        String shown = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (shown != null && (exact ? shown.equals(text) : shown.contains(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
