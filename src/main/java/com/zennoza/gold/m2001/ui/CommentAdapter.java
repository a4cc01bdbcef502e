/*
 * Feeds a list view with the comments held in the player's page activity, reading that list on
 * every call, so replacing it or appending to it shows after notifyDataSetChanged. Each row is one
 * comment inflated from the comment item layout, with writer, text and time filled in.
 */
package com.zennoza.gold.m2001.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.m2001.data.M2001Bean;

/**
 * Comments on the player's page: writer, text and time.
 */
class CommentAdapter extends BaseAdapter {
    private final M2001PersonalCenter activity;
    private final LayoutInflater inflater;

    CommentAdapter(Context context, M2001PersonalCenter activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be shown before the first page of comments
        // arrives.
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
            convertView = inflater.inflate(R.layout.m2001_personal_comment_item, parent, false);
        }
        M2001Bean.M2001PersonalComment comment = activity.comments.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.name);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.content);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(comment.time);
        return convertView;
    }
}
