/*
 * Makes the tab image follow the selected page. The constructor registers one page-change listener
 * of its own with the parent tab row. setOnPageChangeListener stores a caller's listener instead
 * of replacing that one. The own listener forwards each scroll, selection and state change to the
 * caller's listener, and on a selection it updates the image first.
 */
package com.zennoza.gold.b1002price.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The price and news tab rows of the older screens: the current program's tab row
 * (m131.view.SlidingTabLayout) with one selector image per page, the selected page's image being
 * shown.
 */
public class SlidingTabLayout extends com.zennoza.gold.m131.view.SlidingTabLayout {
    private Bitmap[] selectedDrawables;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener outerListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registered once here; the override below never reaches the parent class, so later
        // callers cannot displace this listener.
        super.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (outerListener != null) {
                    outerListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The image changes first, so the outer listener already sees the updated tab.
                showSelected(position);
                if (outerListener != null) {
                    outerListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (outerListener != null) {
                    outerListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        outerListener = listener;
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Kept so setSelectedDrawable can find the page on show when the images arrive after the
        // pager.
        this.viewPager = viewPager;
        super.setViewPager(viewPager);
    }

    /**
     * One image per page, in page order.
     */
    public void setSelectedDrawable(Bitmap[] bitmaps) {
        selectedDrawables = bitmaps;
        // With no pager yet the first page's image is shown.
        showSelected(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    private void showSelected(int position) {
        // A null array or a page beyond the images leaves the shown image as it is; with three
        // images, page 3 is ignored.
        if (selectedDrawables != null && position >= 0 && position < selectedDrawables.length) {
            setSelectedDrawable(selectedDrawables[position]);
        }
    }
}
