/*
 * Lists strategy comments with their time, text, author name and avatar, and supports an optional
 * header view first and footer view last. getItemCount and getItemViewType decide which positions
 * are header, footer or comment. createItemViewHolder wraps the shared header or footer view, or
 * inflates a comment row. bindItemViewHolder connects clicks to the listener for every row and
 * fills only the comment rows, using getItem to remove the header offset.
 */
package com.zennoza.gold.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.network.RestModel;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.zennoza.gold.m218.listener.OnItemActionListener;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter {
	private Context context;
	/**
	 * Kept by reference, and setComments replaces it without notifying, so the caller triggers the
	 * refresh.
	 */
	private ArrayList<RestModel.StrategyComment> comments;
	
	public CommentAdapter(Context ctx, ArrayList<RestModel.StrategyComment> list) {
		context = ctx;
		comments = list;
	}
	
	public void setComments(ArrayList<RestModel.StrategyComment> comments) {
		this.comments = comments;
	}
	
	private View headerView;
	private View footerView;
	public View getFooterView() {
		return footerView;
	}
	
	public void setFooterView(View footerView) {
		this.footerView = footerView;
		// After assignment the last position is the footer, so with 5 comments and no header,
		// position 5 is reported as inserted.
		if (footerView != null && getItemCount() > 0) {
			notifyItemInserted(getItemCount()-1);
		}
    }

	// 0 = header, 1 = footer, 2 = comment item
	@Override
	public int getItemViewType(int position) {
		return (headerView != null && position == 0) ? 0 : (footerView != null && position == getItemCount()-1) ? 1 : 2;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// All holders are CommentViewHolder, whatever the view type.
		bindItemViewHolder((CommentViewHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}
	
	public CommentViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		if (headerView != null && viewType == 0) {
			return new CommentViewHolder(headerView);
		} else if (footerView != null && viewType == 1) {
			return new CommentViewHolder(footerView);
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.m218list_comment_item, parent, false);
			return new CommentViewHolder(view);
		}
	}
	
	public void bindItemViewHolder(CommentViewHolder holder, final int position) {
		final int viewType = getItemViewType(position);
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener gets the bind-time position and view type; this line needs a
				// listener to be set before rows are clicked.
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
		// Header and footer holders have null text and image fields, so binding stops before using
		// them.
		if (viewType == 0 || viewType == 1) return;
		if (holder instanceof CommentViewHolder) {
			// Times are shown as month/day and hour:minute:second, with no year.
			holder.timeView.setText(SignUtil.formatTime(getItem(position).createTime, "MM/dd HH:mm:ss"));
			holder.contentView.setText(getItem(position).content);
			// An isShow value of "0" hides the author, and the row shows the fixed text "匿名"
			// (anonymous). Any other value, including null, shows the full user name.
			if ("0".equals(getItem(position).isShow)) {
				holder.nameView.setText("匿名");
			} else {
				holder.nameView.setText(getItem(position).userNameAll);
			}
			// The avatar is loaded with a transform, and the default user image is its
			// placeholder.
			NewsUrlHelper.loadImageWithTransform(context,getItem(position).userImage, holder.avatarView,
					R.drawable.m151user_default_img);
		}
	}

	@Override
	public int getItemCount() {
		if (headerView != null || footerView != null ) {
			if (headerView != null && footerView != null) {
				if (comments == null) return 2;
				return comments.size() + 2;
			} else {
				if (comments == null) {
					return 1;
				} else {
					return comments.size() + 1;
				}
			}
		} else {
			if (comments == null) return 0;
			return comments.size();
		}
	}
	
	public RestModel.StrategyComment getItem(int position) {
		int index = position;
		// With a header, position 1 maps to comments.get(0).
		if (headerView != null) index = (index-1);
		return comments.get(index);
	}
	
	public OnItemActionListener listener;
	public void setListener(OnItemActionListener l) {
		listener = l;
	}
	
	class CommentViewHolder extends RecyclerView.ViewHolder{
		final View root;
		TextView timeView;
		TextView contentView;
		TextView nameView;
		ImageView avatarView;
		
		public CommentViewHolder(View view) {
			super(view);
			root = view;
			// Identity with the header or footer view skips the lookups, because those layouts
			// lack these ids.
			if (view != headerView && view != footerView) {
				timeView = (TextView)view.findViewById(R.id.tv_datetime);
				contentView = (TextView)view.findViewById(R.id.tv_content);
				nameView = (TextView)view.findViewById(R.id.tv_username);
				avatarView = (ImageView)view.findViewById(R.id.iv_user);
			}
		}
	}
}
