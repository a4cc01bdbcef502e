/*
 * Enables drag and swipe gestures on RecyclerView rows and reports each finished swipe to an
 * ItemSwipeListener by adapter position. Grid layouts allow dragging in four directions and no
 * swiping, while any other layout allows vertical drag and a swipe toward END. A swiped row fades
 * as it moves, and clearView restores full opacity afterwards.
 */
package com.zennoza.gold.exchange.swipe;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.zennoza.gold.exchange.listener.ItemSwipeListener;

/**
 * RecyclerView滑动
 */

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemSwipeListener listener;

    public ItemTouchCallback(ItemSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // 网格：四个方向拖动，不可滑动
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            // 列表：上下拖动，向END方向滑动
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Both values are view types rather than positions, so a drop target is accepted only when
        // it has the same view type as the dragged row.
        final int fromPosition = source.getItemViewType();
        final int toPosition = target.getItemViewType();
        // 不同视图之间不互相移动
        return fromPosition == toPosition;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position can be RecyclerView.NO_POSITION (-1) if the holder was unbound during the
        // gesture, and it is forwarded unchecked.
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY
            , int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls linearly with distance: on a 400 px row, dX = 100 gives 1 - 100/400 =
            // 0.75, and a full-width swipe reaches 0.
            float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the swipe fade so that a recycled view is not drawn partly transparent.
        viewHolder.itemView.setAlpha(1);
    }

}
