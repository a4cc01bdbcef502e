/*
 * Makes the status bar translucent when the screen is created. Each time a layout resource is set,
 * the first child of the content frame is padded down by the status bar height. Subclasses can
 * remove or restore that padding through setPaddingTopStatus.
 */
package com.zennoza.gold.m000.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Base of screens drawn under a translucent status bar (NewsFeatureA, LiveDetailA). The content
 * is padded by the status bar height until setPaddingTopStatus(false), e.g. for full screen video.
 */
public class BaseTransparentA extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // KitKat is the first level with FLAG_TRANSLUCENT_STATUS; below it the bar stays opaque
        // and no padding is added either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this overload pads; a view passed to setContentView(View) is left as is.
        setPaddingTopStatus(true);
    }

    public Context getContext() {
        return this;
    }

    public void setPaddingTopStatus(boolean padding) {
        // The padding goes on the layout's root view, not on the content frame. With no layout set
        // yet, the method does nothing.
        View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (content == null) {
            return;
        }
        int top = 0;
        if (padding && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                top = getResources().getDimensionPixelSize(resourceId);
            }
        }
        // Left, right and bottom padding are kept. Top is replaced, becoming 0 when padding is
        // false or the platform dimension is missing.
        content.setPadding(content.getPaddingLeft(), top, content.getPaddingRight(), content.getPaddingBottom());
    }
}
