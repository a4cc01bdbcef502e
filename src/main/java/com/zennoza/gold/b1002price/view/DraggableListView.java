package com.zennoza.gold.b1002price.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The quote list editor's list: the current program's drag-and-drop list
 * (m123.view.DraggableListView, rows with delete, top and drag buttons), reporting to a
 * DropListener: a row dragged from one place to another, a delete tap, a move-to-top tap.
 */
public class DraggableListView extends com.zennoza.gold.m123.view.DraggableListView {

    public interface DropListener {
        void drop(int from, int to);

        void onDeleteClicked(int position);

        void toTop(int position);
    }

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDropListener(final DropListener listener) {
        super.setDropListener(listener == null ? null : new OnDropListener() {
            @Override
            public void onDrop(int source, int target) {
                listener.drop(source, target);
            }

            @Override
            public void onDragStart(int to) {
                listener.toTop(to);
            }

            @Override
            public void onDelete(int to) {
                listener.onDeleteClicked(to);
            }
        });
    }
}
