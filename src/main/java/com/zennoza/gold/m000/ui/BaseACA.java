package com.zennoza.gold.m000.ui;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.zennoza.gold.MyApplication;

/**
 * Base of the current program's AppCompat screens: context access, status bar color and the
 * shared toast.
 */
public class BaseACA extends AppCompatActivity {

    public Context getContext() {
        return this;
    }

    /**
     * 用来设置顶部通知栏颜色. Takes a color resource id (top_notify or top_notify_night). Before
     * Lollipop the status bar keeps the system color.
     */
    public void setNotifyWindowColor(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorId));
        }
    }

    /**
     * Shows the message through the app's single reused toast.
     */
    public void showToast(String message) {
        MyApplication.setToast(message);
    }
}
