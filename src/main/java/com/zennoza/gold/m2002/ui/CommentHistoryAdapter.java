/*
 * Shows the comment history activity's comments list, reading it on every call without a copy. The
 * activity replaces or extends that list and then refreshes the view. Rows are inflated once and
 * reused.
 */
package com.zennoza.gold.m2002.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m2002.data.USDComment;

/**
 * The day's comments: writer, the writer's vote (看涨 up / 看跌 down), text and time.
 */
class CommentHistoryAdapter extends BaseAdapter {
    private final M2002CommentHistory activity;
    private final LayoutInflater inflater;

    CommentHistoryAdapter(Context context, M2002CommentHistory activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which InitTask relies on when it clears the comments before
        // the first load.
        return activity.comments == null ? 0 : activity.comments.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reused rows keep old text, so all four fields are set again for each position.
            convertView = inflater.inflate(R.layout.m2002_comment_item, parent, false);
        }
        USDComment comment = activity.comments.get(position);
        // Only the exact strings "2" and "1" get a label; any other type, including null, leaves
        // the vote blank.
        String vote = "2".equals(comment.type) ? "看涨" : "1".equals(comment.type) ? "看跌" : "";
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.name == null ? "" : comment.name);
        ((TextView) convertView.findViewById(R.id.type)).setText(vote);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.content);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(comment.time);
        return convertView;
    }
}
