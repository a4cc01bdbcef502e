/*
 * Shows one text cell per NewsConfig channel and blanks the label of the selected cell, and of the
 * last cell when lastItemFixed is false. Callers mark a cell with setSelectedPosition and then
 * drop it with removeSelectedChannel. Those two calls and addChannel change the list passed to the
 * constructor in place, since it is kept by reference, and then redraw through
 * notifyDataSetChanged.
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

public class ChannelAdapter extends BaseAdapter {

	private Context context;
	public List<NewsConfig> channels;
	private TextView itemText;
	boolean lastItemFixed = true;
	/**
	 * -1 means no cell is selected; removeSelectedChannel resets to it after a successful removal.
	 */
	public int selectedPosition = -1;

	public ChannelAdapter(Context context, List<NewsConfig> channels) {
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
		// A new view is inflated on every call and convertView is not used, so no state carries
		// over from an earlier cell.
		View view = LayoutInflater.from(context).inflate(R.layout.m131news_sliding_item, null);
        itemText = (TextView)view.findViewById(R.id.text_item);
		NewsConfig channel = getChannel(position);
		itemText.setText(channel.getNews_name());
        // Both rules below run after the name is set and can only blank it, so an item that is
        // both last and selected just stays empty.
        if(!lastItemFixed&&(position==(channels.size()-1))){
            itemText.setText("");
        }
        if(selectedPosition==position){
            itemText.setText("");
        }
		return view;
	}

	public void addChannel(NewsConfig config) {
		channels.add(config);
		notifyDataSetChanged();
	}

    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }
    public void removeSelectedChannel(){
        // With selectedPosition at -1 or past the end, a standard list throws here; the catch
        // swallows it, so the list, selection and views stay as they were.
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
}
