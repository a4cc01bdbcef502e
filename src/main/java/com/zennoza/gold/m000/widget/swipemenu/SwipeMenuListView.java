/*
 * Turns each adapter row into a row that slides left over a button menu. RowAdapter wraps every
 * view of the caller's adapter in a SwipeRow and builds that row's menu through the creator.
 * onInterceptTouchEvent records each down, closes an open menu touched elsewhere and takes over
 * horizontal moves; onTouchEvent drags the touched row and snaps it open or shut on release. The
 * down fields, touchedRow and openRow are shared by both touch methods and the adapter, and
 * openRow names the one row left open.
 */
package com.zennoza.gold.m000.widget.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows slide left to reveal a menu made by the SwipeMenuCreator. A swipe past half
 * the menu width leaves it open; a touch elsewhere closes it. A tap on a menu item calls the
 * OnMenuItemClickListener with the row position and the item index; unless it returns true, the
 * menu then closes.
 */
public class SwipeMenuListView extends ListView {

    /**
     * position is the list position the row was last bound to; index counts the menu items from
     * zero in the order they were added.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Read only when RowAdapter builds a new SwipeRow, so rows built earlier keep the menu they
     * already have.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Distance in pixels a finger must move sideways before a move can count as a swipe.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * The touched row's offset at the down, so dragging an already open row continues from where
     * its menu is.
     */
    private int startOffset;
    /**
     * swallowing marks a gesture that only closed an open menu; its later events are consumed
     * until up or cancel.
     */
    private boolean swiping, swallowing;
    private SwipeRow touchedRow, openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // A down on empty space gives INVALID_POSITION, so getChildAt gets a negative index
            // and returns null; header or footer views are not SwipeRows either, and both leave
            // touchedRow null.
            View v = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchedRow = v instanceof SwipeRow ? (SwipeRow) v : null;
            startOffset = touchedRow == null ? 0 : touchedRow.offset;
            // A touch outside the open menu only closes it.
            swallowing = openRow != null && (openRow != touchedRow || downX < getWidth() - openRow.offset);
            if (swallowing) {
                openRow.setOffset(0);
                openRow = null;
                // Intercepting the down sends the whole gesture to onTouchEvent, where swallowing
                // consumes it.
                return true;
            }
        } else if (isHorizontalSwipe(ev)) {
            // Taking over a move gives the child that had the press a cancel; the rest of the
            // gesture arrives in onTouchEvent.
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Either direction counts. With touchSlop 16, a move of 20 across and 10 down is a swipe; 20
     * across and 25 down is not. A row whose menu has no width never swipes.
     */
    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchedRow != null
                && touchedRow.menuWidth() > 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Also clears the flag at up or cancel, so the next gesture is handled normally.
        if (swallowing) {
            swallowing = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            return true;
        }
        if (!swiping && isHorizontalSwipe(ev)) {
            // Reached when no child took the down, so events come straight here without passing
            // onInterceptTouchEvent.
            swiping = true;
            // The list drops the press it was tracking for this gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Moving left grows the offset: start 0, down at x 500, finger at 380 gives 120, then
            // clamped by setOffset.
            touchedRow.setOffset(startOffset + (int) (downX - ev.getX()));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Half the width decides: for a 300 wide menu, 160 opens it fully, while 150 or less
            // shuts it.
            boolean open = touchedRow.offset > touchedRow.menuWidth() / 2;
            touchedRow.setOffset(open ? touchedRow.menuWidth() : 0);
            openRow = open ? touchedRow : null;
            swiping = false;
        }
        // Every event of a swipe is consumed, so the list neither scrolls nor reports a click for
        // it.
        return true;
    }

    private class SwipeRow extends ViewGroup {
        final View content;
        final LinearLayout menuView;
        /**
         * Updated by RowAdapter.getView at each bind; the menu click listener reads it at click
         * time, not at construction.
         */
        int position;
        int offset;

        SwipeRow(View content, final SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            addView(content);
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(getContext());
                button.setBackgroundDrawable(item.getBackground());
                button.setImageDrawable(item.getIcon());
                button.setScaleType(ImageView.ScaleType.CENTER);
                // A final copy of i, since the listener needs the index of its own button.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = onMenuItemClickListener != null
                                && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            setOffset(0);
                            // Only clears openRow when it is this row, so another open row keeps
                            // its entry.
                            if (openRow == SwipeRow.this) {
                                openRow = null;
                            }
                        }
                    }
                });
                // The item's width in pixels, with the height filling the row; a width of 0 leaves
                // the button invisible.
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        int menuWidth() {
            // Zero until the first measure, which keeps isHorizontalSwipe from starting a swipe on
            // an unmeasured row.
            return menuView.getMeasuredWidth();
        }

        void setOffset(int newOffset) {
            // Keeps offset in 0..menu width: with a 300 wide menu, 420 becomes 300 and -50 becomes
            // 0.
            offset = Math.max(0, Math.min(newOffset, menuWidth()));
            content.setTranslationX(-offset);
            // Both views move by the same amount, so the menu stays flush against the content's
            // right edge.
            menuView.setTranslationX(-offset);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // A fixed layout height is measured exactly; match_parent and wrap_content are
            // negative constants and fall back to the content's natural height.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = content.getMeasuredHeight();
            // The menu takes the sum of its button widths and the content's height, so the buttons
            // match the row.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            // Translation does not change layout, so the content always sits at full width and
            // only appears shifted.
            content.layout(0, 0, width, b - t);
            // The menu waits just past the right edge and slides in with the content.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), b - t);
        }
    }

    /**
     * Wraps each row of the caller's adapter in a SwipeRow with its own menu.
     */
    private class RowAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        RowAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its notifyDataSetChanged reaches
            // the list directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
            // The content of a recycled row is passed as convertView, so the wrapped adapter can
            // rebind it.
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            // A new SwipeRow is needed when nothing was recycled or the wrapped adapter returned
            // another view than the row's content.
            if (row == null || row.content != content) {
                // addView throws for a view that already has a parent, so content still held by an
                // older SwipeRow is detached first.
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    // Without a creator the menu stays empty, its width is 0 and the row cannot be
                    // swiped.
                    menuCreator.create(menu);
                }
                row = new SwipeRow(content, menu);
            }
            // An open menu stays open when its row is bound again to the same position.
            if (row != openRow || row.position != position) {
                // A row rebound to another position starts closed, and openRow is cleared so the
                // new item is not taken for open.
                row.setOffset(0);
                if (row == openRow) {
                    openRow = null;
                }
            }
            row.position = position;
            return row;
        }
    }
}
