/*
 * Binds CjlmAllArticlesA's articles list, which AllArticlesCallback fills page by page, into rows,
 * reusing recycled views. A tap on a row calls UnionArticles.open with the article's id, title and
 * author id and an empty last argument.
 */
package com.zennoza.gold.b1008union.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.b1008union.data.AllArticleData;

/**
 * Rows of all articles: cover, title and publishing time; a row opens the article.
 */
class AllArticlesAdapter extends BaseAdapter {
    private final CjlmAllArticlesA activity;

    AllArticlesAdapter(CjlmAllArticlesA activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.articles == null ? 0 : activity.articles.size();
    }

    @Override
    public AllArticleData getItem(int position) {
        // This needs articles to be non-null and the position to be in range.
        return activity.articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.inflater.inflate(R.layout.cjlmlist_item, parent, false);
        }
        final AllArticleData article = getItem(position);
        ImageView cover = (ImageView) view.findViewById(R.id.cjlm_union_pic);
        TextView title = (TextView) view.findViewById(R.id.cjlm_union_comtent);
        TextView time = (TextView) view.findViewById(R.id.cjlm_union_time);
        // The cover comes from the conver field. Glide's into replaces any earlier request on a
        // recycled ImageView.
        Glide.with(activity).load(article.conver).into(cover);
        title.setText(article.title);
        // A null publishTime shows empty text, which clears a recycled row.
        time.setText(article.publishTime == null ? "" : TimeUtils.getDateTime(article.publishTime));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string is passed as the last argument, where DailyNewsAdapter passes
                // the author's name.
                UnionArticles.open(activity, article.id, article.title, article.authorId, "");
            }
        });
        return view;
    }
}
