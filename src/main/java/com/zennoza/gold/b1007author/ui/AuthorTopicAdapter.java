/*
 * Binds the author screen's profile and topic list. The header row reads authorInfo and title, and
 * each later row reads followTopics at its position minus one. Taps open the topic, viewpoint or
 * price screens with data taken from the screen. Nothing is stored here, so after the screen
 * changes authorInfo or followTopics it has to call notifyDataSetChanged.
 */
package com.zennoza.gold.b1007author.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.b1004topic.ui.B1004TopicInfoA;
import com.zennoza.gold.b1005myslef.data.FollowTopicData;
import com.zennoza.gold.b1007author.data.AuthorInfoData;
import com.zennoza.gold.b1007author.data.B1007Const;

/**
 * The author page's list: row 0 the author (picture, name, description, and the counts of
 * viewpoints, followed quotes and topics; the first two open those pages), then the author's
 * topics, each opening the topic.
 */
class AuthorTopicAdapter extends BaseAdapter {
    private final B1007AuthorInfoA activity;

    AuthorTopicAdapter(B1007AuthorInfoA activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The header row is always counted, so a null topic list still gives one row and 5 topics
        // give 6.
        return activity.followTopics == null ? 1 : activity.followTopics.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the profile object, and later positions return the topic shifted by
        // one.
        return position == 0 ? activity.authorInfo : activity.followTopics.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep a recycled header from being reused as a topic row, and the other
        // way round.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (position == 0) {
            return headerView(view, parent);
        }
        if (view == null) {
            view = activity.inflater.inflate(R.layout.b1004_topic_item, parent, false);
        }
        final FollowTopicData topic = activity.followTopics.get(position - 1);
        ImageView cover = (ImageView) view.findViewById(R.id.b1004_topic_item_cover);
        TextView title = (TextView) view.findViewById(R.id.b1004_topic_item_title);
        TextView author = (TextView) view.findViewById(R.id.b1004_topic_item_author);
        TextView questions = (TextView) view.findViewById(R.id.b1004_topic_item_questions);
        ImageView parseIcon = (ImageView) view.findViewById(R.id.b1004_topic_item_parse_icon);
        TextView parseCount = (TextView) view.findViewById(R.id.b1004_topic_item_parse_count);
        // The placeholder cycles through iconIds by position, so with 4 ids position 5 uses index
        // 1.
        Glide.with(activity).load(topic.cover).placeholder(activity.iconIds[position % activity.iconIds.length]).into(cover);
        title.setText(topic.title);
        author.setText(topic.author);
        questions.setText(topic.questionCount);
        parseCount.setText(topic.good);
        // Only a hasParse of "parsed" shows the liked hand; any other value, null included, shows
        // the plain one.
        parseIcon.setImageResource("parsed".equals(topic.hasParse) ? R.drawable.gold_hand_parsed : R.drawable.gold_hand_parse);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, B1004TopicInfoA.class);
                // The screen converts the topic into the item passed under "topic_item_data".
                intent.putExtra("topic_item_data", activity.convertToTopicItem(topic));
                activity.startActivity(intent);
            }
        });
        return view;
    }

    private View headerView(View view, ViewGroup parent) {
        if (view == null) {
            view = activity.inflater.inflate(R.layout.b1007_author_header, parent, false);
        }
        AuthorInfoData info = activity.authorInfo;
        ImageView head = (ImageView) view.findViewById(R.id.b1007_author_head);
        TextView name = (TextView) view.findViewById(R.id.b1007_author_name);
        TextView description = (TextView) view.findViewById(R.id.b1007_author_description);
        TextView viewpoints = (TextView) view.findViewById(R.id.b1007_author_viewpoints);
        TextView prices = (TextView) view.findViewById(R.id.b1007_author_prices);
        TextView topics = (TextView) view.findViewById(R.id.b1007_author_topics);
        Glide.with(activity).load(info.headpic).into(head);
        // The name comes from the screen's title, which is set from the nickname or the real name,
        // not from info.
        name.setText(activity.title);
        description.setText(info.description);
        // A null count shows as "0", here and for the other two counts.
        viewpoints.setText("观点 " + (info.viewpointCount == null ? "0" : info.viewpointCount));
        prices.setText("行情 " + (info.priceCount == null ? "0" : info.priceCount));
        topics.setText("话题 " + (info.topicCount == null ? "0" : info.topicCount));
        // Sex "2" picks 她 and any other value picks 他; the viewpoint screen receives 她的观点 or 他的观点
        // under AUTHOR_SEX_TA.
        final String ta = "2".equals(info.sex) ? "她" : "他";
        viewpoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, B1007ViewpointA.class);
                intent.putExtra(B1007Const.TOPIC_AUTHOR_ID, activity.authorId);
                intent.putExtra(B1007Const.AUTHOR_SEX_TA, ta + "的观点");
                activity.startActivity(intent);
            }
        });
        prices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price screen receives only the author id.
                Intent intent = new Intent(activity, B1007AuthorPriceA.class);
                intent.putExtra(B1007Const.TOPIC_AUTHOR_ID, activity.authorId);
                activity.startActivity(intent);
            }
        });
        return view;
    }
}
