/*
 * Adapts activity.saidList to the rows of the opinion list on B1006SaidA, taking the inflater and
 * icon arrays from that activity. Each row picks an icon slot from its position modulo
 * iconIds.length. That slot supplies the avatar placeholder and the like hand, using altIconIds
 * for an opinion already liked. Taps on the hand and on the reply text need a logged-in user. The
 * hand sends a like through loadSaidParse, and the reply text starts CommentSaidA.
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
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.b1005myslef.data.UserStateConfig;
import com.zennoza.gold.b1006saidvote.data.SaidData;

/**
 * Rows of the opinions: avatar (one of the eight category icons while it loads), name, time,
 * picture, likes and replies. The hand likes an opinion (once); "回复" opens the reply screen.
 */
class SaidAdapter extends BaseAdapter {
    private final B1006SaidA activity;

    SaidAdapter(B1006SaidA activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before the first page
        // arrives.
        return activity.saidList == null ? 0 : activity.saidList.size();
    }

    @Override
    public SaidData getItem(int position) {
        // Unlike getCount, this has no null check. It relies on being asked only for positions
        // below getCount.
        return activity.saidList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Rows are recycled, so every view below is set on each call, including hiding the
        // picture, to clear what an earlier opinion left.
        if (view == null) {
            view = activity.inflater.inflate(R.layout.b1006_said_item, parent, false);
        }
        final SaidData said = getItem(position);
        ImageView avatar = (ImageView) view.findViewById(R.id.b1006_said_avatar);
        TextView name = (TextView) view.findViewById(R.id.b1006_said_name);
        TextView time = (TextView) view.findViewById(R.id.b1006_said_time);
        ImageView picture = (ImageView) view.findViewById(R.id.b1006_said_picture);
        TextView likes = (TextView) view.findViewById(R.id.b1006_said_like_count);
        final ImageView likeIcon = (ImageView) view.findViewById(R.id.b1006_said_like_icon);
        TextView reply = (TextView) view.findViewById(R.id.b1006_said_reply);
        // For example, with 8 icons, position 10 uses slot 2, the same slot as position 2.
        int icon = position % activity.iconIds.length;
        Glide.with(activity).load(said.image).placeholder(activity.iconIds[icon]).into(avatar);
        name.setText(said.nickName);
        time.setText(said.addTime == null ? "" : TimeUtils.getDateTime(said.addTime));
        if (said.img != null && !"".equals(said.img)) {
            picture.setVisibility(View.VISIBLE);
            Glide.with(activity).load(said.img).into(picture);
        } else {
            picture.setVisibility(View.GONE);
        }
        likes.setText(said.like);
        // Only likeFlag "1" means already liked. Any other value, including null, counts as not
        // liked.
        final boolean liked = "1".equals(said.likeFlag);
        likeIcon.setImageResource(liked ? activity.altIconIds[icon] : activity.iconIds[icon]);
        likeIcon.setSelected(liked);
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent for an already liked opinion or when getUserState reports no
                // logged-in user.
                if (!liked && UserStateConfig.getUserState(activity)) {
                    // The row position and this row's hand view are passed along with the opinion
                    // id.
                    activity.loadSaidParse(said.id, "1", "1", position, likeIcon);
                }
            }
        });
        reply.setText(said.reply);
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserStateConfig.getUserState(activity)) {
                    Intent intent = new Intent(activity, CommentSaidA.class);
                    intent.putExtra("commentid", said.id);
                    intent.putExtra("vid", activity.voteOid);
                    // The extras carry the opinion id, the vote id, the author being replied to,
                    // and a title made of "回复 " plus the nickname.
                    intent.putExtra("touserid", said.userId);
                    intent.putExtra("title_name", "回复 " + said.nickName);
                    activity.startActivity(intent);
                }
            }
        });
        return view;
    }
}
