/*
 * Renders the question-and-answers screen from state held on the B1004TopicInfoCommentA activity:
 * answerList and replyListGroups, read in step by index, plus the question's own fields. The
 * adapter keeps no data of its own, so the activity must call notifyDataSetChanged after changing
 * either list, and replyListGroups is expected to hold one group per answer at the same index.
 * Every button delegates to activity methods (followQuestion, parseAnswer, parseReply,
 * openComment). UserStateConfig.getUserState gates the follow and like taps. Two view types keep
 * recycled question and answer rows apart.
 */
package com.zennoza.gold.b1004topic.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.b1004topic.data.TopicListDateA;
import com.zennoza.gold.b1004topic.data.TopicListDateR;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;

import java.util.List;

/**
 * The question page's list. Row 0 is the question (asker, text, picture, followers, follow and
 * answer buttons); then one row per answer with its likes and its replies below it. The hands like
 * an answer or a reply, "回复" and a tap on a reply open the comment page.
 */
class TopicCommentAdapter extends BaseAdapter {
    private final B1004TopicInfoCommentA activity;

    TopicCommentAdapter(B1004TopicInfoCommentA activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // With answerList null the list still shows the question row; for example, three answers
        // give a count of 4.
        return activity.answerList == null ? 1 : activity.answerList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 has no backing item, so callers get null there; other positions shift down by
        // one into answerList.
        return position == 0 ? null : activity.answerList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the question header and type 1 an answer row, matching getViewTypeCount, so a
        // recycled view passed to getView always has the layout its branch expects.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return position == 0 ? questionView(view, parent) : answerView(position - 1, view, parent);
    }

    /**
     * Fills the header from activity fields on every call, since a recycled header may carry stale
     * text and listeners; the picture is hidden rather than left showing an old image when there
     * is none.
     */
    private View questionView(View view, ViewGroup parent) {
        if (view == null) {
            view = activity.inflater.inflate(R.layout.b1004_topic_question_header, parent, false);
        }
        TextView user = (TextView) view.findViewById(R.id.b1004_question_user);
        TextView content = (TextView) view.findViewById(R.id.b1004_question_content);
        ImageView image = (ImageView) view.findViewById(R.id.b1004_question_image);
        TextView followCount = (TextView) view.findViewById(R.id.b1004_question_follow_count);
        TextView follow = (TextView) view.findViewById(R.id.b1004_question_follow);
        TextView answer = (TextView) view.findViewById(R.id.b1004_question_answer);
        user.setText(activity.userName);
        content.setText(activity.content);
        if (activity.image != null && !"".equals(activity.image)) {
            image.setVisibility(View.VISIBLE);
            // The picture is loaded square, at avatarSize on both sides.
            Glide.with(activity).load(activity.image).override(activity.avatarSize, activity.avatarSize).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        followCount.setText(activity.followCount);
        // The follow action is chosen from the state at bind time: a followed question sends "0"
        // and an unfollowed one sends "1". The label only changes after the activity rebinds the
        // list.
        final boolean followed = "follow".equals(activity.followFlag);
        follow.setText(followed ? "已关注" : "关注");
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserStateConfig.getUserState(activity)) {
                    activity.followQuestion(followed ? "0" : "1");
                }
            }
        });
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answering the question passes an empty answer id, topic id and author id,
                // whereas replying to an answer fills them.
                activity.openComment(activity.topicId, activity.itemId, "", "", "", "回答");
            }
        });
        return view;
    }

    /**
     * index is the position in answerList, already shifted down from the list position.
     */
    private View answerView(final int index, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.inflater.inflate(R.layout.b1004_topic_answer_item, parent, false);
        }
        final TopicListDateA answer = activity.answerList.get(index);
        TextView user = (TextView) view.findViewById(R.id.b1004_answer_user);
        TextView content = (TextView) view.findViewById(R.id.b1004_answer_content);
        TextView good = (TextView) view.findViewById(R.id.b1004_answer_good);
        ImageView parse = (ImageView) view.findViewById(R.id.b1004_answer_parse);
        TextView reply = (TextView) view.findViewById(R.id.b1004_answer_reply);
        LinearLayout replies = (LinearLayout) view.findViewById(R.id.b1004_answer_replies);
        user.setText(answer.userName);
        content.setText(answer.content);
        good.setText(answer.good);
        // A liked answer only shows a toast; an unliked one asks the activity to like it, passing
        // index so the activity can update that row.
        final boolean parsed = "parsed".equals(answer.parseFlag);
        parse.setImageResource(parsed ? R.drawable.gold_hand_parsed : R.drawable.gold_hand_parse);
        parse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parsed) {
                    Toast.makeText(activity, "亲，已点赞！", Toast.LENGTH_SHORT).show();
                } else if (UserStateConfig.getUserState(activity)) {
                    activity.parseAnswer(answer.questionId, answer.id, index, answer.authorId);
                }
            }
        });
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // topicId goes in as both the first and the fourth argument, and the answer's own
                // id names the answer being replied to.
                activity.openComment(answer.topicId, answer.questionId, answer.id, answer.topicId, answer.authorId, "回复");
            }
        });
        // Recycled rows still hold the previous answer's reply views, so they are cleared before
        // this answer's replies are added.
        replies.removeAllViews();
        // The size check covers an answer that has no group yet; in that case no replies are
        // drawn.
        List<TopicListDateR> group = index < activity.replyListGroups.size() ? activity.replyListGroups.get(index) : null;
        if (group != null) {
            for (int i = 0; i < group.size(); i++) {
                replies.addView(replyView(answer, group.get(i), index, i));
            }
        }
        return view;
    }

    /**
     * Builds each reply row in code: the text takes the spare width, then come the like count and
     * a hand icon. The icon always starts in the unliked image here; parseReply receives both hand
     * and likes so it can change them in place.
     */
    private View replyView(final TopicListDateA answer, final TopicListDateR reply, final int index, final int replyIndex) {
        LinearLayout row = new LinearLayout(activity);
        TextView text = new TextView(activity);
        // With no toAuthor the line reads author："content; otherwise it reads author 回复
        // toAuthor："content.
        String to = reply.toAuthor == null || "".equals(reply.toAuthor) ? "" : " 回复 " + reply.toAuthor;
        text.setText(reply.author + to + "：" + reply.content);
        final TextView likes = new TextView(activity);
        likes.setText(reply.good);
        final ImageView hand = new ImageView(activity);
        hand.setImageResource(R.drawable.gold_hand_parse);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(likes);
        row.addView(hand);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a reply answers that reply's author while keeping the parent answer's
                // id.
                activity.openComment(reply.topicId, reply.questionId, answer.id, reply.topicId, reply.authorId, "回复 " + reply.author);
            }
        });
        hand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserStateConfig.getUserState(activity)) {
                    activity.parseReply(reply.questionId, reply.id, index, replyIndex, reply.authorId, hand, likes);
                }
            }
        });
        return row;
    }
}
