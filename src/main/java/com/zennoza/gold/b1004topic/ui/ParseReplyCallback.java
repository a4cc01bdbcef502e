/*
 * Applies the reply to a like on a single reply of B1004TopicInfoCommentA, found as entry
 * position2 of group position in replyListGroups. The row's own like image and count text, handed
 * in by the caller, are updated directly rather than through the adapter.
 */
package com.zennoza.gold.b1004topic.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.network.RetrofitService;
import com.zennoza.gold.a0000.tools.MyToasts;
import com.zennoza.gold.b1004topic.data.TopicListDateR;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reply to liking reply position2 of answer position: the like is counted on the reply and shown
 * on its hand and count.
 */
class ParseReplyCallback implements Callback<RetrofitService.ParseReply> {
    private final B1004TopicInfoCommentA activity;
    /**
     * Views of the liked row, captured when the like was sent and written to directly on success.
     */
    private final ImageView likeImage;
    private final String ownerId;
    private final int position;
    private final int position2;
    private final TextView likesText;

    ParseReplyCallback(B1004TopicInfoCommentA activity, ImageView likeImage, String ownerId, int position,
                       int position2, TextView likesText) {
        this.activity = activity;
        this.likeImage = likeImage;
        this.ownerId = ownerId;
        this.position = position;
        this.position2 = position2;
        this.likesText = likesText;
    }

    @Override
    public void success(RetrofitService.ParseReply result, Response response) {
        if (activity.isFinishing() || result == null || activity.replyListGroups == null) {
            return;
        }
        // Any code other than "0" leaves the row unchanged.
        if (!"0".equals(result.code)) {
            MyToasts.showAfterNetS(activity, result.msg);
            return;
        }
        // Both indexes are range-checked; if either is out of range the count and text stay as
        // they were, yet the hand image below still switches to the liked drawable.
        if (position < activity.replyListGroups.size()) {
            List<TopicListDateR> replies = activity.replyListGroups.get(position);
            if (position2 < replies.size()) {
                TopicListDateR reply = replies.get(position2);
                reply.good = TopicCounts.plus(reply.good, 1);
                likesText.setText(reply.good);
            }
        }
        likeImage.setImageResource(R.drawable.gold_hand_parsed);
    }

    @Override
    public void failure(RetrofitError error) {
        MyToasts.showAfterNetFail(activity, "点赞失败");
    }
}
