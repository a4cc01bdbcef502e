/*
 * Draws the standard horizontal bar, then centres the percentage text over it, with a minimum
 * height that lets the text fit.
 */
package com.zennoza.gold.m000.version;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal download progress bar (0 to 100) with the percentage written over its middle.
 */
public class NumberProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // Fixed at 100 so progress reads directly as a percent; onDraw divides by getMax, so a
        // later setMax still shows correct percentages.
        setMax(100);
        textPaint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted to pixels, so the text follows the user's font scale.
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        // A minimum height of 1.5 text sizes keeps the label from being clipped.
        setMinimumHeight((int) (textPaint.getTextSize() * 1.5f));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
        // vertically; with ascent -11 and descent 3, y = h/2 + 4.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        // Integer maths truncates rather than rounds: progress 37 of max 200 gives 3700 / 200 =
        // 18%.
        canvas.drawText(getProgress() * 100 / getMax() + "%", getWidth() / 2f, y, textPaint);
    }
}
