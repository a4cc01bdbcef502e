package com.zennoza.gold.a0000.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that dims while pressed and when it is not clickable (e.g. send before any text).
 */
public class MButton extends Button {

    public MButton(Context context) {
        super(context);
    }

    public MButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || !isClickable() || !isEnabled() ? 0.6f : 1f);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        refreshDrawableState();
    }
}
