/*
 * Draws a single dashed line from the view's top-left corner, across its width when orientation is
 * 0 and down its height otherwise. Dash length, gap, colour and orientation can be changed through
 * setDashConfig or setLineColor, each of which updates the paint and asks for a redraw.
 */
package com.zennoza.gold.m122.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

public class DashedLineView extends View {

	private Paint paint = null; 
	private Path path = null;
	private PathEffect pathEffect = null;
	/**
	 * Any value other than 0 draws vertically.
	 */
	private int orientation = 0;//0==HORIZONTAL 1==VERTICAL
	private int lineColor = Color.parseColor("#bdbdbd");

	// 虚线的长度和间隔
	private float dashLength = 6f; // 虚线的长度
	private float gapLength = 6f; // 虚线的间隔

	public DashedLineView(Context context) {
		super(context, null);
		initPaint();
	}

	public DashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		initPaint();
	}

	public DashedLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	
	public void setDashConfig(float dashLen,float gapLen, int lineColor,int orientation)
	{
		this.dashLength = dashLen;
		this.gapLength = gapLen;
		this.lineColor = lineColor;
		this.orientation = orientation;
		paint.setColor(this.lineColor);
		invalidate();
	}
	
	public void setLineColor(int lineColor)
	{
		this.lineColor = lineColor;
		paint.setColor(this.lineColor);
		invalidate();
	}
	
	/**
	 * paint and path are created once here and reused on every draw.
	 */
	private void initPaint() {
		paint = new Paint();
		path = new Path();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(this.lineColor); 
		paint.setAntiAlias(true);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reset so each draw holds just one segment for the current size and orientation.
		path.reset();
		path.moveTo(0, 0);
		if (this.orientation==0) {
			path.lineTo(getWidth(), 0);
		}else {
			path.lineTo(0, getHeight());
		}
		// Rebuilt every draw so dash settings changed in setDashConfig take effect; phase 1 shifts
		// the pattern start by one pixel.
		pathEffect = new DashPathEffect(new float[] { dashLength, gapLength },1);
		paint.setPathEffect(pathEffect);
		canvas.drawPath(path, paint);
	}
}
