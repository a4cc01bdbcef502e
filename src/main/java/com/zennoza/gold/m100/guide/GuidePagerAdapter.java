/*
 * Supplies a fixed array of images as ViewPager pages, adding each image to the container when its
 * page is created and removing it when its page is destroyed. A position at or past the array
 * length gets a transparent placeholder View instead. Clicking the last real image finishes the
 * hosting activity with a fade, which requires the context to be an Activity.
 */
package com.zennoza.gold.m100.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GuidePagerAdapter extends PagerAdapter {
	private Context context;
	private ImageView[] views;
	private String tag;

	public GuidePagerAdapter(Context context, ImageView[] views, String tag) {
		this.context = context;
		this.views = views;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views[position % views.length]);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (position > views.length) {
			finishActivity();
		}
		View view = null;
		if (position >= views.length) {
			view = new View(context);
			view.setBackgroundColor(Color.argb(0, 0, 0, 0));
		} else {
			// Adding at index 0 makes getChildAt(0) below refer to this same image, which then
			// gets the click listener.
			container.addView(views[position % views.length], 0);
			if (position == views.length - 1) {
				container.getChildAt(0).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finishActivity();
					}
				});
			}
			view = views[position % views.length];
		}
		return view;
	}

	private void finishActivity() {
		((Activity) context).finish();

		((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
