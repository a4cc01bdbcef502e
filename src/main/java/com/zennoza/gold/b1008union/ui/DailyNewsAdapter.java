package com.zennoza.gold.b1008union.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.b1008union.data.DailyArticle;
import com.zennoza.gold.b1008union.data.DailyNews;

/**
 * Cards of the articles: cover, title, author and summary; a card opens its article.
 */
class DailyNewsAdapter extends RecyclerView.Adapter<DailyNewsAdapter.Holder> {
    private final CjlmDailyListA activity;

    DailyNewsAdapter(CjlmDailyListA activity) {
        this.activity = activity;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView author;
        final TextView summary;

        Holder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.cjlm_daily_item_cover);
            title = (TextView) view.findViewById(R.id.cjlm_daily_item_title);
            author = (TextView) view.findViewById(R.id.cjlm_daily_item_author);
            summary = (TextView) view.findViewById(R.id.cjlm_daily_item_summary);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.cjlm_daily_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DailyNews news = activity.dailyNewsList.get(position);
        final DailyArticle article = news.dailyArticle;
        if (article == null) {
            Glide.clear(holder.cover);
            holder.cover.setImageDrawable(null);
            holder.title.setText(null);
            holder.author.setText(null);
            holder.summary.setText(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        Glide.with(activity).load(article.conver).into(holder.cover);
        holder.title.setText(article.title);
        holder.author.setText(article.authorName);
        holder.summary.setText(article.summary);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionArticles.open(activity, article.id, article.title, article.authorId, article.authorName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return activity.dailyNewsList == null ? 0 : activity.dailyNewsList.size();
    }
}
