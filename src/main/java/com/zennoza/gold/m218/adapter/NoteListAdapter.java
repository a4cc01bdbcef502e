/*
 * Shows strategy note items as plain rows with a short date and the content, with no header,
 * footer or click handling.
 */
package com.zennoza.gold.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m218.response.StrategyNoteResult;

import java.util.List;

public class NoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<StrategyNoteResult.AnalystNoteItem> notes;
	
	public NoteListAdapter(Context context, List<StrategyNoteResult.AnalystNoteItem> notes) {
		this.context = context;
		// Must be non-null, because getItemCount calls size on it directly.
		this.notes = notes;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// This reuses the note row layout that AnalystNoteAdapter uses, but only its time and
		// content views are filled; the image view is left as inflated.
		View view = LayoutInflater.from(context).inflate(
				R.layout.a1008_analyst_note_item, parent, false);
		return new NoteListViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		NoteListViewHolder nh = (NoteListViewHolder)holder;
		// Positions map straight to list indexes, because no extra rows are added.
		nh.timeView.setText(SignUtil.formatShortDate(notes.get(position).getCreateTime()));
		nh.contentView.setText(notes.get(position).getContent());
	}

	@Override
	public int getItemCount() {
		// The count changes only with the list's own size, so the caller must notify after
		// changing the shared list.
		return notes.size();
	}
	
	class NoteListViewHolder extends RecyclerView.ViewHolder{
		TextView contentView;
		TextView timeView;
		public NoteListViewHolder(View view) {
			super(view);
			contentView = (TextView)view.findViewById(R.id.tv_content);
			timeView = (TextView)view.findViewById(R.id.tv_datetime);
		}
	}
}
