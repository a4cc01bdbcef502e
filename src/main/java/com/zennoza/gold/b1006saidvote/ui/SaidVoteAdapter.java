/*
 * Binds the screen's topic list to rows and sends a tap to one of two detail screens, chosen by
 * the topic's type. The adapter keeps no data of its own and reads voteList on every call, so the
 * screen must call notifyDataSetChanged after changing that list.
 */
package com.zennoza.gold.b1006saidvote.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.b1006saidvote.data.B1006Const;
import com.zennoza.gold.b1006saidvote.data.SaidVoteData;

/**
 * Rows of the topics: picture, title, text and people taking part. A vote (type "1") opens the vote
 * page, any other topic the opinions page.
 */
class SaidVoteAdapter extends BaseAdapter {
    private final B1006SaidVoteA activity;

    SaidVoteAdapter(B1006SaidVoteA activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return activity.voteList == null ? 0 : activity.voteList.size();
    }

    @Override
    public SaidVoteData getItem(int position) {
        return activity.voteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is offered, and every field is then
        // set again so no value from an earlier topic stays.
        if (view == null) {
            view = activity.inflater.inflate(R.layout.b1006_said_vote_item, parent, false);
        }
        final SaidVoteData topic = getItem(position);
        ImageView image = (ImageView) view.findViewById(R.id.b1006_said_vote_image);
        TextView title = (TextView) view.findViewById(R.id.b1006_said_vote_title);
        TextView content = (TextView) view.findViewById(R.id.b1006_said_vote_content);
        TextView attend = (TextView) view.findViewById(R.id.b1006_said_vote_attend);
        // Glide replaces any earlier load still pending on a recycled image view.
        Glide.with(activity).load(topic.image).into(image);
        title.setText(topic.title);
        content.setText(topic.content);
        attend.setText(topic.attend + "人参与");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than "1", null included, opens B1006SaidA, and the whole topic
                // goes along under TOPIC_ITEM_DATA.
                Intent intent = new Intent(activity, "1".equals(topic.type) ? B1006VoteA.class : B1006SaidA.class);
                intent.putExtra(B1006Const.TOPIC_ITEM_DATA, topic);
                activity.startActivity(intent);
            }
        });
        return view;
    }
}
