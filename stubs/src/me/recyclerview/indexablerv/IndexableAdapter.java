// Stand-in for the indexable RecyclerView library (me.recyclerview.indexablerv, not served by any registry): the data side of an IndexableLayout.
package me.recyclerview.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the entries and builds/binds the title rows and content rows that IndexableLayout shows.
 * It is not itself a RecyclerView.Adapter: the layout adapts it.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {
    private List<T> datas = new ArrayList<T>();
    private OnItemContentClickListener<T> contentClickListener;
    IndexableLayout layout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /** Replaces the entries; callback receives them sorted by index once the layout is rebuilt. */
    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
        List<T> sorted = layout != null ? layout.rebuild() : IndexableLayout.sortByIndex(this.datas);
        if (callback != null) {
            callback.onFinished(sorted);
        }
    }

    /** Redraws the rows of the attached layout (after entries changed in place). */
    public void notifyDataSetChanged() {
        if (layout != null) {
            layout.rebuild();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.contentClickListener = listener;
    }

    List<T> getItems() {
        return datas;
    }

    OnItemContentClickListener<T> getOnItemContentClickListener() {
        return contentClickListener;
    }

    public interface IndexCallback<T> {
        void onFinished(List<T> datas);
    }

    public interface OnItemContentClickListener<T> {
        /** originalPosition: index in the list given to setDatas (-1 for header entries); currentPosition: row in the layout. */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
