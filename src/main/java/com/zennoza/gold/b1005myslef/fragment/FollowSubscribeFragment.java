/*
 * Lists the subscribed columns in a plain ListView. load() rebuilds the columns and names lists
 * together, so a row position indexes both. A tap either opens the column screen with extras built
 * by ColumnListFragment.toItem, or, once toggleEditMode has turned edit mode on, removes that
 * column, commits the follow lists and reloads. deleteAll empties the stored id string, commits
 * and reloads. load() wraps its work in onPreExecute and onPostExecute on the host activity when
 * the host implements LoadDataListener.
 */
package com.zennoza.gold.b1005myslef.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.ui.BaseFragment;
import com.zennoza.gold.b1003subscribe.data.ColumnItemData;
import com.zennoza.gold.b1003subscribe.database.ColumnLeft;
import com.zennoza.gold.b1003subscribe.database.ColumnTitleData;
import com.zennoza.gold.b1003subscribe.fragment.ColumnListFragment;
import com.zennoza.gold.b1003subscribe.ui.B1003SubscribeSpecialA;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's subscribed columns (UserStateConfig's "id|id" list, names from the column database).
 * A tap opens the column; in edit mode a tap unsubscribes it. Changes go to the server.
 */
public class FollowSubscribeFragment extends BaseFragment {
    /**
     * Parallel to names: the column at a position is the one behind the row at that position.
     */
    private final List<ColumnTitleData> columns = new ArrayList<ColumnTitleData>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private boolean editMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // The adapter is backed by this names list, so load() refills it in place and calls
        // notifyDataSetChanged rather than building a new adapter.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for columns because only load() changes the two lists, and
                // it always clears and fills them together.
                ColumnTitleData column = columns.get(position);
                if (editMode) {
                    UserStateConfig.deleteFollowColumn(getActivity(), column.getColumnId());
                    // The removal is stored locally first; follow2Commit then sends the lists, and
                    // load() rereads the stored string so the row disappears.
                    UserStateConfig.follow2Commit(getActivity());
                    load();
                } else {
                    ColumnItemData item = ColumnListFragment.toItem(column);
                    Intent intent = new Intent(getActivity(), B1003SubscribeSpecialA.class);
                    intent.putExtra("column_page_name", item.pageName);
                    intent.putExtra("column_title_name", item.newsKeywordContext);
                    intent.putExtra("column_title_notice", item.notes);
                    intent.putExtra("column_news_keyword_id", item.newsKeywordID);
                    intent.putExtra("column_parent_id", item.parentID);
                    intent.putExtra("column_image_url", item.imageUrl);
                    startActivity(intent);
                }
            }
        });
        load();
        return listView;
    }

    /**
     * Rebuilds both lists from the stored follow string. Example: "12|34" gives ids "12" and "34".
     * An id found in the column database shows its name; an id missing from it, such as "99", is
     * kept with "99" as its name so it can still be tapped away in edit mode.
     */
    private void load() {
        LoadDataListener host = getActivity() instanceof LoadDataListener ? (LoadDataListener) getActivity() : null;
        if (host != null) {
            host.onPreExecute();
        }
        // Uses adapter, which onCreateView assigns before its first call to load().
        columns.clear();
        names.clear();
        List<ColumnTitleData> all = ColumnLeft.getColumnDB(getActivity());
        // split takes a regex, so the pipe is escaped. An empty stored string yields a single
        // empty element, which the check below skips.
        for (String id : UserStateConfig.getUserFollowColumn(getActivity()).split("\\|")) {
            if ("".equals(id)) {
                continue;
            }
            ColumnTitleData column = new ColumnTitleData();
            column.setColumnId(id);
            column.setColumnName(id);
            // There is no break, so if the database holds an id twice, the last matching entry is
            // used.
            for (ColumnTitleData data : all) {
                if (id.equals(data.getColumnId())) {
                    column = data;
                }
            }
            columns.add(column);
            names.add(column.getColumnName());
        }
        adapter.notifyDataSetChanged();
        if (host != null) {
            host.onPostExecute();
        }
    }

    /**
     * Returns whether edit mode is now on.
     */
    public boolean toggleEditMode() {
        // Only the flag changes; rows look the same, and only the meaning of a tap differs.
        editMode = !editMode;
        return editMode;
    }

    public void deleteAll() {
        // Setting the stored string to empty drops every subscription at once before the commit.
        UserStateConfig.setUserFollowColumn(getActivity(), "");
        UserStateConfig.follow2Commit(getActivity());
        load();
    }
}
