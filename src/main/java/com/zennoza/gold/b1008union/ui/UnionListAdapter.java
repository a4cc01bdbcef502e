/*
 * Every method reads activity.unionList when it is non-null and otherwise activity.financialList,
 * so whichever list the host has set decides the row kind for the count, the items and the views
 * alike. The adapter keeps no rows of its own. It binds each row straight from the activity's
 * lists on every call, and each tap launches a screen from the item captured for that row.
 */
package com.zennoza.gold.b1008union.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.TimeUtils;
import com.zennoza.gold.b1008union.data.FinacialData;
import com.zennoza.gold.b1008union.data.UnionData;

/**
 * Rows of either list: a daily issue (cover, title, subtitle; opens the issue) in "UNION" mode, or
 * an article (cover, title, author; opens the article) in "MMHL" mode.
 */
class UnionListAdapter extends BaseAdapter {
    private final CjlmUnionListA activity;

    UnionListAdapter(CjlmUnionListA activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // unionList takes precedence: once it is non-null, even if empty, financialList is never
        // read. With both lists null the count is 0.
        if (activity.unionList != null) {
            return activity.unionList.size();
        }
        return activity.financialList == null ? 0 : activity.financialList.size();
    }

    @Override
    public Object getItem(int position) {
        // The list is chosen by the same rule as getCount, so a position is always an index into
        // the list that was counted.
        return activity.unionList != null ? activity.unionList.get(position) : activity.financialList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused. Its click listener is set again on every bind, so a reused row
        // opens the item it now shows, not the one it showed before.
        if (view == null) {
            view = activity.inflater.inflate(R.layout.cjlm_union_item, parent, false);
        }
        ImageView cover = (ImageView) view.findViewById(R.id.cjlm_union_pic);
        TextView title = (TextView) view.findViewById(R.id.cjlm_union_comtent);
        TextView time = (TextView) view.findViewById(R.id.cjlm_union_time);
        if (activity.unionList != null) {
            // Declared final so the anonymous click listener can capture this row's issue.
            final UnionData issue = activity.unionList.get(position);
            Glide.with(activity).load(issue.conver).into(cover);
            // The subtitle goes on a second line only when it is neither null nor empty. For
            // example, title "A" with subTitle "" shows just "A".
            title.setText(issue.subTitle == null || "".equals(issue.subTitle) ? issue.title : issue.title + "\n" + issue.subTitle);
            // A null addTime leaves the date blank instead of being passed to the formatter.
            time.setText(issue.addTime == null ? "" : TimeUtils.time2Date(issue.addTime, "yyyy-MM-dd"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CjlmDailyListA.class);
                    intent.putExtra("unionData", issue);
                    activity.startActivity(intent);
                }
            });
        } else {
            // Declared final so the click listener opens this row's article even after the row is
            // recycled.
            final FinacialData article = activity.financialList.get(position);
            Glide.with(activity).load(article.conver).into(cover);
            title.setText(article.title + "\n" + article.authorname);
            time.setText(article.addTime == null ? "" : TimeUtils.time2Date(article.addTime, "yyyy-MM-dd"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnionArticles.open(activity, article.id, article.title, article.authorid, article.authorname);
                }
            });
        }
        return view;
    }
}
