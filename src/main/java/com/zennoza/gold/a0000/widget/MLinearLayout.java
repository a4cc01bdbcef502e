/*
 * Sets the layout's alpha to 0.6 while it is pressed and to 1 otherwise. The check runs on every
 * drawable state change, so the layout and its children dim together.
 */
package com.zennoza.gold.a0000.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout used as a button: it dims while pressed.
 */
public class MLinearLayout extends LinearLayout {

    public MLinearLayout(Context context) {
        super(context);
    }

    public MLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() ? 0.6f : 1f);
    }
}
