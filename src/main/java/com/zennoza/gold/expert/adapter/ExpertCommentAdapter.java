/*
 * Shows a list of NewsExpertComment entries in a RecyclerView, with one extra footer row after the
 * last entry. The fragment passes in the list and a reference date through setComments, which
 * redraws every row. Each content row is filled here from its comment and then handed to the
 * ItemHolderCallback, and the footer row goes only to the callback, so the caller attaches click
 * handling for both kinds. View type 0 picks the item layout and type 1 the footer layout, by
 * indexing layoutIds directly.
 */
package com.zennoza.gold.expert.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.core.util.SignUtil;
import com.zennoza.gold.m131.callback.ItemHolderCallback;
import com.zennoza.gold.news.image.NewsUrlHelper;
import com.zennoza.gold.m134.data.NewsExpertComment;
import com.zennoza.gold.expertcomment.holder.NewsViewHolder;

import java.util.List;

/**
 * 新闻列表项适配器
 */
public class ExpertCommentAdapter extends RecyclerView.Adapter<NewsViewHolder> {

    /**
     * Indexed by view type, with 0 for comment rows and 1 for the footer, so this order must match
     * getItemViewType.
     */
    private int[] layoutIds = new int[] {
            R.layout.m134news_list_item_line,
            R.layout.m000load_footer_view,
    };

    /**
     * Reference time passed to SignUtil.formatPublishTime for each row; it stays -1 until
     * setComments sets it.
     */
    private long baseTime = -1;

    private Context context;
    private List<NewsExpertComment> comments;

    private ItemHolderCallback callback;

    public ExpertCommentAdapter(Context context, List<NewsExpertComment> comments, ItemHolderCallback callback) {
        this.context = context;
        this.comments = comments;
        this.callback = callback;
    }

    /**
     * A null or empty timestamp falls back to SignUtil.getToday. Otherwise the server timestamp is
     * cut to its yyyy-MM-dd part and parsed back, so the time of day is dropped before it becomes
     * baseTime.
     */
    public void setComments(List<NewsExpertComment> comments, String timestamp) {
        this.comments = comments;
        if (TextUtils.isEmpty(timestamp)) {
            baseTime = SignUtil.getToday(context);
        } else {
            String time = SignUtil.formatTime(timestamp, "yyyy-MM-dd");
            baseTime = SignUtil.parseTime(time, "yyyy-MM-dd");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With 3 comments getItemCount is 4, so position 3 is
        // type 1 and positions 0–2 are type 0.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 创建item
     */
    public NewsViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The view type both indexes layoutIds and is passed to NewsViewHolder. attachToRoot is
        // false because the RecyclerView adds the row view itself.
        return new NewsViewHolder(LayoutInflater.from(context)
                .inflate(layoutIds[viewType], parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * 绑定数据
     */
    public void bindHolder(NewsViewHolder holder, int position) {
        // Footer rows skip bindNewsItem. Content rows are filled before onBindHolder runs, so the
        // callback gets a holder that already shows its comment.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                callback.onRecycleHolder(holder, position);
                break;
            default:
                bindNewsItem(holder, position);
                callback.onBindHolder(holder, position);
                break;
        }
    }

    /**
     * Visibility is set in both image branches because holders are reused, and a row may arrive
     * still hidden from an earlier comment.
     */
    public void bindNewsItem(NewsViewHolder holder, int position) {
        // 图
        if (getComment(position).getMom_pricture() == null || getComment(position).getMom_pricture().equals("")){
            holder.imageView.setVisibility(View.GONE);
        }else{
            NewsUrlHelper.loadImage(context, getComment(position).getMom_pricture(), holder.imageView, R.drawable.m000ht_default_img8x5);
            holder.imageView.setVisibility(View.VISIBLE);
        }

        holder.titleText.setText(getComment(position).getMom_title());
        // A Mom_nid of "0" marks the rows the fragment opens as ad links. These show Mom_flag in
        // the time slot and always keep the unread title colour, while other rows show the publish
        // time relative to baseTime and a colour taken from readState.
        if(getComment(position).getMom_nid().equals("0")){
            holder.timeText.setText(getComment(position).getMom_flag());
            setTitleState(holder.titleText, 0);
        }else{
            holder.timeText.setText(SignUtil.formatPublishTime(baseTime, getComment(position).getMom_publish()));
            setTitleState(holder.titleText,getComment(position).getReadState());
        }
    }

    public NewsExpertComment getComment(int position) {
        return comments.get(position);
    }

    /**
     * Only state 1 uses text_color_readed; 0 or any other value uses item_title_color.
     */
    private void setTitleState(TextView text,int state){
        if(state == 1){
            text.setTextColor(context.getResources().getColor(R.color.text_color_readed));
        }else{
            text.setTextColor(context.getResources().getColor(R.color.item_title_color));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows and no footer. An empty list gives 1 row, the footer alone.
        return comments == null ? 0 : comments.size() + 1;
    }

}
