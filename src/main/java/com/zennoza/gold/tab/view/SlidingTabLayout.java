/*
 * Keeps a horizontally scrolling row of image-and-text tabs in step with a ViewPager. setViewPager
 * inflates one tab per adapter page into a TabStrip and installs an internal page listener. That
 * listener moves the strip's highlighted position and scrolls the row as pages move, then forwards
 * each event to the listener given through setOnPageChangeListener. Tab clicks go the other way
 * and select the matching page. Offset, tab width and image arrays are read when tabs are built,
 * so set them before setViewPager.
 */
package com.zennoza.gold.tab.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.R;

public class SlidingTabLayout extends HorizontalScrollView {
    //tab左右两边滑动预留位置
    private int scrollOffset;
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;

    /**
     * Drawable resource ids indexed by tab position, also handed to the TabStrip, which applies
     * them when it draws.
     */
    public int[] defaultImgs;
    public int[] selectedImgs;
    /**
     * Stays zero until setTitleOffset is called, and calcTabWidth bases every tab's width on it.
     */
    private int tabWidth;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);

        DisplayMetrics ddm = getResources().getDisplayMetrics();
        // The default offset of 90 dp is converted to pixels, e.g. 270 px at density 3.
        scrollOffset = (int) (90 * ddm.density);

        tabStrip = new TabStrip(context);
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置水平滑动的偏移位置
     */
    public void setTitleOffset(int size) {
        // One value sets both the scroll offset and the width base: with size 180 and 4 tabs, each
        // tab is 90 px wide and a selected tab sits 180 px from the left edge.
        scrollOffset = size;
        tabWidth = size;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so calling this again rebuilds the row instead of appending,
        // and passing null leaves the row empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            // Replaces any listener already on the pager, so outside code must register through
            // setOnPageChangeListener here to keep getting events.
            viewPager.setOnPageChangeListener(new PageChangeListener());
            populateTabs();
        }
    }

    public void setCurrentItem(int position) {
        // Negative positions are ignored, and setViewPager must already have been called with a
        // pager.
        if (position >= 0) {
            viewPager.setCurrentItem(position);
        }
    }

    public void setTabSelectedImgs(int[] tabSelectedImgs) {
        this.selectedImgs = tabSelectedImgs;
        tabStrip.setSelectedImgs(tabSelectedImgs);
    }

    public void setTabDefaultImgs(int[] tabDefaultImgs) {
        this.defaultImgs = tabDefaultImgs;
        tabStrip.setDefaultImgs(tabDefaultImgs);
    }

    //渲染tab
    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final SlidingTabLayout.TabClickListener tabClickListener = new SlidingTabLayout.TabClickListener();

        // An adapter with zero pages adds no tabs, so calcTabWidth is never called with a count of
        // zero.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.m218tabview_img_text, tabStrip, false);
            //get img and text in tabview_img_text.xml
            ImageView img = (ImageView) layout.findViewById(R.id.imgintab);
            TextView tv = (TextView) layout.findViewById(R.id.tvintab);
            // These tags are how TabStrip.onDraw finds the image and the text inside each tab.
            img.setTag("imgintab");
            tv.setTag("tvintab");
            // Every tab starts with its selected image, and TabStrip.onDraw then swaps in default
            // images for tabs other than the selected one.
            if (selectedImgs != null && selectedImgs.length > 0 && i < selectedImgs.length) {
                img.setImageDrawable(getResources().getDrawable(selectedImgs[i]));
            }
            tv.setText(adapter.getPageTitle(i));
            layout.setOnClickListener(tabClickListener);
            tabStrip.addView(layout, calcTabWidth(count), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    @Override
    protected void onAttachedToWindow() {//current_index求出后，将此tv滚动到合适位置
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Offset 0 puts the current page's tab in place without any partial slide.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * @param tabIndex       被选中的tab
     * @param positionOffset 滑动选中的tab时，被选中的tab的移动offset(一个positionOffset则刚好移动一个tab的宽度)
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;//当前被选中tab的位置(x)+offset(px)

            // Only tab 0 at rest scrolls to its own left edge. Otherwise the row scrolls
            // scrollOffset px less, e.g. tab left 360, offset 0 and scrollOffset 270 give
            // scrollTo(90).
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= scrollOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    private int calcTabWidth(int count) {
        // Uses integer division: tabWidth 360 with 3 tabs gives 240 px, and with 7 tabs gives 102
        // px with the remainder dropped.
        return (tabWidth * 2) / count;
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Compares the clicked view by identity with each strip child to find its page index.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The last state reported by the pager, used to tell selections made at rest from those
         * made during a scroll.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }
            //获取被选中的tab，位置为position 当positionOffset=1时，即表示滑动到了下一个
            View selectedTitle = tabStrip.getChildAt(position);
            // positionOffset runs from 0 to 1 toward the next page, so halfway across a 180 px tab
            // adds 90 px of scroll.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            tabStrip.setScrollPosition(position, positionOffset);
            scrollToTab(position, extraOffset);
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            scrollState = state;
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While dragging or settling, onPageScrolled already tracks the position, so only a
            // selection reported at idle repositions the row here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setScrollPosition(position, 0f);
                scrollToTab(position, 0);
            }
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }
    }
}
