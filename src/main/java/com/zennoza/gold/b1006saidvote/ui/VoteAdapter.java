/*
 * Lays out the vote screen as one list of four row kinds. Row positions are computed from the
 * screen's option and comment lists on each call, so the screen must notify after changing either
 * list. The check boxes keep a single selected option in the screen's selectedOption and use the
 * optionBoxes array to clear the others. Like, reply and expand taps hand off to the screen's
 * voteComment, voteReply, openCommentEditor and handler, each after the login check where one
 * applies.
 */
package com.zennoza.gold.b1006saidvote.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1006saidvote.data.VoteCommentData;
import com.zennoza.gold.b1006saidvote.data.VoteCommentReplayData;
import com.zennoza.gold.b1006saidvote.data.VoteData;

import java.util.List;

/**
 * The vote page's list: row 0 the vote (title, text, picture, people taking part), then one row per
 * option (a check box with its votes; closed after voting), a comments title row, and one row per
 * comment with its replies. Hands like a comment or reply; "回复" and a tap on a reply open the
 * comment screen; "展开" loads a comment's replies.
 */
class VoteAdapter extends BaseAdapter {
    /**
     * These are the view type ids; getViewTypeCount returns 4, so the list recycles each kind only
     * into rows of the same kind.
     */
    private static final int HEADER = 0;
    private static final int OPTION = 1;
    private static final int TITLE = 2;
    private static final int COMMENT = 3;
    private final B1006VoteA activity;

    VoteAdapter(B1006VoteA activity) {
        this.activity = activity;
    }

    /**
     * A list that is still null counts as zero rows, here and in commentCount.
     */
    private int optionCount() {
        return activity.voteList == null ? 0 : activity.voteList.size();
    }

    private int commentCount() {
        return activity.commentList == null ? 0 : activity.commentList.size();
    }

    @Override
    public int getCount() {
        // The vote header and the comments title are always counted, so an empty vote still shows
        // two rows, and 3 options with 4 comments give 9.
        return 2 + optionCount() + commentCount();
    }

    @Override
    public Object getItem(int position) {
        // Rows are built from the screen's lists by position, so no item object is handed out.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        }
        // With 3 options, position 0 is the header, 1 to 3 are options, 4 is the title, and 5
        // onward are comments.
        if (position <= optionCount()) {
            return OPTION;
        }
        return position == optionCount() + 1 ? TITLE : COMMENT;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case HEADER:
                return headerView(view, parent);
            case OPTION:
                // Option rows start at position 1, so the option index is the position minus one.
                return optionView(position - 1, view, parent);
            case TITLE:
                if (view == null) {
                    view = activity.inflater.inflate(R.layout.b1006_vote_comment_title, parent, false);
                }
                ((TextView) view.findViewById(R.id.b1006_vote_comment_title)).setText("评论（" + commentCount() + "）");
                return view;
            default:
                // The header, the options and the title all come before the comments, so with 3
                // options position 5 maps to comment 0.
                return commentView(position - optionCount() - 2, view, parent);
        }
    }

    private View headerView(View view, ViewGroup parent) {
        if (view == null) {
            view = activity.inflater.inflate(R.layout.b1006_vote_header, parent, false);
        }
        ((TextView) view.findViewById(R.id.b1006_vote_title)).setText(activity.saidTitle);
        ((TextView) view.findViewById(R.id.b1006_vote_content)).setText(activity.saidContent);
        ((TextView) view.findViewById(R.id.b1006_vote_attend)).setText(activity.attendCount + "人参与");
        ImageView image = (ImageView) view.findViewById(R.id.b1006_vote_image);
        // A null or empty picture hides the image view; a recycled header is made visible again
        // when a picture is present.
        if (activity.saidImage != null && !"".equals(activity.saidImage)) {
            image.setVisibility(View.VISIBLE);
            Glide.with(activity).load(activity.saidImage).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        return view;
    }

    private View optionView(final int index, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.inflater.inflate(R.layout.b1006_vote_option_item, parent, false);
        }
        final VoteData option = activity.voteList.get(index);
        final CheckBox box = (CheckBox) view.findViewById(R.id.b1006_vote_option_check);
        TextView count = (TextView) view.findViewById(R.id.b1006_vote_option_count);
        // The old listener is removed before setChecked, so binding a recycled box does not run
        // the previous option's listener and change selectedOption.
        box.setOnCheckedChangeListener(null);
        box.setText(option.title);
        // A box is checked only when its option's id equals selectedOption; an option with a null
        // id is never checked.
        box.setChecked(option.id != null && option.id.equals(activity.selectedOption));
        box.setEnabled(!B1006VoteA.hasVoted);
        // Integer division truncates, so 1 vote out of 3 shows 33%; a total of 0 shows 0% and
        // avoids dividing by zero.
        int percent = option.count > 0 ? option.vCount * 100 / option.count : 0;
        count.setText(option.vCount + "票 " + percent + "%");
        // The box is remembered by index so a later check can clear it; the array is sized by
        // VoteCallback, and an index past its end is not stored.
        if (activity.optionBoxes != null && index < activity.optionBoxes.length) {
            activity.optionBoxes[index] = box;
        }
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Unchecking clears selectedOption only when this box held it. Checking another
                // box unchecks this one, and by then selectedOption already names the new option,
                // so that choice is kept.
                if (!isChecked) {
                    if (option.id != null && option.id.equals(activity.selectedOption)) {
                        activity.selectedOption = "";
                    }
                    return;
                }
                // The new option is stored before the other boxes are unchecked, so their
                // listeners see it and leave it in place.
                activity.selectedOption = option.id;
                if (activity.optionBoxes != null) {
                    // Setting each other box to false fires that box's own listener, which returns
                    // without touching selectedOption.
                    for (CheckBox other : activity.optionBoxes) {
                        if (other != null && other != box) {
                            other.setChecked(false);
                        }
                    }
                }
            }
        });
        return view;
    }

    private View commentView(final int index, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.inflater.inflate(R.layout.b1006_vote_comment_item, parent, false);
        }
        final VoteCommentData comment = activity.commentList.get(index);
        ImageView avatar = (ImageView) view.findViewById(R.id.b1006_comment_avatar);
        TextView name = (TextView) view.findViewById(R.id.b1006_comment_name);
        TextView content = (TextView) view.findViewById(R.id.b1006_comment_content);
        final TextView good = (TextView) view.findViewById(R.id.b1006_comment_good);
        final ImageView goodIcon = (ImageView) view.findViewById(R.id.b1006_comment_good_icon);
        TextView reply = (TextView) view.findViewById(R.id.b1006_comment_reply);
        TextView open = (TextView) view.findViewById(R.id.b1006_comment_open);
        LinearLayout replies = (LinearLayout) view.findViewById(R.id.b1006_comment_replies);
        Glide.with(activity).load(comment.userPic).into(avatar);
        name.setText(comment.userName);
        content.setText(comment.content);
        good.setText(comment.goodCount);
        // The like icon starts unselected on every bind; voteComment receives the icon and count
        // views so it can update them.
        goodIcon.setSelected(false);
        goodIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserStateConfig.getUserState(activity)) {
                    // The index is the comment's place in commentList, and "1" is the flag passed
                    // for a like.
                    activity.voteComment(comment.cId, comment.userId, index, "1", goodIcon, good);
                }
            }
        });
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserStateConfig.getUserState(activity)) {
                    // A reply position of -1 and an empty reply id mark an answer to the comment
                    // itself rather than to one of its replies.
                    activity.selectedCommentPos = index;
                    activity.selectedReplyPos = -1;
                    activity.openCommentEditor(activity.voteId, comment.userId, comment.cId, "", "回复 " + comment.userName);
                }
            }
        });
        // A comment has replies unless its count is null, empty or "0". When replayCountFlag is
        // "open" the replies are already shown, so the expand link is hidden.
        boolean hasReplies = comment.replayCount != null && !"".equals(comment.replayCount) && !"0".equals(comment.replayCount);
        boolean opened = "open".equals(comment.replayCountFlag);
        open.setVisibility(hasReplies && !opened ? View.VISIBLE : View.GONE);
        open.setText("展开" + comment.replayCount + "条回复");
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The load goes through the screen's handler as message 1 with the comment index
                // in arg1; VoteHandler turns it into a loadReplies call.
                activity.handler.obtainMessage(1, index, 0).sendToTarget();
            }
        });
        // A recycled row may still hold another comment's replies, so they are removed before any
        // are added.
        replies.removeAllViews();
        // replyLists runs parallel to commentList by index, and a missing entry is treated as no
        // replies.
        List<VoteCommentReplayData> group = index < activity.replyLists.size() ? activity.replyLists.get(index) : null;
        if (opened && group != null) {
            for (int i = 0; i < group.size(); i++) {
                // Entries with a null cId or a cId of "-1" are not drawn.
                if (group.get(i).cId != null && !"-1".equals(group.get(i).cId)) {
                    replies.addView(replyView(comment, group.get(i), index, i));
                }
            }
        }
        return view;
    }

    /**
     * Builds a reply row in code on each bind: the text takes the spare width (width 0, weight 1),
     * and the count and like icon sit after it.
     */
    private View replyView(final VoteCommentData comment, final VoteCommentReplayData reply, final int commentPos, final int replyPos) {
        LinearLayout row = new LinearLayout(activity);
        TextView text = new TextView(activity);
        text.setText(reply.userName + " 回复 " + reply.toUserName + "：" + reply.content);
        final TextView count = new TextView(activity);
        count.setText(reply.goodCount);
        final ImageView icon = new ImageView(activity);
        // The icon always starts as the plain hand; voteReply receives the icon and count views so
        // it can change them.
        icon.setImageResource(R.drawable.gold_hand_parse);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(count);
        row.addView(icon);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserStateConfig.getUserState(activity)) {
                    activity.selectedCommentPos = commentPos;
                    // Both positions are stored on the screen before the editor opens, here with
                    // the reply's own index instead of -1 and with its rId.
                    activity.selectedReplyPos = replyPos;
                    activity.openCommentEditor(activity.voteId, reply.userId, reply.cId, reply.rId, "回复 " + reply.userName);
                }
            }
        });
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserStateConfig.getUserState(activity)) {
                    // The like names the reply by rId and its comment by cId, passes both
                    // positions, and uses flag "1".
                    activity.voteReply(reply.rId, comment.cId, commentPos, replyPos, "1", icon, count);
                }
            }
        });
        return row;
    }
}
