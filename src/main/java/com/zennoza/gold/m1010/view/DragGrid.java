package com.zennoza.gold.m1010.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The grid of chosen channels. Outside edit mode a long press asks the listener to enter edit
 * mode; setItemLongClick switches the mode. Shown at its full height inside the channel panel's
 * scroll view.
 */
public class DragGrid extends GridView {
    private boolean editMode;
    private EditModeListener editModeListener;

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (editMode || editModeListener == null) {
                    return false;
                }
                editModeListener.onEditModeChanged(true);
                return true;
            }
        });
    }

    public void setItemLongClick(boolean editing) {
        this.editMode = editing;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setItemLongClicked(EditModeListener listener) {
        this.editModeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
