package com.zennoza.gold.core.util;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the status bar of an activity. From Android 5 the window's status bar colour is set;
 * on Android 4.4 with a translucent status bar a view of the bar's height is laid over it.
 */
public class StatusBarTint {
    private final Activity activity;
    private View tintView;

    public StatusBarTint(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows or hides the tint view (Android 4.4 only).
     */
    public void setTranslucent(boolean enabled) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
            if (enabled && tintView == null) {
                int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
                tintView = new View(activity);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                lp.gravity = Gravity.TOP;
                ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, lp);
            }
            if (tintView != null) {
                tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Colour resource id for the status bar.
     */
    public void setColor(int colorId) {
        int color = activity.getResources().getColor(colorId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        } else if (tintView != null) {
            tintView.setBackgroundColor(color);
        }
    }
}
