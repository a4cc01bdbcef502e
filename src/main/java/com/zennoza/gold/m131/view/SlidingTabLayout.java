/*
 * A horizontally scrolling row of tab titles bound to a ViewPager. setViewPager calls updateTabs,
 * which puts an internal listener on the pager and builds one tab per adapter page inside a
 * TabStrip; tapping a tab selects its page. As pages scroll, the listener passes the position and
 * fraction to the TabStrip and scrolls so the current tab sits titleOffset pixels from the left
 * edge, then forwards each callback to the listener set through setOnPageChangeListener. Text
 * size, padding and avgWidthCount are read while tabs are built, so they must be set before
 * setViewPager.
 */
package com.zennoza.gold.m131.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.zennoza.gold.R;

/**
 * To be used with ViewPager to provide a tab indicator component which give
 * constant feedback as to the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link android.support.v4.app.Fragment} call
 * {@link #setViewPager(android.support.v4.view.ViewPager)} providing it the
 * ViewPager this layout is being used for.
 */
public class SlidingTabLayout extends HorizontalScrollView implements TabStrip.OffsetListener {
    /**
     * Text size in sp used when no positive size has been set.
     */
    private static int defaultTextSize = 16;
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TabPageListener internalPageListener;

    /**
     * 字体尺寸
     */
    private int textSize = -1;
    /**
     * 默认tab之间均分的标题数量（当不设置label的长度时可见）
     */
    private int avgWidthCount = 6;
    /**
     * 水平边距
     */
    private int textPaddingH = -1;
    /**
     * 垂直边距
     */
    private int textPaddingV = -1;
    /**
     * 标题偏移量
     */
    private int titleOffset;
    /**
     * Set only by setTitleOffset. onOffsetChanged derives titleOffset from it, and
     * calculateTabWidth derives fixed tab widths from it.
     */
    private int titleOffsetBase;
    /** 引入外部的的布局文件，必须包含TextView */
    private int tabLayoutId = 0;

    private int tabTitleId = 0;

    /**
     * Pixel paddings that populateTabs computes from the dp values before createTabView applies
     * them.
     */
    private int tabPaddingH;
    private int tabPaddingV;

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // Default offset of 90 dp in pixels: at density 2 this is 180 px.
        titleOffset = (int) (90 * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        tabStrip.setOffsetListener(this);

        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    public int getTitleOffset() {
        return titleOffset;
    }

    /**
     * Sets both the offset in use and the base that later offset changes are measured from.
     */
    public void setTitleOffset(int titleOffset) {
        this.titleOffset = titleOffset;
        this.titleOffsetBase = titleOffset;

    }

    @Override
    public void onOffsetChanged(int offset) {
        this.titleOffset = titleOffsetBase - (offset / 2);
    }

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        tabStrip.setTextSize(this.textSize);
    }

    public void setAvgWidthCount(int tabs) {
        this.avgWidthCount = tabs;
    }

    public void setTextViewHorizontalPadding(int horizontalPadding) {
        this.textPaddingH = horizontalPadding;
    }

    public void setTextViewVeriticalPadding(int verticalPadding) {
        this.textPaddingV = verticalPadding;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        updateTabs();
    }

    /**
     * 设置selector的图片
     */
    public void setSelectedDrawable(Bitmap bitmap) {
        tabStrip.setSelectedBitmap(bitmap);
    }

    /**
     * 设置是否加粗
     *
     * @param bold
     */
    public void setTitleBold(boolean bold) {
        tabStrip.setTitleBold(bold);
    }

    public void setThemeMode(boolean bold) {
        tabStrip.setThemeMode(bold);
    }

    public void setTitleColor(int color) {
        tabStrip.setTitleColor(color);
    }

    public void setLineColor(int color) {
        tabStrip.setLineColor(color);
    }

    /**
     * 清空并按ViewPager的适配器重新生成标签
     */
    public void updateTabs() {
        // Clearing first keeps repeated calls from duplicating tabs; with no pager set, the strip
        // stays empty.
        tabStrip.removeAllViews();

        if (viewPager != null) {
            if (internalPageListener == null) {
                internalPageListener = new TabPageListener();
            }
            // The pager keeps a single listener this way, so callers receive page events through
            // this class's setOnPageChangeListener.
            viewPager.setOnPageChangeListener(internalPageListener);
            populateTabs();
        }
    }

    /**
     * Ignores negative indices; a pager must already be set.
     */
    public void setCurrentItem(int index) {
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Create a default view to be used for tabs.
     */
    protected TextView createTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setTag("tvintab");
        textView.setGravity(Gravity.CENTER);
        tabStrip.setTextSize(this.textSize);
        // The size is applied in sp, so it scales with the user's font setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(getResources().getColor(R.color.m000color2017));
        textView.setTypeface(Typeface.SANS_SERIF);

        // 使用主题中可点击的背景
        TypedValue outValue = new TypedValue();
        // Uses the theme's selectableItemBackground so tabs show touch feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue,
                true);
        textView.setBackgroundResource(outValue.resourceId);

        textView.setAllCaps(true);

        textView.setPadding(tabPaddingH, tabPaddingV, tabPaddingH, tabPaddingV);
        return textView;
    }

    /**
     * Fills defaults before building: 16 sp text and 12 dp padding. At density 3, 12 dp becomes 36
     * px.
     */
    private void populateTabs() {
        // Textsize
        if (textSize <= 0) {
            textSize = defaultTextSize;
        }
        if (textPaddingH < 0) {
            textPaddingH = 12;
        }
        if (textPaddingV < 0) {
            textPaddingV = 12;
        }
        float density = getResources().getDisplayMetrics().density;
        tabPaddingH = (int) (density * textPaddingH);
        tabPaddingV = (int) (density * textPaddingV);
        final PagerAdapter adapter = viewPager.getAdapter();
        final OnClickListener tabClickListener = new TabClickListener();

        tabStrip.setGravity(Gravity.CENTER_VERTICAL);
        // With fewer pages than avgWidthCount (6 by default), every tab gets the same fixed width.
        // Otherwise tabs wrap their content and the strip scrolls.
        boolean exceed = adapter.getCount() < avgWidthCount;//tab是否不够
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView textView = null;

            if (tabLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate
                // it
                tabView = LayoutInflater.from(getContext()).inflate(
                        tabLayoutId, tabStrip, false);
                // A custom layout must contain a TextView with id tabTitleId.
                textView = (TextView) tabView.findViewById(tabTitleId);
            } else {
                textView = createTabView(getContext());
                tabView = textView;
            }

            textView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);

            if (exceed) {
                tabStrip.addView(tabView, calculateTabWidth(adapter.getCount()), LayoutParams.MATCH_PARENT);
            } else {
                tabStrip.addView(tabView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Jumps straight to the pager's current page once the view is attached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Out-of-range indices are ignored. The first tab at rest stays flush left; any other tab is
     * scrolled to titleOffset from the edge. A tab with left 400 and titleOffset 180 gives scrollX
     * 220.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure
                // we obey the offset
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * 计算一个固定宽度的tab宽度
     *
     * @param count
     * @return
     */
    private int calculateTabWidth(int count) {
        // Splits twice the base offset evenly: base 180 with 4 tabs gives 90 px per tab.
        return this.titleOffsetBase * 2 / count;
    }

    private class TabPageListener implements ViewPager.OnPageChangeListener {
        private int lastScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            // The scroll follows the swipe in proportion: half-way past a 120 px tab adds 60 px.
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Remembered so onPageSelected moves the strip only when the pager is idle; during a
            // scroll, onPageScrolled already tracks it.
            lastScrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (lastScrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Finds the clicked tab's index by identity among the strip's children, and that
                // index is the page number.
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

}
