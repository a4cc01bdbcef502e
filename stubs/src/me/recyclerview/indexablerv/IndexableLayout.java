// Stand-in for the indexable RecyclerView library (me.recyclerview.indexablerv, not served by any registry): a list grouped by index letter with title rows and a side letter bar.
package me.recyclerview.indexablerv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class IndexableLayout extends FrameLayout {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout indexBar;
    private final List<Row> rows = new ArrayList<Row>();
    private final List<SimpleHeaderAdapter<?>> headers = new ArrayList<SimpleHeaderAdapter<?>>();
    private IndexableAdapter<?> adapter;
    private boolean fastCompare;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub builds only a RecyclerView and a column of clickable letter views; it has none of
     * the sticky floating title or the overlay letter that the library can show while the list
     * scrolls.
     */
    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RowAdapter());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (this.adapter != null) {
            this.adapter.layout = null;
        }
        this.adapter = adapter;
        adapter.layout = this;
        rebuild();
    }

    /** true: entries are ordered by their index letter only (input order kept inside a letter); false: by the whole index text. */
    public void setFastCompare(boolean fastCompare) {
        this.fastCompare = fastCompare;
        rebuild();
    }

    /** Adds a section shown above the indexed entries. */
    public <T extends IndexableEntity> void addHeaderAdapter(SimpleHeaderAdapter<T> headerAdapter) {
        headers.add(headerAdapter);
        rebuild();
    }

    /** Rebuilds the rows from the adapter and headers; returns the adapter's entries in display order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    <T extends IndexableEntity> List<T> rebuild() {
        rows.clear();
        List sorted = new ArrayList();
        for (SimpleHeaderAdapter<?> header : headers) {
            rows.add(new Row(header.indexTitle, header.index, null, -1, header.adapter));
            for (IndexableEntity entity : header.datas) {
                rows.add(new Row(null, null, entity, -1, header.adapter));
            }
        }
        if (adapter != null) {
            final List<IndexableEntity> items = (List<IndexableEntity>) adapter.getItems();
            sorted = fastCompare ? sortByLetter(items) : sortByIndex(items);
            String letter = null;
            for (Object o : sorted) {
                IndexableEntity entity = (IndexableEntity) o;
                String field = entity.getFieldIndexBy() == null ? "" : entity.getFieldIndexBy().trim();
                entity.setFieldIndexBy(field);
                // The upper-cased index text stands in for a pinyin spelling here. An entry whose
                // text starts with a Chinese character therefore falls under "#" in letterOf. The
                // library instead converts such text to pinyin and files the entry under that
                // spelling's first letter.
                entity.setFieldPinyinIndexBy(field.toUpperCase(Locale.US));
                String l = letterOf(entity);
                if (!l.equals(letter)) {
                    letter = l;
                    rows.add(new Row(l, l, null, -1, adapter));
                }
                rows.add(new Row(null, null, entity, items.indexOf(entity), adapter));
            }
        }
        buildIndexBar();
        recyclerView.getAdapter().notifyDataSetChanged();
        return (List<T>) sorted;
    }

    static String letterOf(IndexableEntity entity) {
        String field = entity.getFieldIndexBy();
        char c = field == null || field.trim().isEmpty() ? '#' : Character.toUpperCase(field.trim().charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static String keyOf(IndexableEntity entity) {
        String l = letterOf(entity);
        // "#" sorts after Z
        return ("#".equals(l) ? "[" : l);
    }

    static <T extends IndexableEntity> List<T> sortByLetter(List<T> items) {
        List<T> sorted = new ArrayList<T>(items);
        Collections.sort(sorted, new Comparator<T>() {
            public int compare(T a, T b) {
                return keyOf(a).compareTo(keyOf(b));
            }
        });
        return sorted;
    }

    static <T extends IndexableEntity> List<T> sortByIndex(List<T> items) {
        List<T> sorted = new ArrayList<T>(items);
        Collections.sort(sorted, new Comparator<T>() {
            public int compare(T a, T b) {
                int c = keyOf(a).compareTo(keyOf(b));
                if (c != 0) {
                    return c;
                }
                String fa = a.getFieldIndexBy() == null ? "" : a.getFieldIndexBy().toUpperCase(Locale.US);
                String fb = b.getFieldIndexBy() == null ? "" : b.getFieldIndexBy().toUpperCase(Locale.US);
                return fa.compareTo(fb);
            }
        });
        return sorted;
    }

    private void buildIndexBar() {
        indexBar.removeAllViews();
        for (int i = 0; i < rows.size(); i++) {
            final Row row = rows.get(i);
            if (row.index == null) {
                continue;
            }
            final int position = i;
            TextView letter = new TextView(getContext());
            letter.setText(row.index);
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            letter.setGravity(Gravity.CENTER);
            letter.setPadding(12, 2, 12, 2);
            letter.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            });
            indexBar.addView(letter);
        }
    }

    private static class Row {
        final String title;
        final String index;
        final IndexableEntity entity;
        final int originalPosition;
        final IndexableAdapter<?> owner;

        Row(String title, String index, IndexableEntity entity, int originalPosition, IndexableAdapter<?> owner) {
            this.title = title;
            this.index = index;
            this.entity = entity;
            this.originalPosition = originalPosition;
            this.owner = owner;
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return rows.get(position).entity == null ? TYPE_TITLE : TYPE_CONTENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_TITLE ? adapter.onCreateTitleViewHolder(parent)
                    : adapter.onCreateContentViewHolder(parent);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final Row row = rows.get(position);
            final IndexableAdapter owner = row.owner;
            if (row.entity == null) {
                owner.onBindTitleViewHolder(holder, row.title);
                holder.itemView.setOnClickListener(null);
                return;
            }
            owner.onBindContentViewHolder(holder, row.entity);
            holder.itemView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    IndexableAdapter.OnItemContentClickListener listener = owner.getOnItemContentClickListener();
                    int current = holder.getAdapterPosition();
                    if (listener != null && current != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, row.originalPosition, current, row.entity);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return adapter == null ? 0 : rows.size();
        }
    }
}
