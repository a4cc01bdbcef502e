// Stand-in for the indexable RecyclerView library (me.recyclerview.indexablerv, not served by any registry): an entry of an IndexableLayout.
package me.recyclerview.indexablerv;

public interface IndexableEntity {
    /** The text the entry is sorted and grouped by (its first letter is the index). */
    String getFieldIndexBy();

    /** Called by the layout with the index text it used. */
    void setFieldIndexBy(String indexField);

    /** Called by the layout with the upper-case spelling it sorted by. */
    void setFieldPinyinIndexBy(String pinyin);
}
