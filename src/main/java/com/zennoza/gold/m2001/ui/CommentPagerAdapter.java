/*
 * Supplies the board's view pager with four list fragments, each built fresh with its tab index in
 * its arguments. Each fragment loads its own leaderboard in the background with a new data loader
 * and shows one text line per player. A tap on a player row hands that player's id to the board
 * activity, which opens the player's page.
 */
package com.zennoza.gold.m2001.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennoza.gold.m2001.data.M2001Bean;
import com.zennoza.gold.m2001.data.TempMap;
import com.zennoza.gold.m2001.loader.DataLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The four leaderboards of the game board (day, week, month, all time), one page each; a
 * player opens the player's page.
 */
class CommentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The activity is not kept; the pages reach it through getActivity instead.
     */
    CommentPagerAdapter(M2001KGameTop10 activity, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BoardPage page = new BoardPage();
        Bundle args = new Bundle();
        args.putInt("tab", position);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return 4;
    }

    /**
     * One leaderboard: rank, player and result.
     */
    public static class BoardPage extends ListFragment {
        private final List<M2001Bean.M2001Top10> players = new ArrayList<M2001Bean.M2001Top10>();

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setEmptyText("暂无排行");
            // Without arguments the page falls back to tab 0.
            final int tab = getArguments() == null ? 0 : getArguments().getInt("tab");
            final DataLoader loader = new DataLoader(getActivity().getApplicationContext());
            new AsyncTask<Void, Void, TempMap>() {
                @Override
                protected TempMap doInBackground(Void... params) {
                    return loader.loadTop10(tab);
                }

                @Override
                protected void onPostExecute(TempMap result) {
                    // The fragment may have been detached while loading, and with no activity
                    // there is no context for the adapter, so the result is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    List<String> lines = new ArrayList<String>();
                    players.clear();
                    if (result != null && result.getLeader_board() != null) {
                        players.addAll(result.getLeader_board());
                    }
                    for (int i = 0; i < players.size(); i++) {
                        // Ranks count from 1, e.g. the third entry with profit 8.2 reads "3.  name
                        // 8.2%".
                        lines.add((i + 1) + ".  " + players.get(i).name + "    " + players.get(i).profit + "%");
                    }
                    setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines));
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            // The bounds check ignores positions beyond the loaded players, and the cast is made
            // only when the host is the board activity.
            if (position < players.size() && getActivity() instanceof M2001KGameTop10) {
                ((M2001KGameTop10) getActivity()).onUserSelected(players.get(position).userId);
            }
        }
    }
}
