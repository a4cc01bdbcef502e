/*
 * Backs the topic list with the activity's topics list, read live on every call; a null list
 * counts as zero rows. getView reuses a recycled row but sets every field and both click listeners
 * again each time, so a recycled row never keeps an earlier topic's text, icon or handlers. A like
 * request carries the row position, so ParseTopicCallback updates that same item.
 */
package com.zennoza.gold.b1005myslef.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.b1004topic.ui.B1004TopicInfoA;
import com.zennoza.gold.b1005myslef.data.FollowTopicData;

/**
 * Rows of the user's topics: cover, title, author, likes and questions. A row opens the topic; the
 * hand icon likes it once.
 */
class PartTopicAdapter extends BaseAdapter {
    private final B1005MyPartTopic_A activity;

    PartTopicAdapter(B1005MyPartTopic_A activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.topics == null ? 0 : activity.topics.size();
    }

    @Override
    public FollowTopicData getItem(int position) {
        return activity.topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself; topics have no separate id here.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.inflater.inflate(R.layout.b1004_topic_item, parent, false);
        }
        final FollowTopicData topic = getItem(position);
        ImageView cover = (ImageView) view.findViewById(R.id.b1004_topic_item_cover);
        TextView title = (TextView) view.findViewById(R.id.b1004_topic_item_title);
        TextView author = (TextView) view.findViewById(R.id.b1004_topic_item_author);
        TextView questions = (TextView) view.findViewById(R.id.b1004_topic_item_questions);
        ImageView parseIcon = (ImageView) view.findViewById(R.id.b1004_topic_item_parse_icon);
        TextView parseCount = (TextView) view.findViewById(R.id.b1004_topic_item_parse_count);
        // Placeholders cycle through the activity's icons. Example: with 3 icons, position 4 gets
        // icon 1.
        Glide.with(activity).load(topic.cover).placeholder(activity.placeholderIcons[position % activity.placeholderIcons.length]).into(cover);
        title.setText(topic.title);
        author.setText(topic.author);
        questions.setText(topic.questionCount);
        parseCount.setText(topic.good);
        // The hand icon shows as liked when hasParse is "parsed", the value ParseTopicCallback
        // sets after a successful like.
        parseIcon.setImageResource("parsed".equals(topic.hasParse) ? R.drawable.gold_hand_parsed : R.drawable.gold_hand_parse);
        parseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already liked topic only shows a toast, so no second request is sent.
                if ("parsed".equals(topic.hasParse)) {
                    Toast.makeText(activity, "亲，已点赞！", Toast.LENGTH_SHORT).show();
                } else {
                    // The position goes with the request so the reply can update the right list
                    // item.
                    activity.loadParseTopic(topic.topicId, position);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, B1004TopicInfoA.class);
                // The topic is converted by the activity into the item type the topic detail
                // screen reads from "topic_item_data".
                intent.putExtra("topic_item_data", activity.convertToTopicItem(topic));
                activity.startActivity(intent);
            }
        });
        return view;
    }
}
