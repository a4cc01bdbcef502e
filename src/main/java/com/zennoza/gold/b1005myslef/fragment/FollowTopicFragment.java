/*
 * Lists the followed quotes, keeping the quotes and names lists in step so a row position indexes
 * both. load() resolves each stored code to an EditDragData record and shows its name and code. A
 * tap opens PriceFA, or, once toggleEditMode has turned edit mode on, unfollows the code, commits
 * and reloads. deleteAll clears both the stored code string and the local followed-quote data,
 * then commits and reloads. Loading is bracketed by the host's LoadDataListener callbacks when the
 * host implements that interface.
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
import com.zennoza.gold.b1002price.db.EditDragDBManager;
import com.zennoza.gold.b1002price.db.EditDragData;
import com.zennoza.gold.b1002price.ui.PriceFA;
import com.zennoza.gold.b1002price.util.PriceDBUtil;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's followed quotes (UserStateConfig's "code|code" list, names from the all-quotes
 * database or the followed quotes' lists). A tap opens the quote; in edit mode a tap unfollows it. Changes go to the server.
 */
public class FollowTopicFragment extends BaseFragment {
    /**
     * Parallel to names: the quote at a position is the one behind the row at that position.
     */
    private final List<EditDragData> quotes = new ArrayList<EditDragData>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private boolean editMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EditDragData quote = quotes.get(position);
                if (editMode) {
                    UserStateConfig.deleteFollowPrice(getActivity(), quote.getCode());
                    UserStateConfig.follow2Commit(getActivity());
                    load();
                } else {
                    Intent intent = new Intent(getActivity(), PriceFA.class);
                    intent.putExtra("come4", "come4follow");
                    // The flag comes from the fragment arguments and defaults to "hq" when there
                    // are no arguments or no "flag" key.
                    intent.putExtra("flag", getArguments() == null ? "hq" : getArguments().getString("flag", "hq"));
                    intent.putExtra("code", quote.getCode());
                    intent.putExtra("name", quote.getName());
                    // The exchange code goes into both "selected" and "ex", and the name into both
                    // "name" and "ex_name".
                    intent.putExtra("selected", quote.getExCode());
                    intent.putExtra("ex", quote.getExCode());
                    intent.putExtra("ex_name", quote.getName());
                    startActivity(intent);
                }
            }
        });
        load();
        return listView;
    }

    /**
     * Each code is looked up first in stock3allprice.db, then in stock1custom1.db,
     * stock2custom2.db and stock3custom3.db, stopping at the first record with a non-null code.
     * Example: for "A|B", with A only in stock2custom2.db and B nowhere, the rows read "<A's name>
     * A" and "B  B".
     */
    private void load() {
        LoadDataListener host = getActivity() instanceof LoadDataListener ? (LoadDataListener) getActivity() : null;
        if (host != null) {
            host.onPreExecute();
        }
        quotes.clear();
        names.clear();
        // All four managers stay open across the whole loop, because every code may query each of
        // them; they are closed after the loop.
        EditDragDBManager dbManager = new EditDragDBManager(getActivity(), "stock3allprice.db");
        EditDragDBManager[] listManagers = new EditDragDBManager[3]; // the followed quotes' lists, where PriceDBUtil.insertPrice keeps a quote's exchange and name
        for (int type = 1; type <= 3; type++) {
            listManagers[type - 1] = new EditDragDBManager(getActivity(), "stock" + type + "custom" + type + ".db");
        }
        for (String code : UserStateConfig.getUserFollowPrice(getActivity()).split("\\|")) {
            if ("".equals(code)) {
                continue;
            }
            EditDragData quote = dbManager.query4AllItem(code);
            // A null code marks "not found", and the loop condition stops the search at the first
            // hit.
            for (int i = 0; quote.getCode() == null && i < listManagers.length; i++) {
                quote = listManagers[i].query4AllItem(code);
            }
            // A code found in no database still gets a record, so its row has a code and can be
            // unfollowed.
            if (quote.getCode() == null) {
                quote.setCode(code);
                quote.setName(code);
            }
            quotes.add(quote);
            names.add(quote.getName() + "  " + code);
        }
        dbManager.closeDB();
        for (EditDragDBManager listManager : listManagers) {
            listManager.closeDB();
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
        editMode = !editMode;
        return editMode;
    }

    public void deleteAll() {
        UserStateConfig.setUserFollowPrice(getActivity(), "");
        // Unlike the column list, clearing also removes the locally kept followed-quote data
        // through PriceDBUtil.
        PriceDBUtil.clearFollowData(getActivity());
        UserStateConfig.follow2Commit(getActivity());
        load();
    }
}
