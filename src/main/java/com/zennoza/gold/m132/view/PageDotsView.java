/*
 * A dot strip that draws one active-dot bitmap over a row of dots. The bitmap sits at the current
 * page and slides toward the next page as the pager's scroll offset grows. Dot i is centred at (2i
 * + 1) × spacing, so each page takes a slot two spacings wide. setPage stores the position and
 * redraws, and onDraw computes where the bitmap goes.
 */
package com.zennoza.gold.m132.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.zennoza.gold.R;

/**
 * 页码圆点
 */
class PageDotsView extends LinearLayout {

	private int currentPage;

	private int pageCount;

	/**
	 * Kept at half the spacing by setDotSpacing.
	 */
	private int dotSpacing = 12;

	private int dotRadius = 6;

	private float pageOffset;

	PageDotsView(Context context) {
		this(context, null);
	}

	PageDotsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw by default; without this call the active dot would never be
		// drawn.
		setWillNotDraw(false);

		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.colorForeground, value, true);
	}

	public Bitmap loadActiveDot() {
		return BitmapFactory.decodeResource(this.getResources(), R.drawable.m111vp_point_on);
	}

	public void setDotSpacing(int val) {
		dotSpacing = val;
		dotRadius = val / 2;
	}

	public void setPageCount(int total) {
		pageCount = total;
	}

	void setPage(int page, float off) {
		currentPage = page;
		pageOffset = off;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pageCount > 0) {
			// Example with spacing 12 and page 1: center is 36, spos is 30 and epos is 42.
			int center = (1 + currentPage * 2) * dotSpacing;

			int spos = (center - dotRadius);
			int epos = (center + dotRadius);

			// Blends the current span with the next one by the offset. At offset 0.5, the next
			// span 54–66 gives spos 27 + 15 = 42 and epos 33 + 21 = 54. On the last page there is
			// no next dot, so the bitmap stays put.
			if (pageOffset > 0 && currentPage < pageCount - 1) {

				center = (1 + (currentPage + 1) * 2) * dotSpacing;

				int ns = center - dotRadius;
				int ne = center + dotRadius;

				int prole = (int) (ns * pageOffset);
				int nrole = (int) (ne * pageOffset);

				int clen = (int) (spos * (1.0f - pageOffset));
				int nlen = (int) (epos * (1.0f - pageOffset));

				spos = prole + clen;
				epos = nrole + nlen;
			}
			Bitmap bitmap = loadActiveDot();

			drawBitmapSegment(canvas, bitmap, spos, 0, epos - spos, dotSpacing);
		}
	}

	/**
	 * Scales the whole bitmap into the given rectangle; a null source means the entire bitmap is
	 * used.
	 */
	public static void drawBitmapSegment(Canvas canvas, Bitmap bitmap, int left, int top, int width, int height) {
		Rect rcDst = new Rect();
		rcDst.left = left;
		rcDst.top = top;
		rcDst.right = left + width;
		rcDst.bottom = top + height;

		int count = canvas.getSaveCount();
		canvas.drawBitmap(bitmap, null, rcDst, null);
		canvas.restoreToCount(count);
	}
}
