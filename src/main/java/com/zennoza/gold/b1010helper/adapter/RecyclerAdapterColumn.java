/*
 * Shows a list of column entries, one row per HelperSubData, with each row's title and notes.
 * Tapping a row opens B1003SubscribeSpecialA, carrying that entry's id, parent id, image URL, page
 * name, title and notes as extras. The list and Context come from the constructor and are read on
 * each bind.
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
import com.zennoza.gold.b1003subscribe.ui.B1003SubscribeSpecialA;
import com.zennoza.gold.b1010helper.data.HelperSubData;

import java.util.List;

public class RecyclerAdapterColumn extends RecyclerView.Adapter<RecyclerAdapterColumn.MyViewHolder> {

    /**
     * Stored as handed in, without a copy; may be null, which getItemCount treats as an empty
     * list.
     */
    private List<HelperSubData> listData;
    Context context;

    public RecyclerAdapterColumn(Context con, List<HelperSubData> list) {
        this.context = con;
        this.listData = list;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so RecyclerView never asks onBindViewHolder to index into
        // it.
        if (listData == null) {
            return 0;
        } else {
            return listData.size();
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Position is a direct index into listData, valid because getItemCount reports exactly
        // listData.size().
        HelperSubData data = listData.get(position);

        // 这里定义控制ROW对应的变量
        final String newsKeywordID = data.newsKeywordID;
        final String newsKeywordContext = data.newsKeywordContext;
        final String parentID = data.parentID;
        final String depth = data.depth;
        final String pyzm = data.pyzm;
        final String state = data.state;
        final String pageName = data.pageName;
        final String notes = data.notes;
        final String imageUrl = data.imageUrl;
        final String type = data.type;
        final String codeCount = data.codeCount;

        // Set on every bind because a recycled holder still shows the text of the row it held
        // before.
        holder.column_name.setText(newsKeywordContext);
        holder.column_content.setText(notes);

        // The listener is replaced on each bind, and the anonymous class captures the final locals
        // above, so a recycled row opens the entry it now shows.
        holder.rowView.findViewById(R.id.helper_sub_row_column_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到B1003 订阅详情
                Intent intent = new Intent(context, B1003SubscribeSpecialA.class);
                // The detail screen looks extras up by these exact key strings, so a renamed key
                // here reaches it as missing.
                intent.putExtra("column_title_name", newsKeywordContext);
                intent.putExtra("column_title_notice", notes);
                intent.putExtra("column_news_keyword_id", newsKeywordID);
                intent.putExtra("column_parent_id", parentID);
                intent.putExtra("column_image_url", imageUrl);
                intent.putExtra("column_page_name", pageName);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; passing parent
        // still gives the row layout params suited to it.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.b1010_row_moment_column, parent, false));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        //view是row级 关联相应控件
        TextView column_name;
        TextView column_content;
        /**
         * Kept so onBindViewHolder can find the clickable inner layout of this row.
         */
        final View rowView;

        public MyViewHolder(View view) {
            super(view);
            rowView = view;
            column_name = (TextView) view.findViewById(R.id.helper_sub_row_column_name);
            column_content = (TextView) view.findViewById(R.id.helper_sub_row_column_content);
        }
    }

}
