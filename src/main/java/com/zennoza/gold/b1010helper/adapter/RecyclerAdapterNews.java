/*
 * Shows news headlines, one row per HelperNewsData, and opens NewsDetailA when a row is tapped.
 * The row's news id and title go into the Intent along with fixed info id and comment count
 * strings. Rows are built from the b1010_row_moment_news layout.
 */
package com.zennoza.gold.b1010helper.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.b1001scroll.ui.NewsDetailA;
import com.zennoza.gold.b1010helper.data.HelperNewsData;

import java.util.List;

public class RecyclerAdapterNews extends RecyclerView.Adapter<RecyclerAdapterNews.MyViewHolder> {

    private List<HelperNewsData> listData;
    Context context;

    public RecyclerAdapterNews(Context con, List<HelperNewsData> list) {
        this.context = con;
        this.listData = list;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than throwing.
        if (listData == null) {
            return 0;
        } else {
            return listData.size();
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        HelperNewsData data = listData.get(position);

        // 这里定义控制ROW对应的变量
        final String newsId = data.newsId;
        final String newsTitle = data.newsTitle;

        holder.news_title.setText(newsTitle);

        // Rebound on every bind so that a recycled row's click opens the headline it currently
        // shows, through the captured newsId and newsTitle.
        holder.rowView.findViewById(R.id.helper_sub_row_news_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither of these two values depends on the row that was tapped.
                String info_id = "12345678";
                String cmtcount = "0";

                // 跳转到新闻详情
                Intent intent = new Intent(context, NewsDetailA.class);
                intent.putExtra("info_id", info_id);
                intent.putExtra("info_news_id", newsId);
                intent.putExtra("info_news_title", newsTitle);
                intent.putExtra("info_news_comment_count", cmtcount);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same row layout that RecyclerAdapterNull inflates.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.b1010_row_moment_news, parent, false));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        //view是row级 关联相应控件
        TextView news_title;
        final View rowView;

        public MyViewHolder(View view) {
            super(view);
            rowView = view;
            news_title = (TextView) view.findViewById(R.id.news_title);
        }
    }

}
