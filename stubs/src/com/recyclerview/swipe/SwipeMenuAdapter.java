// Stand-in for the swipe-menu RecyclerView library (com.recyclerview.swipe, 1.0.x API; not served by any registry): an adapter whose rows get the menus of the list's SwipeMenuCreator.
package com.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The row content for viewType (without menus). */
    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    /** The holder for a row view (the content, wrapped with its menus when the list has a menu creator). */
    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) parent;
            SwipeMenuCreator creator = list.getSwipeMenuCreator();
            if (creator != null) {
                SwipeMenu left = new SwipeMenu(viewType);
                SwipeMenu right = new SwipeMenu(viewType);
                creator.onCreateMenu(left, right, viewType);
                contentView = new SwipeMenuLayout(parent.getContext(), contentView, left, right,
                        list.getSwipeMenuItemClickListener());
            }
        }
        return onCompatCreateViewHolder(contentView, viewType);
    }
}
