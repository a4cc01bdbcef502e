/*
 * GridView that always measures at its full content height and replaces the height limit its
 * parent passes in, so every row is laid out and none is scrolled.
 */
package com.zennoza.gold.m121.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 
*  
* 使GridView完全展开显示，不要滚动 
*/
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		/**
		 * 高度设为AT_MOST模式下的极大值(2^29 - 1)，使GridView按全部内容测量高度
		 */
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The width spec passes through unchanged. Shifting MAX_VALUE right by two keeps the size
		// inside the bits MeasureSpec reserves for size, because its top two bits hold the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
