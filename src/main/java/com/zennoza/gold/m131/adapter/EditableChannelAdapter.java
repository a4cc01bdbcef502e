/*
 * Shows channel cells for an editing screen and supports reordering, selection and removal over a
 * NewsConfig list that is kept by reference. Position 0 is drawn disabled in the column colour.
 * moveChannel reorders entries and sets a one-shot flag, so the next draw of the moved cell shows
 * it selected with an empty label. addChannel marks the new entry checked before appending. Every
 * mutating call ends in notifyDataSetChanged, so getView redraws from the updated state.
 */
package com.zennoza.gold.m131.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m131.data.NewsConfig;

import java.util.List;

public class EditableChannelAdapter extends BaseAdapter {
	private boolean highlightEnabled = false;
	/**
	 * Index the moved channel ended up at; getView reads it only while pendingHighlight is set.
	 */
	private int targetPosition;
	/**
	 * Set by moveChannel and cleared when getView draws targetPosition while highlightEnabled is
	 * false, so the highlight shows for that one draw.
	 */
	private boolean pendingHighlight = false;

	private Context context;
	public List<NewsConfig> channels;
	private TextView itemText;
	boolean lastItemFixed = true;
	public int selectedPosition = -1;
    private boolean isEditing =false;

	public EditableChannelAdapter(Context context, List<NewsConfig> channels) {
		this.context = context;
		this.channels = channels;
	}

	@Override
	public int getCount() {
		return channels == null ? 0 : channels.size();
	}

	@Override
	public Object getItem(int position) {
		return getChannel(position);
	}

	public NewsConfig getChannel(int position) {
		return channels == null || channels.size() == 0 ? null : channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.m131news_sliding_item, null);
        itemText = (TextView)view.findViewById(R.id.text_item);
		NewsConfig channel = getChannel(position);
		itemText.setText(channel.getNews_name());
        // The first channel is drawn unselectable; the rules below run later and can still blank
        // or re-enable it.
        if(position==0){
            itemText.setSelected(false);
            itemText.setEnabled(false);
            itemText.setTextColor(context.getResources().getColor(R.color.column_text_color));
        }

		// Clearing the flag here means a later redraw shows the moved channel normally again;
		// while highlightEnabled is true the flag stays pending.
		if(pendingHighlight&&position==targetPosition&&!highlightEnabled){
			itemText.setText("");
			itemText.setSelected(true);
			itemText.setEnabled(true);
			pendingHighlight = false;
		}

        if(!lastItemFixed&&(position==(channels.size()-1))){
            itemText.setText("");
            itemText.setSelected(true);
            itemText.setEnabled(true);
        }
        if(selectedPosition==position){
            itemText.setText("");
        }
		return view;
	}

	public void addChannel(NewsConfig config) {
		config.setChecked(true);
		channels.add(config);
		notifyDataSetChanged();
	}

	/**
	 * Inserts a second reference to the item first and then removes the original, adjusting the
	 * removal index for the shift the insert caused.
	 */
	public void moveChannel(int itemPosition,int targetPosition){
		this.targetPosition = targetPosition;
		NewsConfig config = getChannel(itemPosition);
		// Moving down: inserting at target+1 leaves the original at itemPosition. For example,
		// A,B,C,D moving 0 to 2 becomes A,B,C,A,D and then B,C,A,D.
		if(itemPosition<targetPosition){
			channels.add(targetPosition+1,config);
			channels.remove(itemPosition);

		}else{
			// Moving up: the insert pushes the original to itemPosition+1. For example, A,B,C,D
			// moving 3 to 1 becomes A,D,B,C,D and then A,D,B,C. Equal positions leave the list
			// unchanged, and a negative target skips the move but still sets pendingHighlight.
			if(targetPosition>=0){
				channels.add(targetPosition,config);
				channels.remove(itemPosition+1);
			}
		}
		pendingHighlight = true;
		notifyDataSetChanged();
	}

    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }
    public void removeSelectedChannel(){
        try{
            channels.remove(selectedPosition);
            selectedPosition = -1;
            notifyDataSetChanged();
        }catch (Exception e){
            return;
        }
    }

    public void setLastItemFixed(boolean is){
        this.lastItemFixed = is;
    }

	public void setHighlightEnabled(boolean highlightEnabled) {
		this.highlightEnabled = highlightEnabled;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
