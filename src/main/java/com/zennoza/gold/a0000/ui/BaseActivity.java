package com.zennoza.gold.a0000.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.R;

/**
 * Base of the older screens: context accessors, status bar colouring and the shared toast.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set to true (before setContentView) by screens that are full screen or colour the status bar
     * themselves; otherwise every setContentView gives the status bar the default title colour.
     */
    public boolean removeWindowColor = false;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (!removeWindowColor) {
            setNotifyWindowColor(R.color.top_notify);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (!removeWindowColor) {
            setNotifyWindowColor(R.color.top_notify);
        }
    }

    public Context getContext() {
        return this;
    }

    public Context getCtx() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    public Context getHostContext() {
        return this;
    }

    public Activity getHostActivity() {
        return this;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    /**
     * 用来设置顶部通知栏颜色 (a colour resource id).
     */
    public void setNotifyWindowColor(int colorId) {
        // Before Lollipop the status bar keeps the system colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(colorId));
        }
    }

    /**
     * Gives the status bar the look of a drawable (a gradient title background): from Android 5
     * the drawable is drawn behind a transparent status bar.
     */
    public void setNotifyWindowDrawable(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0);
            getWindow().setBackgroundDrawable(drawable);
        }
    }

    /**
     * The title bar and the status bar above it share one colour.
     */
    public void setTitleBarColor(int colorId) {
        setNotifyWindowColor(colorId);
    }

    public void initTitleBar(int colorId) {
        setNotifyWindowColor(colorId);
    }

    /**
     * Colours the title text of the header (header_title) with a colour resource.
     */
    public void setFontColor(int colorId) {
        View title = findViewById(R.id.header_title);
        if (title instanceof TextView) {
            ((TextView) title).setTextColor(getResources().getColor(colorId));
        }
    }

    public void showToast(String message) {
        MyApplication.setToast(message);
    }
}
