/*
 * Shows the first `shown` columns of the column database as a plain text list and opens or follows
 * them. load() fills columns and names side by side, so a row position indexes both. refresh()
 * resets the limit to ten and loadMore() raises it by ten, and each of them rereads the whole
 * database. toItem and columnId convert between a column's stored id and the parent and keyword
 * ids that the column page and the follow list use.
 */
package com.zennoza.gold.b1003subscribe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.b1003subscribe.data.ColumnItemData;
import com.zennoza.gold.b1003subscribe.database.ColumnLeft;
import com.zennoza.gold.b1003subscribe.database.ColumnTitleData;
import com.zennoza.gold.b1003subscribe.listener.SubscribeListener;
import com.zennoza.gold.b1003subscribe.ui.B1003SubscribeSpecialA;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of the subscribe tab, read from the column database ten at a time (loadMore adds
 * ten more). A tap opens the column page; a long press follows the column through the host's
 * SubscribeListener (logged-in users only).
 */
public class ColumnListFragment extends BaseFragment {
    /**
     * Rows added by each loadMore, and also the size of the first page.
     */
    private static final int PAGE_SIZE = 10;
    private final List<ColumnTitleData> columns = new ArrayList<ColumnTitleData>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    /**
     * The most columns load() shows; it grows by PAGE_SIZE with each loadMore.
     */
    private int shown = PAGE_SIZE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // columns is filled in the same order as names, so the tapped row's position picks
                // its column.
                openColumn(columns.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (UserStateConfig.islogin(getActivity()) && getActivity() instanceof SubscribeListener) {
                    ((SubscribeListener) getActivity()).onColumnSelected(toItem(columns.get(position)));
                }
                // The press is consumed even when nothing is followed (not logged in, or a host
                // without the listener), so no tap follows it.
                return true;
            }
        });
        // Runs after adapter is set, since load() returns early without it.
        refresh();
        return listView;
    }

    /**
     * Reads the column database again from the first page.
     */
    public void refresh() {
        shown = PAGE_SIZE;
        load();
    }

    public void loadMore() {
        // The limit rises even when load() returns early, so the next load shows the extra page.
        shown += PAGE_SIZE;
        load();
    }

    private void load() {
        // Called by the host also while this fragment is not attached.
        if (getActivity() == null || adapter == null) {
            return;
        }
        // The whole table is read each time and cut to `shown`: with 25 columns and shown at 20,
        // rows 0 to 19 appear; with fewer columns than shown, all of them appear.
        List<ColumnTitleData> all = ColumnLeft.getColumnDB(getActivity());
        columns.clear();
        names.clear();
        for (int i = 0; i < all.size() && i < shown; i++) {
            columns.add(all.get(i));
            names.add(all.get(i).getColumnName());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A column id is the parent id followed by the keyword id in three digits (see
     * B1003SubscribeSpecialA), so "12005" is parent "12", keyword "005".
     */
    public static ColumnItemData toItem(ColumnTitleData data) {
        ColumnItemData item = new ColumnItemData();
        String id = data.getColumnId();
        // An id of three characters or fewer has no parent: "5" gives parent "" and keyword "5".
        item.parentID = id.length() > 3 ? id.substring(0, id.length() - 3) : "";
        item.newsKeywordID = id.length() > 3 ? id.substring(id.length() - 3) : id;
        item.pageName = id;
        item.newsKeywordContext = data.getColumnName();
        item.notes = "";
        item.imageUrl = "";
        return item;
    }

    public static String columnId(ColumnItemData item) {
        // Reverses toItem: parent "12" and keyword "005" give "12005"; a null parent counts as "".
        return (item.parentID == null ? "" : item.parentID) + item.newsKeywordID;
    }

    private void openColumn(ColumnTitleData data) {
        ColumnItemData item = toItem(data);
        Intent intent = new Intent(getActivity(), B1003SubscribeSpecialA.class);
        // The column page gets each field of the item under its own extra key; notes and the image
        // url are empty here.
        intent.putExtra("column_page_name", item.pageName);
        intent.putExtra("column_title_name", item.newsKeywordContext);
        intent.putExtra("column_title_notice", item.notes);
        intent.putExtra("column_news_keyword_id", item.newsKeywordID);
        intent.putExtra("column_parent_id", item.parentID);
        intent.putExtra("column_image_url", item.imageUrl);
        startActivity(intent);
    }
}
