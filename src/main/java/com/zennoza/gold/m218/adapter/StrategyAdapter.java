/*
 * Lists strategies as titled rows, with an optional header first and footer last. Row counting,
 * view-type selection and the header offset in getItem follow the same pattern as the sibling
 * adapters. setData gives the category code that decides whether titles carry a type-name prefix.
 * A strategy flagged with showTips shows a tip view in place of its full title and date.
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
import com.zennoza.gold.m218.data.Strategy;
import com.zennoza.gold.m218.listener.OnItemActionListener;

import java.util.ArrayList;

public class StrategyAdapter extends RecyclerView.Adapter {
	private Context context;
	/**
	 * Compared with "0" in bindItemViewHolder, so setData must be called before any strategy row
	 * is bound.
	 */
	private String type;
	/**
	 * Null until setData is called, and getItemCount counts that as zero strategies.
	 */
	private ArrayList<Strategy> strategies;
	
	public StrategyAdapter(Context ctx) {
		context = ctx;
	}
	
	public void setData(String type, ArrayList<Strategy> strategies) {
		this.type = type;
		this.strategies = strategies;
	}
	
	private View headerView;
	private View footerView;
	public View getFooterView() {
		return footerView;
	}
	
	public void setFooterView(View footerView) {
		this.footerView = footerView;
		// After assignment the footer holds the last position, so with 4 strategies and no header,
		// position 4 is inserted.
		if (footerView != null && getItemCount() > 0) {
			notifyItemInserted(getItemCount()-1);
		}
    }

	// 0 = header, 1 = footer, 2 = strategy item
	@Override
	public int getItemViewType(int position) {
		return (headerView != null && position == 0) ? 0 : (footerView != null && position == getItemCount()-1) ? 1 : 2;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because every view type is wrapped in StrategyViewHolder.
		bindItemViewHolder((StrategyViewHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}
	
	public StrategyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		if (headerView != null && viewType == 0) {
			return new StrategyViewHolder(headerView);
		} else if (footerView != null && viewType == 1) {
			return new StrategyViewHolder(footerView);
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.m218ads_strategy_adapter, parent, false);
			return new StrategyViewHolder(view);
		}
	}
	
	public void bindItemViewHolder(StrategyViewHolder holder, final int position) {
		final int viewType = getItemViewType(position);
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(v, position, viewType);
			}
		});
		holder.root.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				listener.onItemLongClick(v, position, viewType);
				return true;
			}
		});
		// Header and footer rows have no title, tip or date fields, so binding stops before using
		// them.
		if (viewType == 0 || viewType == 1) return;
		String title;
		// With category "0" a strategy with type name X starts as "· [X]"; in other categories
		// only the dot and space remain.
		if (type.equals("0")) {
			title = "\u00b7 ["+getItem(position).typeName+"]";
		} else {
			title = "\u00b7 ";
		}
		// A tip row shows only the prefix and the tip view, and hides the date. Both views are set
		// either way because holders are recycled.
		if (getItem(position).showTips) {
			holder.titleView.setText(title);
			holder.tipView.setVisibility(View.VISIBLE);
			holder.dateView.setVisibility(View.GONE);
		} else {
			// For example, category "0", type name X, type 1 and title T give "· [X][1]T".
			title += "["+getItem(position).type+"]"+getItem(position).title;
			holder.titleView.setText(title);
			holder.tipView.setVisibility(View.GONE);
			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setText(SignUtil.formatDateTime(getItem(position).createTime));
		}
	}

	@Override
	public int getItemCount() {
		if (headerView != null || footerView != null ) {
			if (headerView != null && footerView != null) {
				if (strategies == null) return 2;
				return strategies.size() + 2;
			} else {
				if (strategies == null) {
					return 1;
				} else {
					return strategies.size() + 1;
				}
			}
		} else {
			if (strategies == null) return 0;
			return strategies.size();
		}
	}
	
	public Strategy getItem(int position) {
		int index = position;
		// Position 1 maps to strategies.get(0) when a header is present.
		if (headerView != null) index = (index-1);
		return strategies.get(index);
	}
	
	public OnItemActionListener listener;
	public void setListener(OnItemActionListener l) {
		listener = l;
	}
	
	class StrategyViewHolder extends RecyclerView.ViewHolder{
		final View root;
		TextView titleView;
		TextView tipView;
		TextView dateView;
		
		public StrategyViewHolder(View view) {
			super(view);
			root = view;
			if (view != headerView && view != footerView) {
				titleView = (TextView)view.findViewById(R.id.tv_content);
				tipView = (TextView)view.findViewById(R.id.tv_content2);
				dateView = (TextView)view.findViewById(R.id.tv_datetime);
			}
		}
	}
}
