/*
 * Binds the topic screen's list from B1004TopicInfoA: the topic fields fill the header, and the
 * rows come from qaList when the static topicType is "1" and from qaListNew otherwise. list() is
 * read again on every call, so changing topicType and calling notifyDataSetChanged swaps the rows
 * without a new adapter. Header taps go to the activity's own onClick. Row taps call
 * followQuestion and parseAnswer with the row index, or start B1004TopicInfoCommentA with the
 * question.
 */
package com.zennoza.gold.b1004topic.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.b1004topic.data.TopicListComment;
import com.zennoza.gold.b1004topic.data.TopicListDateQA;
import com.zennoza.gold.b1004topic.data.TopicListQuestion;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;

import java.util.List;

/**
 * The topic page's list. Row 0 is the topic (cover, title, author, text, state, likes, the two list
 * tabs and "ask"); then one row per question with its first answer, from the list of the active
 * mode. A question row opens its answers; its star follows it; the hand likes the answer.
 */
class TopicInfoAdapter extends BaseAdapter {
    private final B1004TopicInfoA activity;

    TopicInfoAdapter(B1004TopicInfoA activity) {
        this.activity = activity;
    }

    private List<TopicListDateQA> list() {
        // Choosing the list per call means getCount, getItem and itemView agree on one list as
        // long as topicType does not change between them.
        return "1".equals(B1004TopicInfoA.topicType) ? activity.qaList : activity.qaListNew;
    }

    @Override
    public int getCount() {
        List<TopicListDateQA> list = list();
        // A null list still gives the header row alone.
        return list == null ? 1 : list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : list().get(position - 1);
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
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Position 0 is the header; position n is item n-1 of the active list.
        return position == 0 ? headerView(view, parent) : itemView(position - 1, view, parent);
    }

    private View headerView(View view, ViewGroup parent) {
        if (view == null) {
            view = activity.inflater.inflate(R.layout.b1004_topic_info_header, parent, false);
        }
        ImageView cover = (ImageView) view.findViewById(R.id.b1004_topic_info_cover);
        TextView title = (TextView) view.findViewById(R.id.b1004_topic_info_title);
        TextView author = (TextView) view.findViewById(R.id.b1004_topic_info_author);
        TextView content = (TextView) view.findViewById(R.id.b1004_topic_info_content);
        TextView state = (TextView) view.findViewById(R.id.b1004_topic_info_status);
        TextView good = (TextView) view.findViewById(R.id.b1004_topic_info_good);
        Glide.with(activity).load(activity.cover).into(cover);
        title.setText(activity.title);
        author.setText(activity.author);
        content.setText(activity.content);
        // statusCode is shown only when it indexes into statusTexts; out of range, the view keeps
        // whatever text it had.
        if (activity.statusCode >= 0 && activity.statusCode < activity.statusTexts.length) {
            state.setText(activity.statusTexts[activity.statusCode]);
        }
        good.setText(activity.goodCount);
        // One listener forwards the header's like icon, both tabs and the ask link to the
        // activity, which tells them apart by the clicked view.
        View.OnClickListener toActivity = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onClick(v);
            }
        };
        view.findViewById(R.id.item_parsed_icon).setOnClickListener(toActivity);
        view.findViewById(R.id.item_topic_top_tag).setOnClickListener(toActivity);
        view.findViewById(R.id.item_topic_bottom_tag).setOnClickListener(toActivity);
        view.findViewById(R.id.text_question_to_me).setOnClickListener(toActivity);
        return view;
    }

    private View itemView(final int index, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.inflater.inflate(R.layout.b1004_topic_qa_item, parent, false);
        }
        // index is the position in the active list, and it is what followQuestion and parseAnswer
        // receive to find the row.
        TopicListDateQA qa = list().get(index);
        final TopicListQuestion question = qa.question;
        final TopicListComment answer = qa.comment;
        TextView questionUser = (TextView) view.findViewById(R.id.b1004_qa_question_user);
        TextView questionText = (TextView) view.findViewById(R.id.b1004_qa_question_content);
        TextView followCount = (TextView) view.findViewById(R.id.b1004_qa_follow_count);
        ImageView followIcon = (ImageView) view.findViewById(R.id.b1004_qa_follow);
        TextView answerText = (TextView) view.findViewById(R.id.b1004_qa_answer_content);
        TextView answerGood = (TextView) view.findViewById(R.id.b1004_qa_answer_good);
        ImageView answerParse = (ImageView) view.findViewById(R.id.b1004_qa_answer_parse);

        // With no question, the row keeps any text and listeners from a recycled view; only the
        // answer part is reset below.
        if (question != null) {
            questionUser.setText(question.userName);
            questionText.setText(question.content);
            followCount.setText(question.followCount);
            final boolean followed = "follow".equals(question.followFlag);
            followIcon.setSelected(followed);
            followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserStateConfig.getUserState(activity)) {
                        // Sends "0" to unfollow a followed question and "1" to follow, using the
                        // state at bind time.
                        activity.followQuestion(followed ? "0" : "1", index);
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row opens the question's answers screen, passing the topic author
                    // id, the topic id, the question id and the question object itself as extras.
                    Intent intent = new Intent(activity, B1004TopicInfoCommentA.class);
                    intent.putExtra("topic_author_id", activity.authorId);
                    intent.putExtra("topic_topic_id", activity.topicId);
                    intent.putExtra("topic_topic_id_comment", question.id);
                    intent.putExtra("topic_comment_item_data", question);
                    activity.startActivity(intent);
                }
            });
        }
        if (answer != null) {
            answerText.setVisibility(View.VISIBLE);
            // The answer reads name："text, the same format as the reply lines on the answer
            // screen.
            answerText.setText(answer.userName + "：" + answer.content);
            answerGood.setText(answer.good);
            // A liked answer only shows a toast; otherwise, once the user is logged in,
            // parseAnswer likes it.
            final boolean parsed = "parsed".equals(answer.parseFlag);
            answerParse.setImageResource(parsed ? R.drawable.gold_hand_parsed : R.drawable.gold_hand_parse);
            answerParse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parsed) {
                        Toast.makeText(activity, "亲，已点赞！", Toast.LENGTH_SHORT).show();
                    } else if (UserStateConfig.getUserState(activity)) {
                        activity.parseAnswer(answer.questionId, answer.id, index, answer.authorId);
                    }
                }
            });
        } else {
            // With no answer, every answer view is blanked and the hand listener removed, so a
            // recycled row cannot like another row's answer.
            answerText.setVisibility(View.GONE);
            answerGood.setText("");
            answerParse.setImageDrawable(null);
            answerParse.setOnClickListener(null);
        }
        return view;
    }
}
