/*
 * Lists strategy notices as report or text-message rows. When showHeader is false, an extra first
 * row shows the layout's tip text, and all item rows move down one position. onBindViewHolder maps
 * an adapter position to an item index with that offset. The registered listener gets the raw
 * adapter position, so callers have to apply the same offset themselves.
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
import com.zennoza.gold.m218.response.StrategyNoticeResult;

import java.util.List;

public class StrategyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<StrategyNoticeResult.StrategyItem> items;
	/**
	 * False by default, which adds the leading tip row and makes the count items.size() + 1.
	 */
	private boolean showHeader;
	
	public StrategyListAdapter(Context context, List<StrategyNoticeResult.StrategyItem> items) {
		this.context = context;
		this.items = items;
	}
	
	public void setShowHeader(boolean show) {
		showHeader = show;
	}
	
	private OnItemClickListener listener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.m218ads_strategy_adapter, parent, false);
		return new StrategyListViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		StrategyListViewHolder sh = (StrategyListViewHolder)holder;
		// With showHeader false and 3 items the count is 4, so position 2 reads items.get(1) and
		// position 0 is the tip row.
		final int pos;
		if (showHeader) {
			pos = position;
		} else {
			pos = position - 1;
		}
		// without showHeader the first row only shows the tip text
		if (position == 0 && !showHeader) {
			// The tip row shows only tv_content2 with whatever text the layout gives it; no text
			// is set here.
			sh.typeView.setVisibility(View.GONE);
			sh.contentView.setVisibility(View.VISIBLE);
			sh.timeView.setVisibility(View.GONE);
		} else {
			sh.typeView.setVisibility(View.VISIBLE);
			sh.contentView.setVisibility(View.GONE);
			// A type of "1" is labelled "[报告]" (report), and any other type is labelled "[短信]"
			// (text message), followed by the title.
			sh.typeView.setText("["+(items.get(pos).getType().equals("1")?"报告":"短信")+"]"+items.get(pos).getTitle());
			sh.timeView.setVisibility(View.VISIBLE);
			sh.timeView.setText(SignUtil.formatDateTime(items.get(pos).getCreateTime()));
		}
		sh.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This passes the adapter position, not the item index, so the tip row sends 0 and
				// a listener must be set before rows are clicked.
				listener.onItemClick(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		// items must be non-null here, because size is called without a check.
		return showHeader? items.size() : items.size() + 1;
	}
	
	class StrategyListViewHolder extends RecyclerView.ViewHolder{
		TextView typeView;
		TextView contentView;
		TextView timeView;
		public StrategyListViewHolder(View view) {
			super(view);
			typeView = (TextView)view.findViewById(R.id.tv_content);
			contentView = (TextView)view.findViewById(R.id.tv_content2);
			timeView = (TextView)view.findViewById(R.id.tv_datetime);
		}
	}
	
	public interface OnItemClickListener {
		public void onItemClick(int position);
	}
}
