// Stand-in for the indexable RecyclerView library (me.recyclerview.indexablerv, not served by any registry): a fixed section shown above the indexed entries.
package me.recyclerview.indexablerv;

import java.util.ArrayList;
import java.util.List;

/** A header section: its entries are drawn with the given adapter's rows under the title indexTitle; index is its letter in the side bar. */
public class SimpleHeaderAdapter<T extends IndexableEntity> {
    final IndexableAdapter<T> adapter;
    final String index;
    final String indexTitle;
    final List<T> datas;

    public SimpleHeaderAdapter(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        this.adapter = adapter;
        this.index = index;
        this.indexTitle = indexTitle;
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }
}
