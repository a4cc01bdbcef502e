// Stand-in for the swipe-menu RecyclerView library (com.recyclerview.swipe, 1.0.x API; not served by any registry): a RecyclerView with swipe menus and long-press drag.
package com.recyclerview.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.recyclerview.swipe.touch.OnItemMoveListener;

/**
 * Opens a row's menu once a horizontal move on that row passes the touch slop and outweighs the
 * vertical move, closes other open menus on each down, and drags rows on long press through an
 * ItemTouchHelper whose moves go to the OnItemMoveListener.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    /** Set when a row has been picked up for dragging (edit mode); the app reads and clears it. */
    public boolean e;

    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener;
    private OnItemMoveListener onItemMoveListener;
    private boolean longPressDragEnabled;
    private int selectedShadowResource;
    private final int touchSlop;
    private float downX, downY;
    private SwipeMenuLayout touchedRow;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.swipeMenuCreator = creator;
    }

    SwipeMenuCreator getSwipeMenuCreator() {
        return swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        this.swipeMenuItemClickListener = listener;
    }

    OnSwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return swipeMenuItemClickListener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        this.onItemMoveListener = listener;
    }

    /** Background drawn on a row while it is being dragged. */
    public void setOnSelectedShadowResource(int resId) {
        this.selectedShadowResource = resId;
    }

    /** A horizontal swipe on a row opens its menu (leftwards: right menu); a touch elsewhere closes open menus. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                View child = findChildViewUnder(downX, downY);
                touchedRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                for (int i = 0; i < getChildCount(); i++) {
                    View row = getChildAt(i);
                    if (row != touchedRow && row instanceof SwipeMenuLayout && ((SwipeMenuLayout) row).isMenuOpen()) {
                        ((SwipeMenuLayout) row).smoothCloseMenu();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    boolean opened = touchedRow.openMenu(dx < 0 ? -1 : 1);
                    touchedRow = null;
                    if (opened) {
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private class DragCallback extends ItemTouchHelper.Callback {
        private Drawable savedBackground;

        @Override
        public boolean isLongPressDragEnabled() {
            return longPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Swipe-to-dismiss is fixed off in this stub, so onSwiped never runs; the library lets
            // it be switched on with setItemViewSwipeEnabled.
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                drag |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            return makeMovementFlags(drag, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
            return onItemMoveListener != null
                    && onItemMoveListener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
            if (onItemMoveListener != null) {
                onItemMoveListener.onItemDismiss(viewHolder.getAdapterPosition());
            }
        }

        @Override
        public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                e = true;
                if (selectedShadowResource != 0) {
                    savedBackground = viewHolder.itemView.getBackground();
                    viewHolder.itemView.setBackgroundResource(selectedShadowResource);
                }
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (selectedShadowResource != 0) {
                viewHolder.itemView.setBackground(savedBackground);
                savedBackground = null;
            }
        }
    }
}
