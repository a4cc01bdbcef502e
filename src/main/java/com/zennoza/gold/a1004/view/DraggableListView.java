/*
 * A ListView whose rows carry three handles: delete, move-to-other and reorder. On ACTION_DOWN,
 * onInterceptTouchEvent hit-tests the handles and, for the two drag handles, puts a snapshot of
 * the row in a floating window. While that window exists, onTouchEvent takes every event: it moves
 * the snapshot, finds the drop slot, collapses the dragged row and scrolls near the edges. Up or
 * cancel removes the window, reports to the DropListener and restores row heights. Nothing happens
 * until setDropListener supplies a listener.
 */
package com.zennoza.gold.a1004.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.zennoza.gold.mxxxx.util.DeviceUtils;

public class DraggableListView extends ListView {
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private ImageView dragView;
	private Bitmap dragBitmap;
	private int dragPosition;
	private int dropPosition;
	/**
	 * These starting values are replaced by the measured row height on each ACTION_DOWN over a
	 * row.
	 */
	private int itemHeight = 112;
	private int dragHalfHeight = 56;
	/**
	 * Distance from the touch point to the top of the touched row.
	 */
	private int itemOffset;
	/**
	 * Screen y minus list y, added to list coordinates to place the floating window on screen.
	 */
	private int rawYOffset;
	private int listHeight;
	/**
	 * List y thresholds above or below which a reorder drag scrolls the list.
	 */
	private int upperBound;
	private int lowerBound;
	private DropListener dropListener;
	private Rect tempRect = new Rect();
	private int defaultBgColor = Color.WHITE;
	private int nightBgColor = 0xFF1B1C21;

	private int sizeLarge = 224;
	private int sizeXLarge = 336;

	/**
	 * Set when a drag starts and cleared when its drop is reported.
	 */
	public boolean isRemoving = false;
	public boolean isReordering = false;


	public DraggableListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DraggableListView(Context context, AttributeSet attrs, int def) {
		super(context, attrs, def);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a floating snapshot, touches get normal list handling.
		if (dropListener != null && dragView != null) {
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					Rect r = tempRect;
					dragView.getDrawingRect(r);
					stopDrag();

					// The drop is reported only when the slot is within the adapter's range. A
					// reorder passes its from and to positions, and a move-to-other always passes
					// 0 as the target.
					if (dropListener != null && dropPosition >= 0 && dropPosition < getCount()) {
						if (isReordering) {
							isReordering = false;
							dropListener.drop(dragPosition, dropPosition);
						}
						if (isRemoving) {
							isRemoving = false;
							dropListener.drop(dragPosition, 0);
						}
					}
					// Undoes the collapsed or hidden dragged row from updateItemVisibility.
					restoreChildren(false);

					break;

				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					// Only reorder drags follow the finger, so a move-to-other snapshot stays
					// where it started.
					if (!isReordering) break;
					if (isRemoving) break;
					int x = (int) event.getX();
					int y = (int) event.getY();
					updateDragPosition(x, y);
					int position = getDropPosition(y);
					if (position >= 0) {
						// Row heights are recomputed only on the first event or when the slot
						// changes.
						if (action == MotionEvent.ACTION_DOWN || position != dropPosition) {
							dropPosition = position;
							updateItemVisibility();
						}

						updateScrollBounds(y);
						// Scroll faster the closer the finger is to the edge
						int offset = 0;
						// Example: listHeight 900 and lowerBound 600 give a threshold of 750, so y
						// 800 scrolls 16 px per event and y 650 scrolls 4.
						if (y > lowerBound) {
							offset = y > (listHeight + lowerBound) / 2 ? 16 : 4;
						}
						else if (y < upperBound) {
							offset = y < upperBound / 2 ? -16 : -4;
						}
						if (offset != 0) {
							int dividerHeight = getDividerHeight();
							// Anchors on the row at mid-height, or 64 px past the divider if the
							// middle hits a gap. Moving that row's top by offset scrolls the list
							// by offset pixels.
							position = pointToPosition(0, listHeight / 2);
							if (position == -1) {
								position = pointToPosition(0, listHeight / 2 + dividerHeight + 64);
							}
							View v = getChildAt(position - getFirstVisiblePosition());
							if (v != null) {
								int pos = v.getTop();
								setSelectionFromTop(position, pos - offset);
							}
						}
					}
					break;

				default:
					break;
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Assigned in the constructor from the system's scaled touch slop.
	 */
	private final int touchSlop;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (dropListener != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					int x = (int) ev.getX();
					int y = (int) ev.getY();
					// Only ACTION_DOWN is inspected here, and touches outside any row fall to the
					// base class.
					int itemNumber = pointToPosition(x, y);
					if (itemNumber == AdapterView.INVALID_POSITION) {
						break;
					}
					// Child index is the adapter position minus the first visible position.
					ViewGroup item = (ViewGroup) getChildAt(itemNumber - getFirstVisiblePosition());
					itemHeight = item.getHeight();
					dragHalfHeight = item.getHeight() / 2;
					itemOffset = y - item.getTop();
					rawYOffset = (int) ev.getRawY() - y;

					// Delete handle
					View deleteHandle = item.findViewById(R.id.fav_remove);
					Rect r = tempRect;
					r.left = deleteHandle.getLeft();
					r.right = deleteHandle.getRight();
					r.top = deleteHandle.getTop();
					r.bottom = deleteHandle.getBottom();

					if (r.left < x && x < r.right) {
						dropListener.delete(itemNumber);
						// Returning false leaves the gesture with the list, and no drag starts.
						return false;
					}

					// Move-to-other handle: drags a snapshot of the row
					View removeHandle = item.findViewById(R.id.fav_remove_to_other);
					r = tempRect;
					r.left = removeHandle.getLeft();
					r.right = removeHandle.getRight();
					r.top = removeHandle.getTop();
					r.bottom = removeHandle.getBottom();

					if (r.left < x && x < r.right) {
						dropListener.startMoveToOther(itemNumber);
						item.setDrawingCacheEnabled(true);
						item.buildDrawingCache(true);
						isRemoving = true;
						startDrag(Bitmap.createBitmap(item.getDrawingCache()), y);
						// Both positions start at the touched row, and listHeight is captured for
						// the move handling.
						dragPosition = dropPosition = itemNumber;
						listHeight = getHeight();
						item.setDrawingCacheEnabled(false);
						return false;
					}

					// Reorder handle
					View dragHandle = item.findViewById(R.id.fav_reorder);
					r = tempRect;
					r.left = dragHandle.getLeft();
					r.right = dragHandle.getRight();
					r.top = dragHandle.getTop();
					r.bottom = dragHandle.getBottom();

					if (r.left < x && x < r.right) {
						item.setDrawingCacheEnabled(true);
						item.buildDrawingCache(true);
						isReordering = true;
						startDrag(Bitmap.createBitmap(item.getDrawingCache()), y);
						dragPosition = dropPosition = itemNumber;
						listHeight = getHeight();
						int touchSlop = this.touchSlop;
						// Example: listHeight 900, slop 24 and y 200 give upperBound 176 and
						// lowerBound 600, so scrolling does not start at once from a touch near an
						// edge.
						upperBound = Math.min(y - touchSlop, listHeight / 3);
						lowerBound = Math.max(y + touchSlop, listHeight * 2 / 3);
						item.setDrawingCacheEnabled(false);
						return false;
					}

					// A touch outside every handle clears the snapshot reference so onTouchEvent
					// falls back to the list.
					dragView = null;
					break;

				default:
					break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void startDrag(Bitmap bm, int y) {
		// Removes any earlier snapshot window first, so only one is ever attached.
		stopDrag();

		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP;
		windowParams.x = 0;
		// Example: rawY 500 and y 300 give rawYOffset 200, and with itemOffset 40 the window top
		// is 460. It is not touchable, so moves keep reaching this list.
		windowParams.y = y - itemOffset + rawYOffset;

		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				 WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
				 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				 WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;

		ImageView v = new ImageView(getContext());
		if(DeviceUtils.isNightMode(getContext()))
			v.setBackgroundColor(nightBgColor);
		else
			v.setBackgroundColor(defaultBgColor);
		v.setImageBitmap(bm);
		dragBitmap = bm;

		// "window" is the value of Context.WINDOW_SERVICE.
		windowManager = (WindowManager) getContext().getSystemService("window");
		windowManager.addView(v, windowParams);
		dragView = v;
	}

	private void stopDrag() {
		if (dragView != null) {
			WindowManager wm = (WindowManager) getContext().getSystemService("window");
			wm.removeView(dragView);
			dragView.setImageDrawable(null);
			dragView = null;
		}
		if (dragBitmap != null) {
			// Recycled only after the image view's drawable has been cleared.
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}

	private void updateDragPosition(int x, int y) {
		windowParams.alpha = 1.0f;
		int newY = y - itemOffset + rawYOffset;

		windowParams.y = newY;

		windowManager.updateViewLayout(dragView, windowParams);
	}

	private int getDropPosition(int y) {
		// Probes half a row above the snapshot's top. Example: y 500, itemOffset 30 and half
		// height 56 probe y 414. A row at or before dragPosition shifts the slot one past it, a
		// negative probe gives 0, and a gap gives -1, which the caller ignores.
		int adjustedY = y - itemOffset - dragHalfHeight;
		int position = findPositionAt(0, adjustedY);
		if (position >= 0) {
			if (position <= dragPosition) {
				++position;
			}
		}
		else if (adjustedY < 0) {
			position = 0;
		}
		return position;
	}

	private void updateScrollBounds(int y) {
		// Each bound relaxes to its third of the height only once the finger passes that mark,
		// keeping the tighter starting bounds until then.
		if (y >= listHeight / 3) {
			upperBound = listHeight / 3;
		}
		if (y <= listHeight * 2 / 3) {
			lowerBound = listHeight * 2 / 3;
		}
	}

	/**
	 * Sets every child back to itemHeight and visible. When children run out, it lays out again
	 * and stops only if no new child appears.
	 */
	private void restoreChildren(boolean offset) {
		int index = 0;
		while (true) {
			View v = getChildAt(index);
			if (v == null) {
				if (offset) {
					int position = getFirstVisiblePosition();
					View view = getChildAt(0);
					int top = view.getTop();
					ListAdapter la = getAdapter();
					setAdapter(la);
					setSelectionFromTop(position, top);
				}
				layoutChildren();
				v = getChildAt(index);
				if (v == null) {
					return;
				}
			}
			ViewGroup.LayoutParams params = v.getLayoutParams();
			params.height = itemHeight;
			v.setLayoutParams(params);
			v.setVisibility(View.VISIBLE);
			++index;
		}
	}

	private void updateItemVisibility() {

		int dropIndex = dropPosition - getFirstVisiblePosition();
		if (dropPosition > dragPosition) {
			++dropIndex;
		}

		View dragView = getChildAt(dragPosition - getFirstVisiblePosition());
		int index = 0;
		View v;
		while ((v = getChildAt(index)) != null) {
			int height = itemHeight;
			int visibility = View.VISIBLE;
			// The dragged row collapses to 1 px after leaving its slot, and stays an invisible
			// placeholder while still in place.
			if (v.equals(dragView)) {
				// Collapse the dragged row once it has left its slot
				if (dropPosition != dragPosition) {
					height = 1;
				}
				else {
					visibility = View.INVISIBLE;
				}
			}
			ViewGroup.LayoutParams params = v.getLayoutParams();
			params.height = height;
			v.setLayoutParams(params);
			v.setVisibility(visibility);
			++index;
		}
	}

	private int findPositionAt(int x, int y) {
		int count = getChildCount();
		Rect r = tempRect;
		// Scans from the last child, so a later row wins where hit rectangles overlap, and returns
		// an adapter position.
		for (int index = count - 1; index >= 0; --index) {
			View v = getChildAt(index);
			v.getHitRect(r);
			if (r.contains(x, y)) {
				return index + getFirstVisiblePosition();
			}
		}
		return -1;
	}

	/**
	 * Passing null turns off all handle and drag handling.
	 */
	public void setDropListener(DropListener l) {
		dropListener = l;
	}
}
