/*
 * Shows a list of live-stream comments in a RecyclerView, one row per element of the list handed
 * to the constructor. Each row is inflated from a single layout and its child views are looked up
 * once in CommentViewHolder. onBindViewHolder then copies the nickname, the question text and the
 * publish time formatted by SignUtil.formatDate into those views.
 */
package com.zennoza.gold.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m000.view.CircleImageView;
import com.zennoza.gold.m229.data.LiveDetailCommentItem;

import java.util.List;

public class LiveDetailCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied: the caller can change the list and must then notify the
     * adapter for new rows to appear.
     */
    private List<LiveDetailCommentItem> comments;
    private Context context;

    public LiveDetailCommentAdapter(Context context, List<LiveDetailCommentItem> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.m229_live_detail_comment_item, parent, false);
        CommentViewHolder holder = new CommentViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Only one view type exists, so every holder passed in came from onCreateViewHolder and
        // the cast holds.
        CommentViewHolder holder = (CommentViewHolder)viewHolder;

        //填充数据
        holder.nameView.setText(comments.get(position).getNickname());
        holder.commentView.setText(comments.get(position).getQuestion());
        holder.timeView.setText(SignUtil.formatDate(comments.get(position).getPublish()));



    }

    @Override
    public int getItemCount() {
        int num = 0;
        // A null list counts as empty, so the adapter can be built before data arrives.
        if (comments == null || comments.size() == 0){
            num = 0;
        }else{
            num = comments.size();
        }
        return num;
    }

    // 评论
    class CommentViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView nameView;
        TextView commentView;
        TextView timeView;

        public CommentViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.img);
            nameView = (TextView) view.findViewById(R.id.name);
            commentView = (TextView) view.findViewById(R.id.comment);
            timeView = (TextView) view.findViewById(R.id.time);
        }
    }

}
