/*
 * Holds the tab views in a horizontal LinearLayout and marks one as selected by recoloring during
 * drawing. setScrollPosition stores the selected index and invalidates the view. onDraw then gives
 * every tab the default text color and image, and afterwards the selected color and image on the
 * chosen tab. Each tab's image and text are found by the tags the sliding layout sets on them.
 */
package com.zennoza.gold.tab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TabStrip extends LinearLayout {
    private int selectedPosition;
    private float positionOffset;
    /**
     * ARGB colors, opaque blue for the selected tab and opaque grey for the rest.
     */
    private int selectedColor = 0xff617CCB;
    private int defaultColor = 0xffbdbdbd;
    public int[] selectedImgs;
    public int[] defaultImgs;
    private GestureDetector gestureDetector;

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A LinearLayout skips onDraw unless this flag is cleared, and all of the selection
        // coloring happens in onDraw.
        setWillNotDraw(false);

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);

        gestureDetector = new GestureDetector(context, new TabGestureListener());
    }

    public void setSelectedImgs(int[] selectedImgs) {
        this.selectedImgs = selectedImgs;
    }

    public void setDefaultImgs(int[] defaultImgs) {
        this.defaultImgs = defaultImgs;
    }

    /**
     * Only the index drives the coloring in onDraw; the offset is stored alongside it.
     */
    void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    TabStrip(Context context) {
        this(context, null);

        gestureDetector = new GestureDetector(context, new TabGestureListener());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int tabStripChildCount = getChildCount();
        if (tabStripChildCount > 0) {
            // Every tab is reset first and then the selected one is marked, so a previously
            // selected tab loses its color on each draw; selectedPosition must be a current child
            // index.
            for (int i = 0; i < tabStripChildCount; i++) {
                //未选中的tab变色
                TextView tv = (TextView) getChildAt(i).findViewWithTag("tvintab");
                tv.setTextColor(getDefaultColor());
                // Images change only for tabs the array covers, and tabs past its end keep their
                // current image.
                if (defaultImgs != null && defaultImgs.length > 0 && i < defaultImgs.length) {
                    ImageView img = (ImageView) getChildAt(i).findViewWithTag("imgintab");
                    img.setImageDrawable(getResources().getDrawable(defaultImgs[i]));
                }
            }
            //被选中tab的position，设置为选中颜色
            TextView tv = (TextView) getChildAt(selectedPosition).findViewWithTag("tvintab");
            tv.setTextColor(getSelectedColor());
            if (selectedImgs != null && selectedImgs.length > 0 && selectedPosition < selectedImgs.length) {
                ImageView img = (ImageView) getChildAt(selectedPosition).findViewWithTag("imgintab");
                img.setImageDrawable(getResources().getDrawable(selectedImgs[selectedPosition]));
            }
        }
    }

    private class TabGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Returning false reports double taps as not handled.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
    }
}
