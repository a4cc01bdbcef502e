/*
 * Binds each CommentItem to a RecyclerView row: avatar through Glide, name, text, formatted time,
 * vote count with an on/off icon, and an optional quoted parent comment. Taps are not handled here
 * but reported by position through the two listener interfaces. Both listeners must be set before
 * rows are tapped, since the click handlers call them directly. The comments list is kept by
 * reference, so changes to it show on the next bind.
 */
package com.zennoza.gold.m131.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m000.view.CircleImageView;
import com.zennoza.gold.m131.data.CommentResponse;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<CommentResponse.CommentItem> comments;
	private ReplyListener replyListener;
	private UpVoteListener upVoteListener;

	public CommentAdapter(Context context, List<CommentResponse.CommentItem> comments) {
		this.context = context;
		this.comments = comments;
	}

	public void setReplyListener(ReplyListener replyListener) {
		this.replyListener = replyListener;
	}

	public void setUpVoteListener(UpVoteListener upVoteListener) {
		this.upVoteListener = upVoteListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.m131_comment_item_layout, parent, false);
		return new CommentViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		CommentViewHolder viewHolder = (CommentViewHolder) holder;
		// The placeholder drawable is shown in the round avatar view while the image loads.
		Glide.with(context).load(comments.get(position).getUser_img()).placeholder(R.drawable.m229user_default_img).into(viewHolder.avatar);
		viewHolder.nameView.setText(comments.get(position).getUsername());
		viewHolder.upVoteView.setText(comments.get(position).getAttitude_number());
		Drawable drawable;
		// Vote state picks both the icon and the count colour: voted rows use the button colour
		// and unvoted rows use the time colour.
		if (comments.get(position).isUpVoted()) {
			drawable = context.getResources().getDrawable(R.drawable.m131_comment_upvote_on);
			viewHolder.upVoteView.setTextColor(context.getResources().getColor(R.color.m000btn_bg));
		} else {
			drawable = context.getResources().getDrawable(R.drawable.m131_comment_upvote_off);
			viewHolder.upVoteView.setTextColor(context.getResources().getColor(R.color.item_time_color));
		}
		// setCompoundDrawables draws nothing sized unless bounds are set, so the drawable's
		// minimum size is used to show the icon at its natural size left of the count.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		viewHolder.upVoteView.setCompoundDrawables(drawable, null, null, null);
		// Each listener captures the position the row had when it was bound, and it reports that
		// index on a tap.
		viewHolder.upVoteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upVoteListener.onUpVote(position);
			}
		});
		viewHolder.contentView.setText(comments.get(position).getComment());
		// getParent() must be non-null for every comment; only a non-null parent id counts as a
		// reply, which shows the quoted block and makes taps on it report reply=true.
		if (comments.get(position).getParent().getId() != null) {
			viewHolder.parentLayout.setVisibility(View.VISIBLE);
			viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					replyListener.onClick(position, true);
				}
			});
			viewHolder.parentCommentView.setText(comments.get(position).getParent().getComment());
		} else {
			// Holders are recycled, so the block must be hidden explicitly or a quote from an
			// earlier comment would stay visible; GONE also frees its space.
			viewHolder.parentLayout.setVisibility(View.GONE);
		}
		viewHolder.timeView.setText(SignUtil.formatTime(comments.get(position).getCreate_time()));
		// The row's reply area always reports reply=false, which tells it apart from a tap on the
		// quoted parent.
		viewHolder.replyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				replyListener.onClick(position, false);
			}
		});

	}

	@Override
	public int getItemCount() {
		return comments == null ? 0 : comments.size();
	}

	/**
	 * Receives the adapter position, with true for a tap on the quoted parent comment and false
	 * for the row's own reply area.
	 */
	public interface ReplyListener {
		void onClick(int position, boolean reply);
	}

	public interface UpVoteListener {
		void onUpVote(int position);
	}

	/**
	 * Finds each child view once per inflated row so binding does not repeat findViewById;
	 * upVoteView is public and so reachable from outside the adapter.
	 */
	public class CommentViewHolder extends RecyclerView.ViewHolder {
		CircleImageView avatar;
		TextView nameView;
		TextView contentView;
		TextView parentCommentView;
		LinearLayout replyLayout;
		TextView timeView;
		public TextView upVoteView;
		LinearLayout parentLayout;

		public CommentViewHolder(View view) {
			super(view);
			avatar = (CircleImageView) view.findViewById(R.id.img);
			nameView = (TextView) view.findViewById(R.id.name);
			contentView = (TextView) view.findViewById(R.id.comment);
			parentCommentView = (TextView) view.findViewById(R.id.parentComment);
			timeView = (TextView) view.findViewById(R.id.time);
			upVoteView = (TextView) view.findViewById(R.id.upVote);
			parentLayout = (LinearLayout) view.findViewById(R.id.parentLayout);
			replyLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
		}
	}
}
