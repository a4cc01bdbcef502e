/*
 * Rebuilds its list from the follow string on each load(). The ids are split on "|" and named from
 * the column database, and the measured list height goes to a host that implements
 * SubscribePanelListener. addColumn and removeColumn change the follow string, commit it and
 * reload. A tap in edit mode only reports the column to a host that implements SubscribeListener;
 * the list itself changes only when removeColumn runs.
 */
package com.zennoza.gold.b1003subscribe.fragment;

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
import com.zennoza.gold.b1003subscribe.listener.SubscribePanelListener;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's followed columns (UserStateConfig's "a|b|c" list). In edit mode a tap unfollows the
 * column through the host's SubscribeListener; every change is sent to the server and the panel
 * height follows the list.
 */
public class ColumnManageFragment extends BaseFragment {
    /**
     * Followed column ids in follow-string order; names holds the label shown at the same
     * position.
     */
    private final List<String> ids = new ArrayList<String>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private boolean editMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing outside edit mode. The row's id and name are rebuilt into a
                // ColumnTitleData so that toItem splits the id the same way as in the column list.
                if (editMode && getActivity() instanceof SubscribeListener) {
                    ColumnTitleData data = new ColumnTitleData();
                    data.setColumnId(ids.get(position));
                    data.setColumnName(names.get(position));
                    ((SubscribeListener) getActivity()).onColumnRemoved(ColumnListFragment.toItem(data));
                }
            }
        });
        load();
        return listView;
    }

    private void load() {
        ids.clear();
        names.clear();
        String follow = UserStateConfig.getUserFollowColumn(getActivity());
        List<ColumnTitleData> all = ColumnLeft.getColumnDB(getActivity());
        // Empty parts, such as those from "a||b" or an empty follow string, are skipped.
        for (String id : follow.split("\\|")) {
            if ("".equals(id)) {
                continue;
            }
            // An id not in the column database is shown as the id itself; if the database holds
            // the id more than once, the last match gives the name.
            String name = id;
            for (ColumnTitleData data : all) {
                if (id.equals(data.getColumnId())) {
                    name = data.getColumnName();
                }
            }
            ids.add(id);
            names.add(name);
        }
        adapter.notifyDataSetChanged();
        // The height is sent after every load, so the panel grows or shrinks with each follow or
        // unfollow.
        if (getActivity() instanceof SubscribePanelListener) {
            ((SubscribePanelListener) getActivity()).setFollowHeight(listHeight());
        }
    }

    private int listHeight() {
        int height = 0;
        // Before layout the list's width is 0, so the screen width serves as the measuring bound.
        int width = listView.getWidth() > 0 ? listView.getWidth() : listView.getResources().getDisplayMetrics().widthPixels;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, heightSpec);
            height += row.getMeasuredHeight();
        }
        // Dividers sit only between rows: three rows add two divider heights, and one row or none
        // adds nothing.
        if (adapter.getCount() > 1) {
            height += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        return height;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void addColumn(ColumnItemData column) {
        String id = ColumnListFragment.columnId(column);
        // An id already followed is neither added again nor committed, so this path adds no
        // duplicates to the follow string.
        if (getActivity() == null || UserStateConfig.isFollowColumn(getActivity(), id)) {
            return;
        }
        UserStateConfig.addFollowColumn(getActivity(), id);
        UserStateConfig.follow2Commit(getActivity());
        // Before onCreateView the adapter is null; the follow string still changes, and the list
        // shows the change once it is created.
        if (adapter != null) {
            load();
        }
    }

    public void removeColumn(ColumnItemData column) {
        if (getActivity() == null) {
            return;
        }
        // No check is made that the id is followed; the delete and the commit run either way.
        UserStateConfig.deleteFollowColumn(getActivity(), ColumnListFragment.columnId(column));
        UserStateConfig.follow2Commit(getActivity());
        if (adapter != null) {
            load();
        }
    }
}
