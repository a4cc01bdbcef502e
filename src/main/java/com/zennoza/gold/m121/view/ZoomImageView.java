/*
 * Image view that shows its drawable through one shared Matrix: the image is fitted and centered
 * on first layout, then zoomed by pinch or double-tap and panned by drag. onGlobalLayout sets
 * baseScale once the view and drawable sizes are known. onTouch passes each event to the
 * double-tap detector, then to the scale detector, then to its own drag logic. Pinch and
 * ScaleAnimator change the scale and call centerImage, drags translate and call clampTranslation,
 * and each path ends with setImageMatrix.
 */
package com.zennoza.gold.m121.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ZoomImageView extends ImageView implements
		ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * 日志TAG
	 */
	private final static String TAG = ZoomImageView.class.getSimpleName();
	/**
	 * 可以纵向移动
	 */
	private boolean allowVerticalMove = true;
	/**
	 * 可以横向移动
	 */
	private boolean allowHorizontalMove = true;
	/**
	 * 初始缩放比例，也是允许缩小到的最小比例
	 */
	private float baseScale = 1.0f;
	/**
	 * 是否需要初始化布局
	 */
	private boolean needsInitialLayout = true;

	/**
	 * 读取矩阵数值的缓存
	 */
	private final float[] matrixValues = new float[9];
	/**
	 * 用于双击手势检测
	 */
	private GestureDetector gestureDetector;
	/**
	 * 图片矩阵
	 */
	private final Matrix imageMatrix;
	/**
	 * 缩放手势识别器
	 */
	private ScaleGestureDetector scaleDetector = null;

	/**
	 * True while a double-tap ScaleAnimator is running; further double-taps are swallowed until
	 * the animator reaches its target and clears it.
	 */
	private boolean isAnimating;
	/**
	 * Minimum pointer travel in pixels before a move counts as a drag.
	 */
	private int touchSlop;
	/**
	 * Centroid of all pointers at the previous event; it is reset whenever the pointer count
	 * changes, so adding or lifting a finger does not make dx and dy jump.
	 */
	private float lastFocusX;
	private float lastFocusY;
	private boolean isDragging;
	/**
	 * Set to 0 on up or cancel, so the next gesture always counts as a pointer-count change and
	 * starts from a fresh centroid.
	 */
	private int lastPointerCount;


	/**
	 * 带属性集的构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param attrs
	 *            属性集
	 */
	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.imageMatrix = new Matrix();
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// MATRIX scale type is needed for setImageMatrix to take effect.
		super.setScaleType(ScaleType.MATRIX);

		this.gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDoubleTap(MotionEvent event) {
						if (isAnimating) {
							return true;
						}

						final float toX = event.getX();
						final float toY = event.getY();
						final float currentScale = getScale();

						// Below 1.5 the image zooms to 1.5 around the tap point; otherwise it
						// returns to baseScale. With baseScale 0.5, a tap at scale 0.5 goes to 1.5
						// and the next tap goes back to 0.5.
						if (currentScale < 1.5f) {
							postDelayed(new ScaleAnimator(1.5f, toX, toY),
									16);
							isAnimating = true;
						} else {
							postDelayed(new ScaleAnimator(baseScale, toX, toY), 16);
						}

						isAnimating = true;
						return true;
					}
				});

		// 创建缩放检测器
		this.scaleDetector = new ScaleGestureDetector(context, this);
		// 设置touch事件监听
		this.setOnTouchListener(this);
	}
	
	/**
	 * 双击缩放动画：每16ms按固定步长缩放一次，直到达到目标比例
	 */
    private class ScaleAnimator implements Runnable {
        private float targetScale;
        private float focusX;
        private float focusY;
        private float scaleStep;

        /**
         * Step direction comes from comparing the current scale with the target: 1.07 grows the
         * image and 0.93 shrinks it.
         */
        public ScaleAnimator(float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;

            if (getScale() < this.targetScale) {
                this.scaleStep = 1.07f;
            } else {
                this.scaleStep = 0.93f;
            }
        }

        @Override
        public void run() {
            imageMatrix.postScale(this.scaleStep, this.scaleStep, this.focusX,
                    this.focusY);
            centerImage();
            setImageMatrix(imageMatrix);

            final float curScale = getScale();
            // Keeps stepping every 16 ms until the scale reaches or passes the target.
            if (this.scaleStep > 1 && curScale < this.targetScale
                    || this.scaleStep < 1 && this.targetScale < curScale) {
                postDelayed(this, 16);
            }

            else {
                // Final correction lands exactly on the target. From 1.0 toward 1.5, six steps
                // reach 1.07^6 ≈ 1.5007, so deltaScale ≈ 0.9995 pulls the scale back to 1.5.
                final float deltaScale = this.targetScale / curScale;
                imageMatrix.postScale(deltaScale, deltaScale, this.focusX,
                        this.focusY);
                centerImage();
                setImageMatrix(imageMatrix);
                isAnimating = false;
            }
        }
    }

	/**
	 * 处理画布缩放
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean onScale(ScaleGestureDetector detector) {
		final float currentScale = getScale();
		float scaleFactor = detector.getScaleFactor();

		if (getDrawable() != null) {
			// Scaling is applied only when zooming in below 3.0 or zooming out above baseScale.
			// The factor is then clamped so the result stays within [baseScale, 3.0]: at 2.8 with
			// factor 1.2, the product 3.36 exceeds 3.0, so the factor becomes 3.0 / 2.8 ≈ 1.071.
			if ((currentScale < 3.0f && scaleFactor > 1.0f)
					|| (currentScale > this.baseScale && scaleFactor < 1.0f)) {
				scaleFactor = (scaleFactor * currentScale < this.baseScale) ? baseScale
						/ currentScale : scaleFactor;
				scaleFactor = (scaleFactor * currentScale > 3.0f) ? 3.0f
						/ currentScale : scaleFactor;

				this.imageMatrix.postScale(scaleFactor, scaleFactor,
						detector.getFocusX(), detector.getFocusY());
				this.centerImage();
				this.setImageMatrix(this.imageMatrix);
			}
		}
		return true;
	}

	/**
	 * 缩放开始的回调，始终允许缩放
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	/**
	 * 图像缩放自动居中
	 */
	private void centerImage() {
		// If the image is at least as wide as the view, any gap at the left or right edge is
		// closed. If it is narrower, it is centered instead, and the same holds for height.
		final RectF imageRect = this.getMatrixRectF();
		final int viewWidth = this.getWidth();
		final int viewHeight = this.getHeight();
		float deltaX = 0;
		float deltaY = 0;
		if (imageRect.width() >= viewWidth) {
			if (imageRect.left > 0) {
				deltaX = -imageRect.left;
			}
			if (imageRect.right < viewWidth) {
				deltaX = viewWidth - imageRect.right;
			}
		}
		if (imageRect.height() >= viewHeight) {
			if (imageRect.top > 0) {
				deltaY = -imageRect.top;
			}
			if (imageRect.bottom < viewHeight) {
				deltaY = viewHeight - imageRect.bottom;
			}
		}

		if (imageRect.width() < viewWidth) {
			// This equals the view center minus the image center: in a 1000-wide view, an image
			// from 100 to 500 has its center at 300, so deltaX is 200.
			deltaX = viewWidth * 0.5f - imageRect.right + 0.5f
					* imageRect.width();
		}
		if (imageRect.height() < viewHeight) {
			deltaY = viewHeight * 0.5f - imageRect.bottom + 0.5f
					* imageRect.height();
		}
		this.imageMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * Drawable bounds mapped through the current matrix; without a drawable the rect stays empty,
	 * with zero width and height.
	 */
	private RectF getMatrixRectF() {
		Matrix matrix = this.imageMatrix;
		RectF rect = new RectF();
		Drawable d = getDrawable();
		if (null != d) {
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(rect);
		}
		return rect;
	}

	/**
	 * 处理缩放结束事件
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// NOOP
	}

	/**
	 * 处理Touch事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// 优先由双击手势识别器来处理
		if (gestureDetector.onTouchEvent(event)) {
			// Events the double-tap detector reports as handled skip the scale detector and the
			// drag logic.
			return true;
		}

		// 由缩放检测器识别
		scaleDetector.onTouchEvent(event);

		/**
		 * 下面的计算将计算出多个点的中心点，计算前先相加，最后再进行除法运算得到中心点
		 */
		float currentX = 0, currentY = 0;
		//获取触控点的数量
		final int pointerCount = event.getPointerCount();
		//累加各个触控点的坐标
		for (int i = 0; i < pointerCount; i++) {
			currentX += event.getX(i);
			currentY += event.getY(i);
		}
		//算出中心点的坐标
		currentX /= pointerCount;
		currentY /= pointerCount;
		//如果触控点发生了变化，则重新计算中心点
		if (pointerCount != lastPointerCount) {
			isDragging = false;
			lastFocusX = currentX;
			lastFocusY = currentY;
		}
		//更新上一次的触控点数量，以检测下一次的数量的变化
		lastPointerCount = pointerCount;
		
		final RectF rect = getMatrixRectF();
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// An image larger than the view keeps the parent from intercepting the gesture, so
				// a scrolling parent does not take over the drag.
				if (rect.width() > getWidth() || rect.height() > getHeight()) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastPointerCount = 0;
				break;
				
			case MotionEvent.ACTION_MOVE: 
				if (rect.width() > getWidth() || rect.height() > getHeight()) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				//计算位移距离
				float dx = currentX - lastFocusX;
				float dy = currentY - lastFocusY;
				//判断拖动操作是否有效(拖动位移距离是否不小于touchSlop)
				if (!isDragging) {
					isDragging = isBeyondTouchSlop(dx, dy);
				}
				if (isDragging) {
					if (getDrawable() != null) {
						// Both axes are re-enabled on each move, then disabled on any axis where
						// the image is smaller than the view; clampTranslation reads these flags.
						allowVerticalMove = allowHorizontalMove = true;
						//图像宽度小于控件宽度，则不允许横向移动
						if (rect.width() < getWidth()) {
							allowHorizontalMove = false;
							dx = 0;
						}
						//图像高度小于控件高度，则不允许纵向移动
						if (rect.height() < getHeight()) {
							allowVerticalMove = false;
							dy = 0;
						}
						//移动Matrix
						this.imageMatrix.postTranslate(dx, dy);
						//限制移动范围
						clampTranslation();
						//再次设置移动后的图像矩阵
						setImageMatrix(this.imageMatrix);
					}
				}
				//更新触控点的位置，为下次判断做准备
				lastFocusX = currentX;
				lastFocusY = currentY;
				break;
		}
		return true;
	}
	

	/**
	 * 获取当前缩放的比例
	 * @return 缩放比例
	 */
	public final float getScale() {
		// Reads MSCALE_X as the scale, which holds because every scale applied here is uniform on
		// both axes.
		this.imageMatrix.getValues(this.matrixValues);
		return this.matrixValues[Matrix.MSCALE_X];
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering on attach and removing on detach ties the layout callback to the window
		// lifetime.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		// Runs once. If no drawable is set yet, the flag stays true and a later layout tries
		// again.
		if (this.needsInitialLayout) {
			final Drawable d = getDrawable();
			if (d != null) {
				final int viewWidth = getWidth();
				final int viewHeight = getHeight();
				final int drawableWidth = d.getIntrinsicWidth();
				final int drawableHeight = d.getIntrinsicHeight();

				// initialFactor starts at 1 and only shrinks, so baseScale never exceeds 1. For
				// example, a 1080x1920 view with a 2160x1000 drawable is wider but not taller,
				// which gives 0.5.
				float initialFactor = 1.0f;

				// 图片的宽度大于屏幕宽度且高度小于屏幕高度的情况：等比缩小，使宽度等于屏幕宽度
				if (drawableWidth > viewWidth && drawableHeight <= viewHeight) {
					initialFactor = 1.0f * viewWidth / drawableWidth;
				}

				// 图片的宽度小于等于屏幕宽度且高度大于屏幕高度的情况，等比缩小，使高度等于屏幕高度
				if (drawableHeight > viewHeight && drawableWidth <= viewWidth) {
					initialFactor = 1.0f * viewHeight / drawableHeight;
				}

				// 图片的宽度大于屏幕宽度且高度大于屏幕高度的情况，取较小的比例缩放
				if (drawableWidth > viewWidth && drawableHeight > viewHeight) {
					initialFactor = Math.min(1.0f * viewWidth / drawableWidth,
							1.0f * viewHeight / drawableHeight);
				}

				// 设置基础缩放比例
				this.baseScale = initialFactor;
				// 平移矩阵到中心点
				this.imageMatrix.postTranslate(
						(viewWidth - drawableWidth) / 2,
						(viewHeight - drawableHeight) / 2);
				// 按照比例缩放矩阵
				this.imageMatrix.postScale(baseScale, baseScale, getWidth() / 2,
						getHeight() / 2);
				// 设置图像矩阵
				setImageMatrix(this.imageMatrix);
				// 标识初始化布局操作完成
				this.needsInitialLayout = false;
			}
		}
	}
	/**
	 * 将图片移动限制在可视范围之内，只在允许移动的方向上修正
	 */
	private void clampTranslation() {
		// Removes any gap between image edges and view edges on the allowed axes. If both edges on
		// one axis show a gap, the bottom or right check runs second and its value is used.
		final RectF rect = getMatrixRectF();
		final float viewWidth = getWidth();
		final float viewHeight = getHeight();
		float deltaX = 0, deltaY = 0;
		if (rect.top > 0 && this.allowVerticalMove) {
			deltaY = -rect.top;
		} 

		if (rect.bottom < viewHeight && this.allowVerticalMove) {
			deltaY = viewHeight - rect.bottom;
		}

		if (rect.left > 0 && this.allowHorizontalMove) {
			deltaX = -rect.left;

		}

		if (rect.right < viewWidth && this.allowHorizontalMove) {
			deltaX = viewWidth - rect.right;
		}

		this.imageMatrix.postTranslate(deltaX, deltaY);

	}

	private boolean isBeyondTouchSlop(float dx, float dy) {
		// Uses straight-line distance: dx 3 and dy 4 give 5, which is compared with touchSlop.
		return Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
	}
	
}
