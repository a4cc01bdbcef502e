package com.zennoza.gold.m131.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab titles inside SlidingTabLayout. Colours the selected title, draws the indicator
 * (a line, or the selected bitmap) under it while following the pager's scroll, and reports the
 * selected tab's width so the layout can keep that tab centred.
 */
class TabStrip extends LinearLayout {

    /**
     * Told the width of the selected tab (interpolated while scrolling).
     */
    interface OffsetListener {
        void onOffsetChanged(int offset);
    }

    private static final int DAY_TITLE_COLOR = 0xff333333;
    private static final int NIGHT_TITLE_COLOR = 0xff9b9b9b;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineHeight;
    private OffsetListener offsetListener;
    private Bitmap selectedBitmap;
    private int selectedPosition;
    private float selectionOffset;
    private int titleColor = 0xff1479d7;
    private int textSize = -1;
    private boolean titleBold;
    private boolean nightMode;

    TabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw unless told otherwise.
        setWillNotDraw(false);
        lineHeight = (int) (2 * getResources().getDisplayMetrics().density);
        linePaint.setColor(titleColor);
    }

    void setOffsetListener(OffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    void setSelectedBitmap(Bitmap bitmap) {
        this.selectedBitmap = bitmap;
        invalidate();
    }

    void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    void setTitleBold(boolean bold) {
        this.titleBold = bold;
        invalidate();
    }

    /**
     * true for the night theme: unselected titles are drawn in a dim grey.
     */
    void setThemeMode(boolean night) {
        this.nightMode = night;
        invalidate();
    }

    void setTitleColor(int color) {
        this.titleColor = color;
        invalidate();
    }

    void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        if (offsetListener != null && position < getChildCount()) {
            int width = getChildAt(position).getWidth();
            if (positionOffset > 0f && position < getChildCount() - 1) {
                width = (int) (width + positionOffset * (getChildAt(position + 1).getWidth() - width));
            }
            offsetListener.onOffsetChanged(width);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int selected = Math.min(selectedPosition, count - 1);
        // Titles: the one nearest the scroll position is the selected one.
        int current = selectionOffset > 0.5f && selected < count - 1 ? selected + 1 : selected;
        for (int i = 0; i < count; i++) {
            View tab = getChildAt(i);
            TextView title = tab instanceof TextView ? (TextView) tab : (TextView) tab.findViewWithTag("tvintab");
            if (title == null) {
                continue;
            }
            boolean isSelected = i == current;
            title.setTextColor(isSelected ? titleColor : (nightMode ? NIGHT_TITLE_COLOR : DAY_TITLE_COLOR));
            title.setTypeface(Typeface.SANS_SERIF, isSelected && titleBold ? Typeface.BOLD : Typeface.NORMAL);
            if (textSize > 0) {
                title.setTextSize(textSize);
            }
        }
        // Indicator under the selected tab, sliding towards the next one while scrolling.
        View tab = getChildAt(selected);
        int left = tab.getLeft();
        int right = tab.getRight();
        if (selectionOffset > 0f && selected < count - 1) {
            View next = getChildAt(selected + 1);
            left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
            right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
        }
        int height = getHeight();
        if (selectedBitmap != null) {
            int center = (left + right) / 2;
            int half = selectedBitmap.getWidth() / 2;
            canvas.drawBitmap(selectedBitmap, null,
                    new Rect(center - half, height - selectedBitmap.getHeight(), center + half, height), null);
        } else {
            canvas.drawRect(left, height - lineHeight, right, height, linePaint);
        }
    }
}
