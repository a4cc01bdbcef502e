package com.zennoza.gold.m000.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennoza.gold.R;

/**
 * Edit list of the trading watchlist. A press on a row's img_edit_top handle moves the row to the
 * top; a drag started on its img_edit_drag handle moves it to the row where the finger is lifted;
 * a plain tap is reported as an item click. The listener changes the adapter itself.
 */
public class EditDragListView extends ListView {

    public interface DropListener {
        void onDrop(int from, int to);

        void onTop(int position);

        void onItemClick(View v, int position);
    }

    private DropListener dropListener;
    private int dragPosition = INVALID_POSITION;
    private View dragRow;
    /** Set while the gesture that pressed a top handle goes on; its later events are consumed. */
    private boolean topPressed;

    public EditDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dropListener != null) {
                    dropListener.onItemClick(view, position);
                }
            }
        });
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    private boolean isOnHandle(View row, int handleId, int x) {
        View handle = row.findViewById(handleId);
        // Only the handle's horizontal span counts, as in the quote list editor.
        return handle != null && handle.getVisibility() == VISIBLE
                && handle.getLeft() < x && x < handle.getRight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dropListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int position = pointToPosition(x, (int) ev.getY());
            if (position != INVALID_POSITION) {
                View row = getChildAt(position - getFirstVisiblePosition());
                if (isOnHandle(row, R.id.img_edit_top, x)) {
                    dropListener.onTop(position);
                    dropListener.onDrop(position, 0);
                    topPressed = true;
                    return true;
                }
                if (isOnHandle(row, R.id.img_edit_drag, x)) {
                    dragPosition = position;
                    dragRow = row;
                    dragRow.setAlpha(0.5f);
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topPressed) {
            int action = ev.getAction();
            topPressed = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            return true;
        }
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target == INVALID_POSITION) {
                    // Above the first row or below the last one.
                    target = ev.getY() < 0 ? 0 : getCount() - 1;
                }
                dragRow.setAlpha(1f);
                int from = dragPosition;
                dragPosition = INVALID_POSITION;
                dragRow = null;
                if (ev.getAction() == MotionEvent.ACTION_UP && target != from) {
                    dropListener.onDrop(from, target);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
