/*
 * A horizontal scroll view that shows a page-dot indicator for a ViewPager. setViewPager calls
 * buildTabs, which reads the adapter's count and installs its own page listener. With more than
 * one page, it builds a row of inactive dot images and lays a PageDotsView over the same area. The
 * listener moves the active dot, scrolls the strip, then forwards each event to an optional
 * outside listener. All sizes derive from a 5 dp dot.
 */
package com.zennoza.gold.m132.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennoza.gold.R;

/**
 * 页码圆点指示器
 */
public class SlidingTabPoint extends HorizontalScrollView {

	private int scrollOffset = 12;
	private final PageDotsView indicator;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener pageListener;
	private int dotSize = 12;
	private int dotPadding = 12;
	private int pageCount = 0;

	public SlidingTabPoint(Context context) {
		this(context, null);
	}

	public SlidingTabPoint(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabPoint(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// For example, at density 2 this gives dotSize 10, dotPadding 5 and scrollOffset 10.
		dotSize = (int) (5 * dm.density);
		dotPadding = dotSize / 2;

		scrollOffset = dotSize;

		indicator = new PageDotsView(context);
		// The spacing equals dotSize, so PageDotsView's centres line up with the row's slots, each
		// 2 × dotSize wide.
		indicator.setDotSpacing(dotSize);
		PageDotsView pdv = new PageDotsView(context);
		addView(pdv, dotSize * 6, dotSize);

	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}

	/**
	 * Needs setViewPager first; negative positions are ignored.
	 */
	public void setCurrentItem(int pos) {
		if (pos >= 0)
			pager.setCurrentItem(pos);
	}

	public void setViewPager(ViewPager view) {
		indicator.removeAllViews();
		pager = view;

		if (pager != null) {
			refresh();
		}
	}

	public void refresh() {
		buildTabs();
	}

	private void buildTabs() {
		// Requires the pager to have an adapter. With zero or one page, no dots are built.
		pageCount = pager.getAdapter().getCount();

		// Replaces any listener on the pager; other code must register through
		// setOnPageChangeListener to still receive events.
		pager.setOnPageChangeListener(new PageListener());

		if (this.pageCount > 1) {
			indicator.setPageCount(pageCount);

			LinearLayout llindicator = new LinearLayout(getContext());
			llindicator.setOrientation(LinearLayout.HORIZONTAL);

			for (int i = 0; i < pageCount; ++i) {
				// Each slot is 2 × dotSize wide and dotSize high, with dotPadding on each side of
				// the image.
				llindicator.addView(createDot(getContext()), dotSize * 2, dotSize);
			}
			// Clears earlier content so refresh can rebuild for a new page count.
			removeAllViews();

			RelativeLayout rlall = new RelativeLayout(getContext());
			rlall.setGravity(RelativeLayout.CENTER_IN_PARENT);

			// Empties the indicator's previous parent from an earlier build so it can be added
			// again; the cast expects a RelativeLayout.
			RelativeLayout parent = (RelativeLayout) indicator.getParent();
			if (parent != null)
				parent.removeAllViews();
			rlall.addView(llindicator, dotSize * 2 * pageCount, dotSize);
			// Added after the dot row, so the active dot draws on top.
			rlall.addView(indicator, dotSize * 2 * pageCount, dotSize);
			addView(rlall, dotSize * 2 * pageCount, dotSize);

			// Always starts at page 0; onAttachedToWindow scrolls to the pager's current item.
			indicator.setPage(0, 0);
		}
	}

	protected ImageView createDot(Context context) {
		ImageView imgTab = new ImageView(context);
		imgTab.setTag("tabImgView");
		imgTab.setPadding(dotPadding, 0, dotPadding, 0);
		imgTab.setImageResource(R.drawable.m111vp_point_off0);
		return imgTab;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (pager != null) {
			scrollToPage(pager.getCurrentItem(), 0);
		}
	}

	private void scrollToPage(int page, int off) {
		int pages = pageCount;

		if (pages == 0)
			return;

		if (page < 0 || page >= pages) {
			return;
		}

		// Example with dotSize 10 and padding 5: page 2 at offset 0 gives 45, minus the scroll
		// offset 10, so 35. Page 0 at offset 0 stays at 5.
		int x = (page * 2 + 1) * dotSize - dotPadding + off;

		if (page > 0 || off > 0) {
			x -= scrollOffset;
		}
		scrollTo(x, 0);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		/**
		 * A selection that arrives while a drag or settle is in progress is skipped, since
		 * onPageScrolled already moves the dot.
		 */
		private int scrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			int pages = pageCount;
			if (pages == 0)
				return;
			if (position < 0 || position >= pages)
				return;

			indicator.setPage(position, positionOffset);

			// The fraction of the swipe, turned into pixels of one dot width.
			int off = (int) (dotSize * positionOffset);
			scrollToPage(position, off);

			if (pageListener != null) {
				pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;

			if (pageListener != null) {
				pageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				indicator.setPage(position, 0);
				scrollToPage(position, 0);
			}

			if (pageListener != null) {
				pageListener.onPageSelected(position);
			}
		}
	}
}
