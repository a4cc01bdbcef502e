/*
 * Feeds the game board's comment list from the board activity's publicComments, which the comment
 * loading task replaces or extends. The adapter keeps no copy, so counts and rows follow the
 * activity's current list. Each row shows the avatar, name, result, text and time of one comment.
 */
package com.zennoza.gold.m2001.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.m2001.data.M2001Bean;

/**
 * The board's comments: writer (avatar and name), the writer's result, text and time.
 */
class CommentAdapter2 extends BaseAdapter {
    private final Context context;
    private final M2001KGameTop10 activity;
    private final LayoutInflater inflater;

    CommentAdapter2(Context context, M2001KGameTop10 activity) {
        this.context = context;
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.publicComments == null ? 0 : activity.publicComments.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.publicComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and every field below is set again, avatar included,
        // so nothing from its former comment remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.m2001_comment_item, parent, false);
        }
        M2001Bean.M2001PublicComment comment = activity.publicComments.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.name);
        ((TextView) convertView.findViewById(R.id.tv_profit)).setText(comment.profit == null ? "" : comment.profit + "%");
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.content);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(comment.time);
        Glide.with(context).load(comment.avatar).placeholder(R.drawable.m151user_default_img)
                .into((ImageView) convertView.findViewById(R.id.iv_head));
        return convertView;
    }
}
