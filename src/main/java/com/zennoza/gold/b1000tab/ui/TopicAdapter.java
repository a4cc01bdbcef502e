/*
 * Backs the topic tab's list with activity.topicItems. TopicItemCallback replaces that list and
 * TopicParseCallback edits its items; both then call notifyDataSetChanged. getView reuses a
 * recycled row when it is given one, fills it from the item and sets new listeners bound to that
 * position's item, so a recycled row never keeps the previous item's click target. A like goes out
 * through activity.requestParseTopic with the row's position, and TopicParseCallback marks the
 * item at that position as liked.
 */
package com.zennoza.gold.b1000tab.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.b1004topic.data.TopicItemData;
import com.zennoza.gold.b1004topic.ui.B1004TopicInfoA;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;

/**
 * Rows of the topic tab's list (activity.topicItems): cover, title, author, likes and questions.
 * A row opens the topic; the hand icon likes it (once, logged in).
 */
class TopicAdapter extends BaseAdapter {
    private final Tab04TopicA activity;

    TopicAdapter(Tab04TopicA activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Before the first load the list is null and counts as empty.
        return activity.topicItems == null ? 0 : activity.topicItems.size();
    }

    @Override
    public TopicItemData getItem(int position) {
        // No bounds or null check; the list calls it only for positions below getCount.
        return activity.topicItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated against parent for its layout params but not attached (false), because the
            // list adds the row itself.
            view = activity.inflater.inflate(R.layout.b1004_topic_item, parent, false);
        }
        final TopicItemData item = getItem(position);
        ImageView cover = (ImageView) view.findViewById(R.id.b1004_topic_item_cover);
        TextView title = (TextView) view.findViewById(R.id.b1004_topic_item_title);
        TextView author = (TextView) view.findViewById(R.id.b1004_topic_item_author);
        TextView questions = (TextView) view.findViewById(R.id.b1004_topic_item_questions);
        final ImageView parseIcon = (ImageView) view.findViewById(R.id.b1004_topic_item_parse_icon);
        final TextView parseCount = (TextView) view.findViewById(R.id.b1004_topic_item_parse_count);
        Glide.with(activity).load(item.cover).into(cover);
        title.setText(item.title);
        author.setText(item.author);
        questions.setText(item.questionCount);
        parseCount.setText(item.good);
        // The icon is chosen from hasParse on every bind, so a recycled row shows the current
        // item's state and not the previous one's.
        parseIcon.setImageResource("parsed".equals(item.hasParse) ? R.drawable.gold_hand_parsed : R.drawable.gold_hand_parse);
        parseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A topic already liked only shows a toast and sends no request.
                if ("parsed".equals(item.hasParse)) {
                    Toast.makeText(activity, "亲，已点赞！", Toast.LENGTH_SHORT).show();
                } else if (UserStateConfig.getUserState(activity)) {
                    // Reached only when logged in; a logged-out tap does nothing. The row's icon
                    // and count views go along with the request.
                    activity.requestParseTopic(UserStateConfig.getUserId(activity), item.id, position,
                            item.id, parseIcon, parseCount);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, B1004TopicInfoA.class);
                // The whole item travels as an extra, so TopicItemData must be a type putExtra
                // accepts.
                intent.putExtra("topic_item_data", item);
                activity.startActivity(intent);
            }
        });
        return view;
    }
}
