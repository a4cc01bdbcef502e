/*
 * A ListView whose rows carry three touch targets (delete, move-to-top and a drag handle) and
 * which reports what the user does through OnDropListener. On ACTION_DOWN, onInterceptTouchEvent
 * finds the touched row and tests the touch x against each target in turn. Delete is reported at
 * once. Move-to-top and drag take a snapshot of the row and show it in a floating ImageView added
 * to the WindowManager. While dragging, onTouchEvent moves that snapshot, works out the drop row,
 * collapses the original row and scrolls near the edges. On up or cancel it removes the snapshot,
 * calls onDrop and restores every row's height, so startDrag must run before any of this movement.
 */
package com.zennoza.gold.m123.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zennoza.gold.R;
import com.zennoza.gold.m152.util.PreferenceUtil;

/**
 * Drag & Drop
 *
 */

public class DraggableListView extends ListView {
	
	/**
	 * When null, both touch handlers fall straight through to plain ListView behaviour.
	 */
	private OnDropListener dropListener;

    /**
     * Non-null only while a snapshot window is shown; onTouchEvent takes over events only in that
     * state.
     */
    private ImageView dragView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragLayoutParams;
    private Bitmap dragBitmap;
    
    /** 移动开始位置 */
    private int startPosition;
    /** 当前位置 */
    private int currentPosition;
    
    /** 按下点距离item顶端的偏移 */
    private int downOffsetY;
    /** 拖拽窗口距离屏幕顶端的高度 */
    private int windowOffsetY;    
    /** ListView高度 */
    private int listHeight;
    /** 上界:判断是否需要提前滚动 */
    private int upperBound;
    /** 下界 */
    private int lowerBound;

    /**
     * Scratch rectangle shared by the target hit tests, findChildPosition and the drop step, so
     * its contents are only meaningful just after each fill.
     */
    private Rect hitRect = new Rect();
    private int defaultBackgroundColor = 0xFFFFFFFF;
    private int highlightBackgroundColor = 0xFF1B1C21;
    
    /** 半高 */
    private int halfItemHeight = 56;
    /** 高 */
    private int itemHeight = 112;
    private int extraSpaceA = 224;
    private int extraSpaceB = 336;
    
    /**
     * Scaled touch slop, used to push the initial scroll bounds away from the touch point so a
     * drag begun near an edge does not scroll at once.
     */
    private final int touchSlop;
    
    /** 是否在置顶状态 */
    public boolean isMovingTop = false;
    /** 是否在拖拽状态 */
    public boolean isDragging = false;

    /**
     * Together with dark mode, selects the dark background behind the snapshot in startDrag.
     */
    private boolean come4PriceMode = false;
    
    public DraggableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DraggableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (dropListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				int itemPosition = pointToPosition(x, y);

				if (itemPosition != AdapterView.INVALID_POSITION) {
					ViewGroup item = (ViewGroup) getChildAt(itemPosition
							- getFirstVisiblePosition());
					// The touched row's height is remembered so rows can later be restored to it.
					itemHeight = item.getHeight();
					halfItemHeight = item.getHeight() / 2;
					// Grab offset inside the row, e.g. row top 200 and touch y 230 give 30, so the
					// snapshot stays aligned under the finger.
					downOffsetY = y - item.getTop();
					// Raw minus local y converts list coordinates to screen coordinates for the
					// floating window's y.
					windowOffsetY = (int) ev.getRawY() - y;

					// 删除
					final View dragDelete = item
							.findViewById(R.id.img_edit_delete);
					hitRect.left = dragDelete.getLeft();
					hitRect.right = dragDelete.getRight();
					hitRect.top = dragDelete.getTop();
					hitRect.bottom = dragDelete.getBottom();
					// Only the x range of each target is compared; the touch y plays no part.
					// Returning false leaves the event with the list and its children.
					if ((hitRect.left < x) && (x < hitRect.right)) {
						dropListener.onDelete(itemPosition);
						return false;
					}

					// 置顶
					final View dragTop = item.findViewById(R.id.img_edit_top);
					hitRect.left = dragTop.getLeft();
					hitRect.right = dragTop.getRight();
					hitRect.top = dragTop.getTop();
					hitRect.bottom = dragTop.getBottom();
					if ((hitRect.left < x) && (x < hitRect.right)) {

						dropListener.onDragStart(itemPosition);

						item.setDrawingCacheEnabled(true);
						item.buildDrawingCache(true);

						// In move-to-top mode onTouchEvent ignores movement, so the snapshot stays
						// put until release, which reports a drop at position 0.
						isMovingTop = true;

						// The snapshot is taken from the row's drawing cache before that cache is
						// disabled below.
						Bitmap bitmap = Bitmap.createBitmap(
								item.getDrawingCache());
						startDrag(bitmap, y);

						currentPosition = itemPosition;
						startPosition = currentPosition;
						listHeight = getHeight();

						item.setDrawingCacheEnabled(false);
						return false;
					}

					// 拖拽
					final View dragdrop = item.findViewById(R.id.img_edit_drag);
					hitRect.left = dragdrop.getLeft();
					hitRect.right = dragdrop.getRight();
					hitRect.top = dragdrop.getTop();
					hitRect.bottom = dragdrop.getBottom();
					if ((hitRect.left < x) && (x < hitRect.right)) {
						item.setDrawingCacheEnabled(true);
						item.buildDrawingCache(true);

						isDragging = true;

						Bitmap bitmap = Bitmap.createBitmap(
								item.getDrawingCache());
						startDrag(bitmap, y);

						currentPosition = itemPosition;
						startPosition = currentPosition;
						listHeight = getHeight();

						// Example: list height 900, y 100, slop 8 gives upperBound min(92, 300) =
						// 92, so upward scrolling starts only once the finger goes above 92.
						upperBound = Math.min(y - touchSlop, listHeight / 3);
						lowerBound = Math.max(y + touchSlop, listHeight * 2 / 3);

						item.setDrawingCacheEnabled(false);
						return false;
					}

					// No target was hit, so with no snapshot onTouchEvent falls back to ListView
					// handling.
					dragView = null;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a snapshot exists, every event is consumed here by the return true below.
		if(dropListener != null && dragView != null) {
	        int action = ev.getAction(); 
	        switch (action) {
	        case MotionEvent.ACTION_DOWN:
	        case MotionEvent.ACTION_MOVE:
	        	// Movement is handled only in drag mode, not in move-to-top mode.
	        	if(isDragging == false) {
	        		break;
	        	}
	        	if(isMovingTop == true) {
	        		break;
	        	}
	        	
	        	int x = (int)ev.getX();
	            int y = (int)ev.getY();
	            
	            updateDragPosition(x, y);
	            
	            int position = computeDropPosition(y);
	            // A negative result means the probe point lies over no row and not above the list,
	            // so the current drop row is kept.
	            if (position < 0) {
	            	break;
	            }
	            
	            // Rows are laid out again only on the first event or when the drop row changes.
	            if (action == MotionEvent.ACTION_DOWN || position != currentPosition) {
	            	currentPosition = position;
	                updateItemVisibility();
	            }
	            
	            // 滚动
	            adjustScrollBounds(y);
	            
	            int offset = 0;
	            // Scroll speed example with height 900 and bounds 300/600: y above 750 scrolls 16
	            // px per event, 600 to 750 scrolls 4, below 150 scrolls -16, and 150 to 300
	            // scrolls -4.
	            if (y > lowerBound) {
	            	offset = y > (listHeight + lowerBound) / 2 ? 16 : 4;
	            } else if (y < upperBound) {
	            	offset = y < upperBound / 2 ? -16 : -4;
	            }
	            
	            if (offset != 0) {
	                // The row at the list's vertical middle is the scroll anchor. If a divider
	                // sits there, a second probe goes divider height plus 64 px lower.
	                int pos = pointToPosition(0, listHeight / 2);
	                if (pos == AdapterView.INVALID_POSITION) {
	                    pos = pointToPosition(0, listHeight / 2
	                            + getDividerHeight() + 64);
	                }
	                
	                View v = getChildAt(pos - getFirstVisiblePosition());
	                // Re-pinning the anchor row with its top shifted by offset scrolls the list by
	                // offset pixels; no row found means no scroll.
	                if (v != null) {
	                    int top = v.getTop() - offset;
	                    setSelectionFromTop(pos, top);
	                }
	            }
	            break;
	        case MotionEvent.ACTION_CANCEL:
	        case MotionEvent.ACTION_UP://up 
	            Rect r = hitRect;
	            
	            dragView.getDrawingRect(r);
	            // The window is removed and the bitmap recycled before the listener runs.
	            stopDrag();
	            
	            // onDrop is sent only for an in-range drop row; move-to-top always reports target
	            // 0.
	            if (dropListener != null && currentPosition >= 0 && currentPosition < getCount()) {
	            	if(isDragging == true) {
	            		isDragging = false;
		                dropListener.onDrop(startPosition, currentPosition);
	            	}
	            	if(isMovingTop == true) {
	            		isMovingTop = false;
		                dropListener.onDrop(startPosition, 0);
	            	}
	            }
	            // Both flags are cleared even when no onDrop was sent.
	            isDragging = false;
	            isMovingTop = false;
	            
	            resetChildHeights(false);
	            break;
	        default:
	            break;
	        }
	        return true;
	    }

	    return super.onTouchEvent(ev);
	}
    
    private void updateDragPosition(int x, int y) {
        dragLayoutParams.alpha = 1.0f;
        // Same formula as in startDrag: list y minus grab offset plus window offset. The x is
        // ignored, so the snapshot moves only vertically.
        dragLayoutParams.y = y - downOffsetY + windowOffsetY;
        windowManager.updateViewLayout(dragView, dragLayoutParams);
    }
    
    /**
     * Probes the point half a row above the snapshot's top. E.g. y 400, offset 30, half height 56
     * give 314. A row found at or above the start row is shifted down by one. Above the list gives
     * 0, and below the last row gives -1.
     */
    private int computeDropPosition(int y) {
        int top = y - downOffsetY - halfItemHeight;
        int position = findChildPosition(0, top);
        if (position >= 0) {
        	if (position <= startPosition) {
        		++position;
        	}
        } else if (top < 0) {
        	position = 0;
        }
        return position;
    }
    
    /**
     * Scans visible children from last to first and returns the adapter position of the first
     * whose hit rect holds the point, or -1.
     */
    private int findChildPosition(int x, int y) {
        Rect r = hitRect;
        int position;
        int index = getChildCount() - 1;
        
        while (index >= 0) {
            View child = getChildAt(index);
            child.getHitRect(r);
            if (r.contains(x, y)) {
                position = index + getFirstVisiblePosition();
                return position;
            }
            --index;
        }
        return -1;
    }
    
    /**
     * Once the finger crosses a third of the list height, the slop-based start bounds fall back to
     * the plain thirds.
     */
    private void adjustScrollBounds(int y) {
        if (y >= listHeight / 3) {
            upperBound = listHeight / 3;
        }
        if (y <= listHeight * 2 / 3) {
            lowerBound = listHeight * 2 / 3;
        }
    }

    /**
     * The dragged row's cell stays full height but invisible while hovering over its own slot.
     * Otherwise it collapses to 1 px. Every other visible row is reset to itemHeight and shown,
     * and the loop ends at the first missing child.
     */
    private void updateItemVisibility() {
        int first = getFirstVisiblePosition();
        int visiblePos = currentPosition - first;
        if (currentPosition > startPosition) {
            ++visiblePos;
        }
        View dragCell = getChildAt(startPosition - first);
        int index = 0;
        while (true) {
            View v = getChildAt(index);
            if(v == null) {
                return;
            }
            int newHeight = itemHeight;
            int visibility = View.VISIBLE;
            
            if (v.equals(dragCell)) {
                if (currentPosition == startPosition) {
                    visibility = View.INVISIBLE;
                } else {
                    newHeight = 1;
                }
            }
            
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = newHeight;
            v.setLayoutParams(params);
            v.setVisibility(visibility);
            ++index;
        }
    }
    
    /**
     * Resets children to itemHeight and visible. When it runs out, it calls layoutChildren,
     * optionally after re-setting the adapter at the same scroll offset, and retries the same
     * index, stopping only when still no child exists.
     */
    private void resetChildHeights(boolean animate) {
        int index = 0;
        while (true) {
            View v = getChildAt(index);
            if (v == null) {
            	if(animate) {
	                final int firstVisiblePosition = getFirstVisiblePosition();
	                final int top = getChildAt(0).getTop();
	  
	                final ListAdapter adapter = getAdapter();
	                setAdapter(adapter);
	                setSelectionFromTop(firstVisiblePosition, top);
            	}
            	
                layoutChildren();
                v = getChildAt(index);
                if (v == null) {
                    break;
                }
            }
            
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = itemHeight;
            v.setLayoutParams(params);
            v.setVisibility(View.VISIBLE);
            ++index;
        }
    }
    
    private void startDrag(Bitmap bm, int y) {
        // Any earlier snapshot window and bitmap are released first.
        stopDrag();
        
        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP;
        dragLayoutParams.x = 0;
        dragLayoutParams.y = y - downOffsetY + windowOffsetY;
        dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        // Not focusable and not touchable, so touches keep reaching the list beneath. Layout in
        // screen makes y count from the screen top, matching the raw-coordinate offset.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations = 0;
        
        ImageView v = new ImageView(getContext());

        // 深色模式下使用深色背景
        if (come4PriceMode == true && PreferenceUtil.isDarkMode(getContext())) {
        	v.setBackgroundColor(highlightBackgroundColor);
        } else {
        	v.setBackgroundColor(defaultBackgroundColor);
        }
        
        v.setImageBitmap(bm);
        // Kept so stopDrag can recycle it.
        dragBitmap = bm;

        windowManager = (WindowManager)getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(v, dragLayoutParams);
        dragView = v;
    }

    public void setCome4Price(boolean mode) {
    	come4PriceMode = mode;
    }
    
    /**
     * Can be called repeatedly; each step runs only if its object still exists.
     */
    private void stopDrag() {
        if (dragView != null) {
            WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(dragView);
            // The drawable is cleared before the bitmap is recycled so the removed view no longer
            // refers to it.
            dragView.setImageDrawable(null);
            dragView = null;
        }
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    /**
     * onDrop gets start and drop positions, with target 0 for move-to-top. onDragStart fires only
     * on the move-to-top path, and onDelete fires on a delete tap.
     */
    public interface OnDropListener {
        void onDrop(int source, int target);
        void onDragStart(int to);
        void onDelete(int to);
    }
    
    public void setDropListener(OnDropListener dropListener) {
        this.dropListener = dropListener;
    }
    
}
