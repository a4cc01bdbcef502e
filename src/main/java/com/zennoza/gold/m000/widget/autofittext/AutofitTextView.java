package com.zennoza.gold.m000.widget.autofittext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the autofit library's TextView, which shrinks its text to fit one line.
 */
public class AutofitTextView extends me.grantland.widget.AutofitTextView {

    public AutofitTextView(Context context) {
        super(context);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
