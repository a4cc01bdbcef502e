/*
 * Backs the grid of unchosen channels with the caller's list, which it changes in place, and
 * registers itself in ChannelMover so that DragAdapter can take channels from it. Its editing flag
 * starts true; setEditing(false) blanks the last cell and schedules a task that sets the flag true
 * again and redraws.
 */
package com.zennoza.gold.m1010.adapter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m131.data.NewsConfig;

import java.util.ArrayList;

/**
 * The channels not chosen. A channel added here (unchecked) leaves the chosen ones; while
 * editing is off the newly added last cell stays blank for the flight animation (about 350 ms).
 */
public class OtherAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<NewsConfig> channels;
    private final Handler handler = new Handler();
    /**
     * True means every cell is drawn; only the short window after setEditing(false) hides one.
     */
    private boolean editing = true;

    public OtherAdapter(FragmentActivity activity, ArrayList<NewsConfig> channels) {
        this.inflater = LayoutInflater.from(activity);
        this.channels = channels;
        ChannelMover.others = this;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public NewsConfig getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.m1010_channel_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_news_column_name)).setText(getItem(position).getNews_name());
        View remove = convertView.findViewById(R.id.iv_delete);
        if (remove != null) {
            // Unchosen channels never show the remove mark, whether or not edit mode is on.
            remove.setVisibility(View.GONE);
        }
        // With 5 channels and editing false, position 4 is invisible and positions 0 to 3 are
        // visible.
        convertView.setVisibility(!editing && position == channels.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    public void addChannel(NewsConfig config) {
        // The channel is unchecked before the move, so a later FavoriteStore.save records it as
        // not chosen.
        config.setChecked(false);
        if (ChannelMover.chosen != null) {
            ChannelMover.moved(config, ChannelMover.chosen.channels(), ChannelMover.chosen);
        }
        // It is added only after leaving the chosen list, so the channel is never in both lists at
        // once.
        channels.add(config);
        notifyDataSetChanged();
    }

    ArrayList<NewsConfig> channels() {
        return channels;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        // Setting editing to true does not redraw; only the false case schedules a redraw.
        if (!editing) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OtherAdapter.this.editing = true;
                    notifyDataSetChanged();
                }
            }, 350);
        }
    }
}
