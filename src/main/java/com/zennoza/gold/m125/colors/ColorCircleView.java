package com.zennoza.gold.m125.colors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled colour dot, optionally with a ring: the legend dots of the K-line indicators and the
 * colour swatches of the chart settings. The radius is 3dp times the radius multiple, kept inside
 * the view.
 */
public class ColorCircleView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int radiusMultiple = 1;
    /**
     * Ring width in dp; 0 draws no ring.
     */
    private int circleBorder = 1;

    public ColorCircleView(Context context) {
        this(context, null);
    }

    public ColorCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.GRAY);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
    }

    /**
     * Fill colour of the dot.
     */
    public void setColorBackground(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * Colour of the ring around the dot.
     */
    public void setColorCircle(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    /**
     * Ring width in dp; 0 hides the ring.
     */
    public void setCircleBorder(int border) {
        circleBorder = Math.max(0, border);
        invalidate();
    }

    public void setRadiusMultiple(int multiple) {
        radiusMultiple = Math.max(1, multiple);
        requestLayout();
        invalidate();
    }

    private float radius() {
        return 3 * density * radiusMultiple;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) Math.ceil(2 * (radius() + circleBorder * density));
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float border = circleBorder * density;
        float r = Math.min(radius(), Math.min(w, h) / 2 - border);
        if (r <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        canvas.drawCircle(cx, cy, r, fillPaint);
        if (border > 0) {
            ringPaint.setStrokeWidth(border);
            canvas.drawCircle(cx, cy, r + border / 2, ringPaint);
        }
    }
}
