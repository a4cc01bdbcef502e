/*
 * Binds a list of AnalystTeacher entries to RecyclerView rows. For each row it fills the
 * circle-cropped avatar, the name and username, the online status, the speciality text, four
 * counters, a star badge and the up-vote count. A row tap is passed to an OnTeacherClickListener
 * as the bound position, so the listener needs to be set before rows are tapped.
 */
package com.zennoza.gold.m218.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zennoza.gold.R;
import com.zennoza.gold.news.image.CircleCropTransform;
import com.zennoza.gold.m218.response.TeacherContainer.AnalystTeacher;

import java.util.List;

public class AnalystTeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AnalystTeacher> teachers;
    private OnTeacherClickListener itemClickListener;

    /**
     * The list is kept by reference, so changes to it show only after the caller notifies the
     * adapter.
     */
    public AnalystTeacherAdapter(Context context, List<AnalystTeacher> teachers) {
        this.context = context;
        this.teachers = teachers;
    }

    public void setItemClickListener(OnTeacherClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row while the parent supplies its
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.m218analyst_teacher_item_f_item, parent, false);
        return new TeacherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        // The cast holds because onCreateViewHolder builds only TeacherViewHolder.
        TeacherViewHolder holder = (TeacherViewHolder) h;
        // Glide loads the avatar with a circle crop and shows the default user image until it
        // arrives.
        Glide.with(context).load(teachers.get(position).getImageUrl()).transform(new BitmapTransformation[]{new CircleCropTransform(context)}).placeholder(R.drawable.m151user_default_img).into(holder.analystImage);
        holder.nameText.setText(teachers.get(position).getName());
        // An empty username leaves the field blank; any other is bracketed, e.g. "abc" shows as
        // "(abc)".
        holder.usernameText.setText(teachers.get(position).getUsername().equals("") ? "" : "(" + teachers.get(position).getUsername() + ")");
        // Only "1" shows the online label 在线; every other value shows the offline label 离线.
        holder.onlineText.setText(teachers.get(position).getOnlineStatus().equals("1") ? "在线" : "离线");
        holder.goodAtText.setText(teachers.get(position).getGoodAt());
        holder.num1Text.setText(teachers.get(position).getNum1());
        holder.num2Text.setText(teachers.get(position).getNum2());
        holder.num3Text.setText(teachers.get(position).getNum3());
        holder.num4Text.setText(teachers.get(position).getNum4());
        // Level "5", "4" and "3" each pick their own badge; any other value, null included, clears
        // the image so a recycled row drops its old badge.
        if ("5".equals(teachers.get(position).getLevel())) {
            holder.starImage.setImageResource(R.drawable.m132live_important3);
        } else if ("4".equals(teachers.get(position).getLevel())) {
            holder.starImage.setImageResource(R.drawable.m132live_important2);
        } else if ("3".equals(teachers.get(position).getLevel())) {
            holder.starImage.setImageResource(R.drawable.m132live_important1);
        } else {
            holder.starImage.setImageDrawable(null);
        }
        holder.upvoteText.setText(teachers.get(position).getUpvoteCount());

        // The click reports the position captured at bind time, not a recomputed adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * 分析师item点击事件监听器
     */
    public interface OnTeacherClickListener {
        public void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // One row per teacher, with no header or footer rows.
        return teachers.size();
    }

    /**
     * Caches the row's child views once at inflation so binding only sets values.
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder {
        ImageView analystImage;
        ImageView starImage;
        ImageView typeImage;
        TextView onlineText;
        TextView nameText;
        TextView usernameText;
        TextView goodAtText;
        TextView num1Text;
        TextView num2Text;
        TextView num3Text;
        TextView num4Text;
        TextView askText;
        TextView buyText;
        TextView upvoteText;
        ImageView collectImage;
        LinearLayout upvoteLayout;
        LinearLayout collectLayout;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            analystImage = (ImageView) itemView.findViewById(R.id.analystImage);
            starImage = (ImageView) itemView.findViewById(R.id.star);
            typeImage = (ImageView) itemView.findViewById(R.id.type);
            collectImage = (ImageView) itemView.findViewById(R.id.collect);
            onlineText = (TextView) itemView.findViewById(R.id.online);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            usernameText = (TextView) itemView.findViewById(R.id.tv_username);
            goodAtText = (TextView) itemView.findViewById(R.id.goodAt);
            num1Text = (TextView) itemView.findViewById(R.id.num_1);
            num2Text = (TextView) itemView.findViewById(R.id.num_2);
            num3Text = (TextView) itemView.findViewById(R.id.num_3);
            num4Text = (TextView) itemView.findViewById(R.id.num_4);
            askText = (TextView) itemView.findViewById(R.id.ask);
            buyText = (TextView) itemView.findViewById(R.id.buy);
            upvoteText = (TextView) itemView.findViewById(R.id.upvote);
            upvoteLayout = (LinearLayout) itemView.findViewById(R.id.upvoteLayout);
            collectLayout = (LinearLayout) itemView.findViewById(R.id.collectLayout);
        }
    }
}
